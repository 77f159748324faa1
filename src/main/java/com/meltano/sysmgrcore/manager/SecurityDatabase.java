package com.meltano.sysmgrcore.manager;

import com.meltano.sysmgrcore.manager.db.OrgManagerImpl;
import com.meltano.sysmgrcore.manager.db.UserManagerImpl;

/**
 * Hands out the user, organization and job managers.
 */
public class SecurityDatabase
{
    private static UserManager userManager = new UserManagerImpl();
    private static OrgManager orgManager = new OrgManagerImpl();
    private static JobManager jobManager = new JobManager()
    {
    };

    public static UserManager getUserManager()
    {
        return userManager;
    }

    public static OrgManager getOrgManager()
    {
        return orgManager;
    }

    public static JobManager getJobManager()
    {
        return jobManager;
    }
}
