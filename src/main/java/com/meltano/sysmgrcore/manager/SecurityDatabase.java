/*
 * Creates one user manager and one organization manager when the class loads, and hands the same
 * two objects to every caller, so all threads share them.
 */
package com.meltano.sysmgrcore.manager;

import com.meltano.sysmgrcore.manager.db.OrgManagerImpl;
import com.meltano.sysmgrcore.manager.db.UserManagerImpl;

/**
 * Hands out the user and organization managers.
 */
public class SecurityDatabase
{
    private static UserManager userManager = new UserManagerImpl();
    private static OrgManager orgManager = new OrgManagerImpl();

    public static UserManager getUserManager()
    {
        return userManager;
    }

    public static OrgManager getOrgManager()
    {
        return orgManager;
    }
}
