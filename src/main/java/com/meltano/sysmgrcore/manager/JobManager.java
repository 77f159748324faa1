package com.meltano.sysmgrcore.manager;

/**
 * 岗位管理: handed out by SecurityDatabase; this part of the office system calls none of it.
 */
public interface JobManager
{
}
