/*
 * Looks up an organization by ID through DBUtil and wraps any SQLException in ManagerException.
 */
package com.meltano.sysmgrcore.manager.db;

import com.meltano.sysmgrcore.entity.Organization;
import com.meltano.sysmgrcore.exception.ManagerException;
import com.meltano.sysmgrcore.manager.OrgManager;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 机构管理 over the table organization.
 */
public class OrgManagerImpl implements OrgManager
{
    public Organization getOrgById(String orgId) throws ManagerException
    {
        try
        {
            List rows = DBUtil.query("select org_id from organization where org_id = ?", new Object[] {orgId});
            // No row means no such organization, reported as null rather than as an exception.
            if (rows.isEmpty())
                return null;
            Organization org = new Organization();
            // Only the first row is read, and the query selects just org_id, so the bean has
            // nothing else to fill.
            org.setOrgId((String) ((Map) rows.get(0)).get("ORG_ID"));
            return org;
        }
        catch (SQLException e)
        {
            throw new ManagerException(e);
        }
    }
}
