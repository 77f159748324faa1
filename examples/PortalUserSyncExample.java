/*
 * The Portal client is built once in main and kept in a static field, so print works only after
 * main has set it. One User object is edited in place between the manager calls, so each step
 * carries the earlier edits: the update step still sends the first password and the delete step
 * sends the new real name and password. The manager is given no Portal reference, and print reads
 * the Portal on its own after each call.
 */
import com.meltano.config.ConfigManager;
import com.meltano.portal.client.model.SimpleUserSoap;
import com.meltano.portal.client.service.SimpleUserServiceSoap;
import com.meltano.portal.client.service.SimpleUserServiceSoapServiceLocator;
import com.meltano.sysmgrcore.entity.User;
import com.meltano.sysmgrcore.manager.db.PortalUserManagerWebServiceImpl;

import java.net.URL;

/**
 * Mirrors one user into the Portal through PortalUserManagerWebServiceImpl: adds it, changes its
 * real name and its password, deletes it, and prints what the Portal holds after each step.
 * Start the Portal stand-in first (README).
 *
 * args: userName realName password newRealName newPassword
 */
public class PortalUserSyncExample
{
    private static ConfigManager config = ConfigManager.getInstance();

    private static SimpleUserServiceSoap portal;

    public static void main(String[] args) throws Exception
    {
        // With portalWebServiceUrl unset, the concatenation starts with the text null and new URL
        // fails for want of a protocol.
        portal = new SimpleUserServiceSoapServiceLocator().getSimpleUserServiceSoap(
            new URL(config.getConfigValue("portalWebServiceUrl") + "/SimpleUserServiceSoap"));
        PortalUserManagerWebServiceImpl manager = new PortalUserManagerWebServiceImpl();
        User user = new User();
        user.setUserName(args[0]);
        user.setUserRealname(args[1]);
        user.setUserPassword(args[2]);
        user.setUserSex("M");
        user.setUserEmail(args[0] + "@localhost");

        manager.creatorUser(user, null, null);
        print("creatorUser", user);
        // args[3] and args[4] are first read here and below, so with fewer than five arguments the
        // create step has already run when the index error is thrown.
        user.setUserRealname(args[3]);
        manager.updateUser(user);
        print("updateUser", user);
        user.setUserPassword(args[4]);
        manager.updateUserPassword(user);
        print("updateUserPassword", user);
        manager.deleteUser(user);
        print("deleteUser", user);
    }

    private static void print(String step, User user) throws Exception
    {
        String httpContext = config.getConfigValue("httpContextForPortal");
        // A blank or unset httpContextForPortal skips the mapping lookup. Otherwise the Portal is
        // asked which of its names the app user maps to, and the user is then fetched in company 0
        // by that name, falling back to the app user name.
        String mapped = httpContext == null || httpContext.trim().length() == 0 ? null
            : portal.getUserNameInPortalForApp(httpContext, config.getConfigValue("portalUserMappingAppId"),
                user.getUserName());
        SimpleUserSoap portalUser = portal.getUserByScreenName(0, mapped == null ? user.getUserName() : mapped);
        System.out.println(step + ": mapping " + (mapped == null ? "none" : "to " + mapped) + "; Portal user "
            + (portalUser == null ? "none" : portalUser.getScreenName() + ", first name " + portalUser.getFirstName()
                + ", greeting " + portalUser.getGreeting() + ", password " + portalUser.getPassword()));
    }
}
