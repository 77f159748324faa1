/*
 * Carries only an organization's string ID, the one column OrgManagerImpl reads back.
 */
package com.meltano.sysmgrcore.entity;

/**
 * 机构 (table organization).
 */
public class Organization
{
    private String orgId;

    public String getOrgId()
    {
        return orgId;
    }

    public void setOrgId(String orgId)
    {
        this.orgId = orgId;
    }
}
