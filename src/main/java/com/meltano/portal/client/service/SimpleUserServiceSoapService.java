/*
 * Declares the JAX-RPC service factory that returns a Portal user-service client bound to a given
 * endpoint URL.
 */
package com.meltano.portal.client.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * The Portal's SOAP user service, as a JAX-RPC service.
 */
public interface SimpleUserServiceSoapService extends Service
{
    public SimpleUserServiceSoap getSimpleUserServiceSoap(URL portAddress) throws ServiceException;
}
