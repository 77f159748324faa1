/*
 * A static ThreadLocal links each thread to the AccessControl whose checkAccess it last ran, so
 * code without the request can reach it through getAccessControl. The order matters: getUserID
 * reads the request stored by checkAccess, so checkAccess must run first on the same instance. The
 * user ID is looked up through the shared user manager.
 */
package com.meltano.security;

import com.meltano.sysmgrcore.exception.ManagerException;
import com.meltano.sysmgrcore.manager.SecurityDatabase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A plain stand-in for the office system's sign-in service, not the service itself. Users sign
 * in through the servlet container (BASIC, web.xml; users in src/main/jetty/realm.properties);
 * this class binds the request to the current thread and finds the signed-in user's ID in the
 * users table. It serves one subsystem, "module".
 */
public class AccessControl
{
    private static ThreadLocal current = new ThreadLocal();

    private HttpServletRequest request;

    public static AccessControl getInstance()
    {
        // Returns a new object on every call; only checkAccess makes it visible through
        // getAccessControl.
        return new AccessControl();
    }

    /**
     * The AccessControl bound to this thread by checkAccess, or null.
     */
    public static AccessControl getAccessControl()
    {
        return (AccessControl) current.get();
    }

    public void checkAccess(HttpServletRequest request, HttpServletResponse response)
    {
        this.request = request;
        current.set(this);
    }

    /**
     * The numeric ID of the signed-in user, as a string.
     */
    public String getUserID() throws ManagerException
    {
        // Each call queries the user manager again, and the result is not kept.
        return SecurityDatabase.getUserManager().getUserByName(request.getRemoteUser()).getUserId().toString();
    }

    public String getCurrentSystemID()
    {
        return "module";
    }
}
