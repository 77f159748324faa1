/*
 * Reads users from the users table, either alone or through their user_org link to an
 * organization, and turns each result row into a User. Both public lookups append their own clause
 * to USER_SQL and go through getUsers. getUsers binds one string parameter and wraps any
 * SQLException in a ManagerException.
 */
package com.meltano.sysmgrcore.manager.db;

import com.meltano.sysmgrcore.entity.Organization;
import com.meltano.sysmgrcore.entity.User;
import com.meltano.sysmgrcore.exception.ManagerException;
import com.meltano.sysmgrcore.manager.UserManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户管理 over the tables users and user_org.
 */
public class UserManagerImpl implements UserManager
{
    private static final String USER_SQL = "select u.* from users u";

    public User getUserByName(String userName) throws ManagerException
    {
        // Returns the first row, or null when no user has that name. If names are duplicated, the
        // first row in the database's order wins.
        List users = getUsers(USER_SQL + " where u.user_name = ?", userName);
        return users.isEmpty() ? null : (User) users.get(0);
    }

    public List getUserList(Organization org) throws ManagerException
    {
        // The join yields one row per matching user_org link. The rows are ordered by user ID so
        // the list order is stable.
        return getUsers(USER_SQL + " join user_org o on o.user_id = u.user_id where o.org_id = ? order by u.user_id", org.getOrgId());
    }

    private List getUsers(String sql, String param) throws ManagerException
    {
        try
        {
            List rows = DBUtil.query(sql, new Object[] {param});
            List users = new ArrayList();
            for (int i = 0; i < rows.size(); i++)
            {
                Map row = (Map) rows.get(i);
                User user = new User();
                // Row keys are read in upper case; a key missing from the map leaves that field
                // null.
                user.setUserId((Integer) row.get("USER_ID"));
                user.setUserName((String) row.get("USER_NAME"));
                user.setUserPassword((String) row.get("USER_PASSWORD"));
                user.setUserRealname((String) row.get("USER_REALNAME"));
                user.setUserSex((String) row.get("USER_SEX"));
                user.setUserEmail((String) row.get("USER_EMAIL"));
                users.add(user);
            }
            return users;
        }
        catch (SQLException e)
        {
            throw new ManagerException(e);
        }
    }
}
