package com.meltano.sysmgrcore.control;

/**
 * Named only in the signatures of PortalUserManagerWebServiceImpl; nothing in this part reads it.
 */
public class PageConfig
{
}
