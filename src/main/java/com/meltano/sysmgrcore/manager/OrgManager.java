package com.meltano.sysmgrcore.manager;

import com.meltano.sysmgrcore.entity.Organization;
import com.meltano.sysmgrcore.exception.ManagerException;

/**
 * 机构管理: the calls that this part of the office system makes.
 */
public interface OrgManager
{
    /**
     * The organization of that ID, or null when there is none.
     */
    public Organization getOrgById(String orgId) throws ManagerException;
}
