/*
 * Checks that PortalUserManagerWebServiceImpl copies user additions, deletions, renames and
 * password changes to a portal SOAP service. It also checks that system properties can switch
 * syncing off or route changes through a user mapping. A server started once per class by
 * PortalStandIn.start answers both the manager, which finds it through the portalWebServiceUrl
 * property, and the SOAP client in portal, which reads back the portal's state. Portal users
 * persist across tests, so each test uses its own screen names, while the properties are cleared
 * after every test.
 */
package com.meltano.sysmgrcore.manager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltano.portal.client.model.SimpleUserSoap;
import com.meltano.portal.client.service.SimpleUserServiceSoap;
import com.meltano.portal.client.service.SimpleUserServiceSoapServiceLocator;
import com.meltano.security.AccessControl;
import com.meltano.sysmgrcore.entity.User;

import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import portal.PortalStandIn;

/**
 * Mirroring users into the Portal, against the Portal stand-in and its
 * mappings file (stubs/portal/mappings.properties).
 */
public class PortalUserManagerWebServiceImplTest
{
    private static SimpleUserServiceSoap portal;

    private PortalUserManagerWebServiceImpl manager = new PortalUserManagerWebServiceImpl();

    @BeforeClass
    public static void startPortal() throws Exception
    {
        // Port 0 lets the system pick a free port. That port is read back from the server socket
        // and used in both URLs.
        int port = PortalStandIn.start(0, "stubs/portal/mappings.properties", true).getServerSocket().getLocalPort();
        System.setProperty("portalWebServiceUrl", "http://localhost:" + port + "/axis/services");
        portal = new SimpleUserServiceSoapServiceLocator().getSimpleUserServiceSoap(
            new URL("http://localhost:" + port + "/axis/services/SimpleUserServiceSoap"));
    }

    @After
    public void resetSettings()
    {
        // Clearing these restores the default, under which the manager syncs and uses no mapping,
        // as the tests that set nothing show.
        System.clearProperty("isSynPortalUser");
        System.clearProperty("httpContextForPortal");
        System.clearProperty("portalUserMappingAppId");
    }

    /**
     * The real name becomes the portal first name and greeting, so the expected values below
     * contain this prefix followed by the screen name.
     */
    private static User user(String name)
    {
        User user = new User();
        user.setUserName(name);
        user.setUserRealname("实名" + name);
        user.setUserPassword("pw");
        user.setUserSex("M");
        user.setUserEmail(name + "@localhost");
        return user;
    }

    private void withMappings(String appId)
    {
        System.setProperty("httpContextForPortal", "/oa");
        System.setProperty("portalUserMappingAppId", appId);
    }

    @Test
    public void creatorUserAddsANewUserToThePortal() throws Exception
    {
        manager.creatorUser(user("add"), "1", null);
        SimpleUserSoap added = portal.getUserByScreenName(0, "add");
        // For user("add"), the first name is the prefix plus "add" and the password is "pw". Sex
        // "M" gives isMale true, and the greeting wraps the real name.
        assertEquals("实名add pw true add@localhost 欢迎 实名add!", added.getFirstName() + " " + added.getPassword()
            + " " + added.isMale() + " " + added.getEmailAddress() + " " + added.getGreeting());

        System.setProperty("isSynPortalUser", "false");
        manager.addUser(user("not synced"), true);
        assertFalse(portal.isExistsUser(0, "not synced"));
    }

    @Test
    public void deleteUserDeletesThePortalUserOrOnlyItsMapping() throws Exception
    {
        manager.addUser(user("del1"), true);
        manager.addUser(user("del2"), true);
        manager.deleteBatchUser(new User[] {user("del1"), user("del2")});
        assertFalse(portal.isExistsUser(0, "del1") || portal.isExistsUser(0, "del2"));

        manager.addUser(user("zhaoliu"), true);
        // With a mapping context and app ID set, the first deleteUser removes only the mapping and
        // keeps the portal user. The second call finds no mapping and deletes the user itself.
        withMappings("oa");
        manager.deleteUser(user("zhaoliu"));
        assertTrue(portal.isExistsUser(0, "zhaoliu"));
        assertNull(portal.getUserNameInPortalForApp("/oa", "oa", "zhaoliu"));
        manager.deleteUser(user("zhaoliu"));
        assertFalse(portal.isExistsUser(0, "zhaoliu"));
    }

    @Test
    public void syncOffLeavesThePortalUserAlone() throws Exception
    {
        manager.addUser(user("sync off"), true);
        System.setProperty("isSynPortalUser", "false");
        manager.deleteUser(user("sync off"));
        assertTrue(portal.isExistsUser(0, "sync off"));
        // updateUser still reports true when syncing is off.
        assertTrue(manager.updateUser(user("sync off")));
    }

    @Test
    public void updateUserChangesTheNameOnlyWhenItDiffers() throws Exception
    {
        manager.addUser(user("rename"), true);
        // An update with the same real name leaves the greeting as first built. Only a changed
        // real name rewrites the first name and the greeting.
        manager.updateUser(user("rename"));
        assertEquals("欢迎 实名rename!", portal.getUserByScreenName(0, "rename").getGreeting());
        User renamed = user("rename");
        renamed.setUserRealname("新名");
        manager.updateUser(renamed);
        SimpleUserSoap updated = portal.getUserByScreenName(0, "rename");
        assertEquals("新名 欢迎 新名！", updated.getFirstName() + " " + updated.getGreeting());
    }

    @Test
    public void updateUserPasswordGoesDirectlyOrThroughTheMapping() throws Exception
    {
        User user = user("password");
        manager.addUser(user, true);
        user.setUserPassword("new");
        manager.updateUserPassword(user);
        assertEquals("new", portal.getUserByScreenName(0, "password").getPassword());

        // The dotted screen name is the portal user that the mappings file pairs with the local
        // name. With mappings on, the new password lands there, and the directly named user keeps
        // "pw".
        SimpleUserSoap mapped = new SimpleUserSoap();
        mapped.setScreenName("li.si");
        portal.addUser(0, mapped);
        manager.addUser(user("lisi"), true);
        withMappings("oa");
        User lisi = user("lisi");
        lisi.setUserPassword("mapped");
        manager.updateUserPassword(lisi);
        assertEquals("mapped pw", portal.getUserByScreenName(0, "li.si").getPassword() + " "
            + portal.getUserByScreenName(0, "lisi").getPassword());
    }

    @Test
    public void blankAppIDFallsBackToTheCurrentSubsystem() throws Exception
    {
        SimpleUserSoap mapped = new SimpleUserSoap();
        mapped.setScreenName("wang.wu");
        portal.addUser(0, mapped);
        // An app ID of a single space counts as blank. After checkAccess has run, the password
        // change still follows the mapping to the dotted screen name.
        withMappings(" ");
        AccessControl.getInstance().checkAccess(null, null);
        User wangwu = user("wangwu");
        wangwu.setUserPassword("fallback");
        manager.updateUserPassword(wangwu);
        assertEquals("fallback", portal.getUserByScreenName(0, "wang.wu").getPassword());
    }
}
