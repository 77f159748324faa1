package com.meltano.sysmgrcore.entity;

/**
 * Named only in the signatures of PortalUserManagerWebServiceImpl; nothing in this part reads it.
 */
public class Job
{
}
