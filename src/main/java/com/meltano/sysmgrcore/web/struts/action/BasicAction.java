package com.meltano.sysmgrcore.web.struts.action;

import org.apache.struts.actions.DispatchAction;

/**
 * The project's base action: a DispatchAction whose method is named by the mapping's parameter.
 */
public class BasicAction extends DispatchAction
{
}
