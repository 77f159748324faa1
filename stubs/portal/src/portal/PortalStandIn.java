/*
 * start copies the mappings file into the static maps, then deploys an RPC service limited to the
 * listed methods on a loopback socket. Users and mappings are static, so every instance that
 * serves a call sees the same data.
 */
package portal;

import com.meltano.portal.client.model.SimpleUserSoap;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.providers.java.RPCProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * A small working stand-in for the Portal's SOAP user service; the real Portal can't be had here.
 * It serves SimpleUserServiceSoap with Axis 1.4's simple HTTP server on localhost, at
 * http://localhost:PORT/axis/services/SimpleUserServiceSoap. Users and app-user mappings are held
 * in memory; the mappings are read at start from a properties file of lines
 * httpContext/appId/appUserName=portalUserName. It holds one company: companyId is not used.
 *
 * java portal.PortalStandIn PORT [mappings file, default stubs/portal/mappings.properties]
 */
public class PortalStandIn
{
    private static final String NAMESPACE = "urn:SimpleUserServiceSoap";

    private static Map users = new Hashtable();

    private static Map mappings = new Hashtable();

    public static void main(String[] args) throws Exception
    {
        SimpleAxisServer server = start(Integer.parseInt(args[0]),
            args.length > 1 ? args[1] : "stubs/portal/mappings.properties", false);
        System.out.println("Portal stand-in at http://localhost:" + server.getServerSocket().getLocalPort()
            + "/axis/services/SimpleUserServiceSoap");
    }

    /**
     * Starts the service on port (0: any free one) of the loopback address.
     */
    public static SimpleAxisServer start(int port, String mappingFile, boolean daemon) throws Exception
    {
        Properties loaded = new Properties();
        InputStream in = new FileInputStream(mappingFile);
        loaded.load(in);
        in.close();
        mappings.putAll(loaded);

        SOAPService service = new SOAPService(new RPCProvider());
        service.setOption("className", PortalStandIn.class.getName());
        service.setOption("allowedMethods", "isExistsUser addUser deleteUser deleteUserMappingForApp"
            + " getUserNameInPortalForApp getUserByScreenName updateUser updateUserPassword updateUserPasswordForApp");
        QName userType = new QName(NAMESPACE, "SimpleUserSoap");
        service.getTypeMappingRegistry().getOrMakeTypeMapping(Constants.URI_SOAP11_ENC).register(SimpleUserSoap.class,
            userType, new BeanSerializerFactory(SimpleUserSoap.class, userType),
            new BeanDeserializerFactory(SimpleUserSoap.class, userType));
        SimpleProvider config = new SimpleProvider();
        config.deployService("SimpleUserServiceSoap", service);

        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(config);
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.start(daemon);
        return server;
    }

    private static String key(String httpContext, String appId, String appUserName)
    {
        return httpContext + "/" + appId + "/" + appUserName;
    }

    public boolean isExistsUser(long companyId, String screenName)
    {
        return users.containsKey(screenName);
    }

    public void addUser(long companyId, SimpleUserSoap user)
    {
        users.put(user.getScreenName(), user);
    }

    public void deleteUser(long companyId, String screenName)
    {
        users.remove(screenName);
    }

    public boolean deleteUserMappingForApp(String httpContext, String appId, String appUserName)
    {
        return mappings.remove(key(httpContext, appId, appUserName)) != null;
    }

    public String getUserNameInPortalForApp(String httpContext, String appId, String appUserName)
    {
        return (String) mappings.get(key(httpContext, appId, appUserName));
    }

    public SimpleUserSoap getUserByScreenName(long companyId, String screenName)
    {
        return (SimpleUserSoap) users.get(screenName);
    }

    public void updateUser(long companyId, String screenName, String firstName, String middleName,
        String lastName, String greeting)
    {
        SimpleUserSoap user = getUserByScreenName(companyId, screenName);
        if (user != null)
        {
            user.setFirstName(firstName);
            user.setMiddleName(middleName);
            user.setLastName(lastName);
            user.setGreeting(greeting);
        }
    }

    public void updateUserPassword(long companyId, String screenName, String password)
    {
        SimpleUserSoap user = getUserByScreenName(companyId, screenName);
        if (user != null)
            user.setPassword(password);
    }

    public void updateUserPasswordForApp(String httpContext, String appId, String appUserName, String password,
        long companyId, boolean isSynPortalUser)
    {
        String portalUserName = getUserNameInPortalForApp(httpContext, appId, appUserName);
        if (portalUserName != null)
            updateUserPassword(companyId, portalUserName, password);
        else if (isSynPortalUser)
            updateUserPassword(companyId, appUserName, password);
    }
}
