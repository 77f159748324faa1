/*
 * Declares the remote operations of the Portal's user service. The locator turns each call on this
 * interface into a SOAP operation named after the method, so a method's name and its parameter
 * order are part of the wire contract. Every method may throw RemoteException, which the example
 * passes on through main.
 */
package com.meltano.portal.client.service;

import com.meltano.portal.client.model.SimpleUserSoap;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The Portal's SOAP user service. Users are named by screen name within a company; an app-user
 * mapping ties a user of an application (HTTP context and app ID) to a Portal user.
 */
public interface SimpleUserServiceSoap extends Remote
{
    public boolean isExistsUser(long companyId, String screenName) throws RemoteException;

    public void addUser(long companyId, SimpleUserSoap user) throws RemoteException;

    public void deleteUser(long companyId, String screenName) throws RemoteException;

    /**
     * Whether a mapping was removed.
     */
    public boolean deleteUserMappingForApp(String httpContext, String appId, String appUserName) throws RemoteException;

    /**
     * The Portal user name mapped to the app user, or null.
     */
    public String getUserNameInPortalForApp(String httpContext, String appId, String appUserName) throws RemoteException;

    /**
     * The user, or null.
     */
    public SimpleUserSoap getUserByScreenName(long companyId, String screenName) throws RemoteException;

    /**
     * screenName picks the user to change; firstName, middleName, lastName and greeting are the
     * values sent for that user.
     */
    public void updateUser(long companyId, String screenName, String firstName, String middleName,
        String lastName, String greeting) throws RemoteException;

    public void updateUserPassword(long companyId, String screenName, String password) throws RemoteException;

    /**
     * Sets the password of the Portal user mapped to the app user or, with no mapping and
     * isSynPortalUser, of the Portal user of the same name.
     */
    public void updateUserPasswordForApp(String httpContext, String appId, String appUserName, String password,
        long companyId, boolean isSynPortalUser) throws RemoteException;
}
