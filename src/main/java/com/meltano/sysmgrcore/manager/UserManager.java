/*
 * Declares the user lookups used here, by login name and by organization; getUserList returns a
 * raw List whose elements callers must cast to User.
 */
package com.meltano.sysmgrcore.manager;

import com.meltano.sysmgrcore.entity.Organization;
import com.meltano.sysmgrcore.entity.User;
import com.meltano.sysmgrcore.exception.ManagerException;

import java.util.List;

/**
 * 用户管理: the calls that this part of the office system makes.
 */
public interface UserManager
{
    public User getUserByName(String userName) throws ManagerException;

    /**
     * The users of org, as User objects.
     */
    public List getUserList(Organization org) throws ManagerException;
}
