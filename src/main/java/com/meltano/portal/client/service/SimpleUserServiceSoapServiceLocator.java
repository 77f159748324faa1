/*
 * Builds a dynamic proxy for SimpleUserServiceSoap whose handler turns every interface call into
 * an Axis Call against the given endpoint. Nothing is cached: each invocation creates a Call from
 * this Service, sets the address and operation, registers the bean mapping and invokes with the
 * method's arguments in declared order.
 */
package com.meltano.portal.client.service;

import com.meltano.portal.client.model.SimpleUserSoap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Axis 1.4 client of the Portal's user service: each call is sent to the URL given as an
 * RPC/encoded SOAP operation of the method's name, SimpleUserSoap as a bean of type USER_TYPE.
 */
public class SimpleUserServiceSoapServiceLocator extends Service implements SimpleUserServiceSoapService
{
    public static final String NAMESPACE = "urn:SimpleUserServiceSoap";

    public static final QName USER_TYPE = new QName(NAMESPACE, "SimpleUserSoap");

    public SimpleUserServiceSoap getSimpleUserServiceSoap(final URL portAddress) throws ServiceException
    {
        return (SimpleUserServiceSoap) Proxy.newProxyInstance(SimpleUserServiceSoap.class.getClassLoader(),
            new Class[] {SimpleUserServiceSoap.class}, new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    // Each invocation gets a new Call, so successive calls for different methods
                    // share no operation or parameter state.
                    Call call = (Call) createCall();
                    call.setTargetEndpointAddress(portAddress);
                    call.setOperationName(new QName(NAMESPACE, method.getName()));
                    call.registerTypeMapping(SimpleUserSoap.class, USER_TYPE, BeanSerializerFactory.class,
                        BeanDeserializerFactory.class);
                    // The proxy converts whatever Axis decodes from the response to the method's
                    // return type.
                    return call.invoke(args);
                }
            });
    }
}
