/*
 * Holds one users row: login name, password, real name, sex and email, with an Integer ID that is
 * null until set. The example builds one without an ID. AccessControl.getUserID calls toString on
 * the ID of a User it looked up, so that lookup needs the ID filled.
 */
package com.meltano.sysmgrcore.entity;

/**
 * 用户 (table users).
 */
public class User
{
    private Integer userId;
    /**
     * Matched against the container's remote user name in AccessControl.getUserID.
     */
    private String userName;
    private String userPassword;
    private String userRealname;
    private String userSex;
    private String userEmail;

    public Integer getUserId()
    {
        return userId;
    }

    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserPassword()
    {
        return userPassword;
    }

    public void setUserPassword(String userPassword)
    {
        this.userPassword = userPassword;
    }

    public String getUserRealname()
    {
        return userRealname;
    }

    public void setUserRealname(String userRealname)
    {
        this.userRealname = userRealname;
    }

    public String getUserSex()
    {
        return userSex;
    }

    public void setUserSex(String userSex)
    {
        this.userSex = userSex;
    }

    public String getUserEmail()
    {
        return userEmail;
    }

    public void setUserEmail(String userEmail)
    {
        this.userEmail = userEmail;
    }
}
