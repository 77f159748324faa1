/*
 * Mirrors user changes made through the UserManager interface into a Portal through its SOAP user
 * service. The four user operations with logic (add, delete, name update, password update) read
 * their settings from ConfigManager on each call, build a fresh SOAP client through
 * getUserServiceSoap and getServiceURL, and, when an HTTP context key is configured, go through
 * the Portal's per-application user mapping keyed by that context and getAppId. Remote failures
 * are caught and printed to System.err, not rethrown. The other UserManager methods return null,
 * false or 0, or do nothing.
 */
package com.meltano.sysmgrcore.manager.db;

import com.meltano.config.ConfigManager;
import com.meltano.portal.client.model.SimpleUserSoap;
import com.meltano.portal.client.service.SimpleUserServiceSoap;
import com.meltano.portal.client.service.SimpleUserServiceSoapService;
import com.meltano.portal.client.service.SimpleUserServiceSoapServiceLocator;
import com.meltano.security.AccessControl;
import com.meltano.sysmgrcore.control.PageConfig;
import com.meltano.sysmgrcore.entity.Accredit;
import com.meltano.sysmgrcore.entity.Group;
import com.meltano.sysmgrcore.entity.Job;
import com.meltano.sysmgrcore.entity.Operation;
import com.meltano.sysmgrcore.entity.Organization;
import com.meltano.sysmgrcore.entity.Orgjob;
import com.meltano.sysmgrcore.entity.Res;
import com.meltano.sysmgrcore.entity.Role;
import com.meltano.sysmgrcore.entity.Tempaccredit;
import com.meltano.sysmgrcore.entity.User;
import com.meltano.sysmgrcore.entity.Userattr;
import com.meltano.sysmgrcore.entity.Usergroup;
import com.meltano.sysmgrcore.entity.Userjoborg;
import com.meltano.sysmgrcore.entity.Userresop;
import com.meltano.sysmgrcore.entity.Userrole;
import com.meltano.sysmgrcore.exception.ManagerException;
import com.meltano.sysmgrcore.manager.UserManager;
import com.frameworkset.util.ListInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;
import org.frameworkset.spi.SPIException;

public class PortalUserManagerWebServiceImpl  implements UserManager {
	/**
	 * Configuration key for the base address of the Portal's web services; getServiceURL appends a
	 * service name to its value, and the error messages print this key so an operator knows which
	 * setting to check.
	 */
	public static final String PORTAL_WEB_SERVICE_URL_CONF = "portalWebServiceUrl";
	/**
	 * Key for the application ID used in Portal user mappings; when its value is null or blank,
	 * getAppId falls back to the current system ID from AccessControl.
	 */
	public static final String PORTAL_USER_MAPPING_APP_ID = "portalUserMappingAppId";
	/**
	 * Key for the flag that turns Portal user synchronisation on; isSynPortalUser reads it with
	 * false as the default, so an absent setting means no direct writes to Portal accounts.
	 */
	public static final String IS_SYN_PORTAL_USER = "isSynPortalUser";
	/**
	 * Key for the application's HTTP context; a non-blank value routes deletion, password updates
	 * and the screen-name lookup in updateUser through the Portal's per-application user mapping.
	 */
	public static final String HTTP_CONTEXT_FOR_PORTAL = "httpContextForPortal";
	
	
	public String addUser(User user) throws ManagerException {
		return null;
	}

	public boolean addUserOrg(String[] userIds, String orgId, String classType)
			throws ManagerException {
		return false;
	}

	public boolean addUsergroup(Integer userid, String[] groupid)
			throws ManagerException {
		return false;
	}

	public void addUserrole(String userId, String[] roleIds)
			throws ManagerException {
	}

	public void addUserrole(String userId, String[] roleIds,
			String currentUserId) throws ManagerException {
	}

	public boolean delAlotJobRole(String[] ids, String[] jobid, String orgId)
			throws ManagerException {
		return false;
	}

	public void delAlotUserOrg(String[] ids, String[] jobids, String orgId)
			throws ManagerException {
	}

	public boolean delAlotUserRole(String[] ids, String[] roleid)
			throws ManagerException {
		return false;
	}

	public boolean deleteAccredit(Accredit accredit) throws ManagerException {
		return false;
	}

	public boolean deleteBatchUser(String[] userIds) throws ManagerException {
		return false;
	}

	public boolean deleteBatchUserRes(String[] userIds) throws ManagerException {
		return false;
	}

	public boolean deleteDisperseOrguser()  {
		return false;
	}

	public boolean deleteTempaccredit(Tempaccredit tempaccredit)
			throws ManagerException {
		return false;
	}

	public String deleteUJOAjax(String uid, String[] jobIds, String orgId)
			throws Exception {
		return null;
	}

	public void deleteUJOAjax_batch(String[] ids, String[] jobid, String orgId)
			throws ManagerException {
	}

	public String deleteUserOrgJob(Integer uid, String orgId, String[] jobid) {
		return null;
	}

	public boolean deleteUserRes(User user) throws ManagerException {
		return false;
	}

	public boolean deleteUserattr(Userattr userattr) throws ManagerException {
		return false;
	}

	public boolean deleteUsergroup(Usergroup usergroup) throws ManagerException {
		return false;
	}

	public boolean deleteUsergroup(User user) throws ManagerException {
		return false;
	}

	public boolean deleteUsergroup(Group group) throws ManagerException {
		return false;
	}

	public boolean deleteUsergroup(String userId, String groupId)
			throws ManagerException {
		return false;
	}

	public boolean deleteUsergroup(Integer userid, String[] groupids)
			throws ManagerException {
		return false;
	}

	public boolean deleteUserjoborg(Userjoborg userjoborg)
			throws ManagerException {
		return false;
	}

	public boolean deleteUserjoborg(Job job, Organization org)
			throws ManagerException {
		return false;
	}

	public boolean deleteUserjoborg(Job job, User user) throws ManagerException {
		return false;
	}

	public boolean deleteUserjoborg(Organization org, User user)
			throws ManagerException {
		return false;
	}

	public boolean deleteUserjoborg(User user) throws ManagerException {
		return false;
	}

	public boolean deleteUserjoborg(String userId, String jobId, String orgId)
			throws ManagerException {
		return false;
	}

	public boolean deleteUserjoborg(String userId, String jobId, String orgId,
			boolean sendEvent) throws ManagerException {
		return false;
	}

	public boolean deleteUserresop(Userresop userresop) throws ManagerException {
		return false;
	}

	public boolean deleteUserrole(Userrole userrole) throws ManagerException {
		return false;
	}

	public boolean deleteUserrole(User user) throws ManagerException {
		return false;
	}

	public boolean deleteUserrole(Organization org, Role role)
			throws ManagerException {
		return false;
	}

	public boolean deleteUserrole(Role role, Group group)
			throws ManagerException {
		return false;
	}

	public void deleteUserrole(String userId, String[] roleIds)
			throws ManagerException {
	}

	public void deleteUserrole(String userId, String[] roleIds, String roleTypes)
			throws ManagerException {
	}

	public List getAccreditList(String userName) throws ManagerException {
		return null;
	}

	public String[] getCuruserAdministrableDeleteUser(String curUserId,
			String[] selectUserNames) {
		return null;
	}

	public List getDicList() throws ManagerException {
		return null;
	}

	public List getOrgUserList(String orgid) throws ManagerException {
		return null;
	}

	public List getOrgUserList(String orgid, String userId)
			throws ManagerException {
		return null;
	}

	public PageConfig getPageConfig() throws ManagerException {
		return null;
	}

	public List getTempaccredit(String userName) throws ManagerException {
		return null;
	}

	public User getUser(String propName, String value) throws ManagerException {
		return null;
	}

	public User getUser(String hql) throws ManagerException {
		return null;
	}

	public User getUserById(String userId) throws ManagerException {
		return null;
	}

	public User getUserByName(String userName) throws ManagerException {
		return null;
	}

	public ListInfo getUserInfoList(String sql, int offset, int maxItem)
			throws ManagerException {
		return null;
	}

	public List getUserList(String propName, String value, boolean isLike)
			throws ManagerException {
		return null;
	}

	public List getUserList(Role role) throws ManagerException {
		return null;
	}

	public List getUserList(Job job) throws ManagerException {
		return null;
	}

	public ListInfo getUserList(String sql, int offset, int maxItem)
			throws ManagerException {
		return null;
	}

	public List getUserList(String sql) throws ManagerException {
		return null;
	}

	public List getUserList(Organization org) throws ManagerException {
		return null;
	}

	public List getUserList(Group group) throws ManagerException {
		return null;
	}

	public List getUserList(Operation oper) throws ManagerException {
		return null;
	}

	public List getUserList(Res res) throws ManagerException {
		return null;
	}
	
	public List getUserList() throws ManagerException {
		return null;
	}

	public List getUserList(Organization org, Role role)
			throws ManagerException {
		return null;
	}

	public List getUserList(Organization org, Job job) throws ManagerException {
		return null;
	}

	public List getUserList(Orgjob orgjob) throws ManagerException {
		return null;
	}

	public List getUserList(String orgid, String jobid)
			throws ManagerException {
		return null;
	}

	public List getUserList(String[][] orgjobs) throws ManagerException {
		return null;
	}

	public String getUserMainOrgId(String userId) {
		return null;
	}

	public int getUserSN(String orgid, String userid) throws Exception {
		return 0;
	}

	public boolean getUserSnList(String orgId, String jobId, int jobSn)
			throws ManagerException {
		return false;
	}

	public List getUserjoborgList(String userId, String orgId)
			throws ManagerException {
		return null;
	}

	public List getUsersListOfRole(String roleid) throws ManagerException {
		return null;
	}

	public List getUsersListOfRoleInOrg(String roleid, String orgId)
			throws ManagerException {
		return null;
	}

	public List getmemberTypeList(String typeid) throws ManagerException {
		return null;
	}

	public boolean isContainUser(Organization org) throws ManagerException {
		return false;
	}

	public boolean isTaxmanager(String userId) throws ManagerException {
		return false;
	}

	public boolean isUserExist(User user) throws ManagerException {
		return false;
	}

	public boolean isUserjoborgExist(Userjoborg userjoborg)
			throws ManagerException {
		return false;
	}

	public boolean isUserroleExist(Userrole userrole) throws ManagerException {
		return false;
	}

	public User loadAssociatedSet(String userId, String associated)
			throws ManagerException {
		return null;
	}

	public void resetUserMainOrg(String userid, String oldmainorg) {
	}

	public boolean storeAccredit(Accredit accredit) throws ManagerException {
		return false;
	}

	public String storeAllUserSnJobOrg(String orgId, String jobId,
			String jobSn, String[] userId) throws Exception {
		return null;
	}

	public boolean storeAlotUserJob(String[] ids, String[] jobid, String orgid)
			throws ManagerException {
		return false;
	}

	public void storeAlotUserOrg(String[] ids, String[] jobids, String orgid)
			throws ManagerException, SPIException {
	}

	public boolean storeAlotUserRole(String[] ids, String[] roleid)
			throws ManagerException {
		return false;
	}

	public boolean storeBatchUserOrg(String[] userIds, String[] orgIds,
			boolean isInsert) throws ManagerException {
		return false;
	}

	public boolean storeLogincount(String userName) throws ManagerException {
		return false;
	}

	public void storeOrgUserOrder(String orgId, String[] userId)
			throws Exception {
	}

	public boolean storeTempaccredit(Tempaccredit tempaccredit)
			throws ManagerException {
		return false;
	}

	public String storeUJOAjax(String uid, String[] jobIds, String orgId) {
		return null;
	}

	public void storeUJOAjax_batch(String[] ids, String[] jobid, String orgid) {
	}

	public boolean storeUser(User user, String propName, String value)
			throws ManagerException {
		return false;
	}

	public String storeUserOrgJob(Integer uid, String orgId, String[] jobid) {
		return null;
	}

	public boolean storeUserattr(Userattr userattr) throws ManagerException {
		return false;
	}

	public boolean storeUsergroup(Usergroup usergroup) throws ManagerException {
		return false;
	}

	public boolean storeUserjoborg(Userjoborg userjoborg)
			throws ManagerException {
		return false;
	}

	public boolean storeUserjoborg(String userId, String[] jobId, String orgId)
			throws ManagerException {
		return false;
	}

	public boolean storeUserjoborg(String userId, String jobId, String orgId,
			boolean needevent) throws ManagerException {
		return false;
	}

	public boolean storeUserjoborg(String userId, String jobId, String orgId,
			String jobuserSn, String jobSn, boolean needevent)
			throws ManagerException {
		return false;
	}

	public boolean storeUserresop(Userresop userresop) throws ManagerException {
		return false;
	}

	public boolean storeUserrole(Userrole userrole) throws ManagerException {
		return false;
	}

	public void storeUserrole(String userId, String roleId)
			throws ManagerException {
	}

	/**
	 * Delegates to addUser(User, boolean) with isEvent true, so the Portal user is created only
	 * when the sync flag is on.
	 */
	public void creatorUser(User user, String orgId, String jobId) throws ManagerException {
		this.addUser(user, true);
	}
	
	/**
	 * Creates the user in the Portal only when synchronisation is enabled and the Portal reports
	 * no user with the same screen name, so repeated calls for one user do not add a second
	 * account. The screen name is the application user name, the first name is the real name, and
	 * the password is sent as stored on the User. It returns null in every case.
	 */
	public String addUser(User user, boolean isEvent)
			throws ManagerException {
		boolean isSynPortalUser = this.isSynPortalUser();
		if(isSynPortalUser){
			try{
				// Every Portal call in this class passes company ID 0.
				long companyId = 0; //公司ID
				SimpleUserServiceSoap simpleUserServiceSoap = getUserServiceSoap();
				//判断Portal中是否已存在该用户，不存在时才调用Portal的addUser
				if(!simpleUserServiceSoap.isExistsUser(companyId, user.getUserName())){
					SimpleUserSoap simpleUser = new SimpleUserSoap();
					simpleUser.setScreenName(user.getUserName());
					simpleUser.setPassword(user.getUserPassword());
					simpleUser.setFirstName(user.getUserRealname());
					simpleUser.setMiddleName(null);
					simpleUser.setLastName(null);
					// Only the exact value M marks the user as male; a null sex throws inside the
					// try, the catch prints the error and the Portal user is not created.
					simpleUser.setMale(user.getUserSex().equals("M"));
					simpleUser.setEmailAddress(user.getUserEmail());
					simpleUser.setGreeting("欢迎 " + user.getUserRealname() + "!");
					simpleUserServiceSoap.addUser(companyId, simpleUser);
				}
			}catch(Exception e){
				// Any failure, from a malformed service URL to a remote fault, ends here: the
				// message names the URL config key and the exception is not rethrown.
				System.err.println("[" + this.getClass().getName() + "] exception:调用Portal的WebService方法失败!请检查参数" + 
						PORTAL_WEB_SERVICE_URL_CONF
						+ "设置是否正确!");
			}
		}
		return null;
	}

	/**
	 * Deletes users one at a time through deleteUser; since deleteUser swallows remote failures,
	 * one failing user does not stop the rest. A null array throws NullPointerException before any
	 * deletion.
	 */
	public boolean deleteBatchUser(User[] users)
			throws ManagerException {
		for(int i=0; i<users.length; i++){
			this.deleteUser(users[i]);
		}
		return false;
	}

	/**
	 * Deletion has two stages. If an HTTP context is configured, the application's mapping to its
	 * Portal user is removed first, whatever the sync flag says. The Portal account itself is
	 * deleted only when sync is on and the mapping deletion did not succeed or was not attempted.
	 * Example: context set and mapping delete returns true, so the Portal user is kept; context
	 * blank and sync on, so the Portal user with the same screen name is deleted.
	 */
	public boolean deleteUser(User user) throws ManagerException {
		long companyId = 0; //公司ID
		boolean isSynPortalUser = this.isSynPortalUser();
		try{
			SimpleUserServiceSoap simpleUserServiceSoap = getUserServiceSoap();
			boolean delUserMappingSuccessed = false;
			String appUserName = user.getUserName();
			String appHttpContext = this.getAppHttpContext();
			String appId = this.getAppId();
			// A null or whitespace-only context skips the mapping call, leaving
			// delUserMappingSuccessed false.
			if(appHttpContext != null && appHttpContext.trim().length() > 0){
				delUserMappingSuccessed = simpleUserServiceSoap.deleteUserMappingForApp(appHttpContext, appId, appUserName);
			}
			if(isSynPortalUser && !delUserMappingSuccessed){
				simpleUserServiceSoap.deleteUser(companyId, user.getUserName());
			}
		}catch(Exception e){
			System.err.println("[" + this.getClass().getName() + "] exception:调用Portal的WebService方法失败!请检查参数" + 
					PORTAL_WEB_SERVICE_URL_CONF
					+ "设置是否正确!");
		}
		return false;
	}

	/**
	 * Pushes a changed real name to the Portal. With sync off it returns true at once without
	 * contacting the Portal; otherwise it resolves the Portal screen name, fetches that Portal
	 * user and sends an update only when the first name differs.
	 */
	public boolean updateUser(User user) throws ManagerException {
		long companyId = 0; //公司ID
		boolean isSynPortalUser = this.isSynPortalUser();
		if(!isSynPortalUser){
			return true;
		}
		try{
			String portalUserName = null;
			SimpleUserServiceSoap simpleUserServiceSoap = getUserServiceSoap();
			String appUserName = user.getUserName();
			String appHttpContext = this.getAppHttpContext();
			String appId = this.getAppId();
			// With a context configured, the Portal may know this user under another screen name,
			// so the mapping is asked for it first.
			if(appHttpContext != null && appHttpContext.trim().length() > 0){
				portalUserName = simpleUserServiceSoap.getUserNameInPortalForApp(appHttpContext, appId, appUserName);
			}
			// A null or empty mapping result falls back to the application user name, the same
			// name addUser uses as the screen name.
			if(portalUserName == null || portalUserName.length() == 0){
				portalUserName = user.getUserName();
			}
			//判断如果用户姓名已修改，则修改Portal中相应的用户信息
			SimpleUserSoap userSoap = simpleUserServiceSoap.getUserByScreenName(companyId, portalUserName);
			// If the Portal has no user under that screen name, nothing is updated.
			if(userSoap != null){
				String realName = user.getUserRealname();
				// Only the real name is compared; a Portal user without a first name gets it.
				// Middle and last names are sent as null.
				if(userSoap.getFirstName() == null || !userSoap.getFirstName().equals(realName)){
					String greeting = "欢迎 " + realName + "！";
					simpleUserServiceSoap.updateUser(companyId, portalUserName, 
							realName , null, null, greeting);
				}
			}
		}catch(Exception e){
			System.err.println("[" + this.getClass().getName() + "] exception:调用Portal的WebService方法失败!请检查参数" + 
					PORTAL_WEB_SERVICE_URL_CONF
					+ "设置是否正确!");
		}
		return false;
	}

	/**
	 * Chooses the password route by configuration. With an HTTP context configured, the
	 * mapping-aware call is made and the sync flag is passed along as an argument; without one,
	 * the password is set directly on the Portal user of the same screen name, but only when sync
	 * is on. With no context and sync off, no remote call is made.
	 */
	public boolean updateUserPassword(User user) throws ManagerException {
		boolean isSynPortalUser = this.isSynPortalUser();
		long companyId = 0;
		try{
			SimpleUserServiceSoap simpleUserServiceSoap = getUserServiceSoap();
			String appUserName = user.getUserName();
			String password = user.getUserPassword();
			String appHttpContext = this.getAppHttpContext();
			String appId = this.getAppId();
			if(appHttpContext != null && appHttpContext.trim().length() > 0){
				simpleUserServiceSoap.updateUserPasswordForApp(appHttpContext, appId
						,appUserName,password, companyId, isSynPortalUser);
			}else if(isSynPortalUser){
					// Reached only when the context is null or blank; the screen name is taken to
					// equal the application user name.
					simpleUserServiceSoap.updateUserPassword(companyId, user.getUserName(), user.getUserPassword());
			}
		}catch(Exception e){
			System.err.println("[" + this.getClass().getName() + "] exception:调用Portal的WebService方法失败!请检查参数" + 
					PORTAL_WEB_SERVICE_URL_CONF
					+ "设置是否正确!");
		}
		return false;
	}

	public String userOrgInfo(AccessControl control, String userId) {
		return null;
	}

	public boolean userResCopy(String userId, String[] userid2)
			throws ManagerException {
		return false;
	}
	
	
	/**
	 * Builds a new SOAP client on each call from a new locator, pointed at the
	 * SimpleUserServiceSoap endpoint under the configured base address; nothing is cached here.
	 */
	private SimpleUserServiceSoap getUserServiceSoap() throws MalformedURLException,ServiceException {
		SimpleUserServiceSoapService serviceSoapService = new SimpleUserServiceSoapServiceLocator();
		URL serviceUrl = this.getServiceURL("SimpleUserServiceSoap");
		return serviceSoapService.getSimpleUserServiceSoap(serviceUrl);
	}
	
	/**
	 * Joins the configured base address and the service name with a slash, so a base value X gives
	 * X/SimpleUserServiceSoap. A null value becomes the text null followed by the path, which has
	 * no protocol, so new URL throws MalformedURLException and the caller's catch reports it.
	 */
	private URL getServiceURL(String serviceName) throws MalformedURLException {
		String portalWebServiceUrl = ConfigManager.getInstance().getConfigValue(PORTAL_WEB_SERVICE_URL_CONF);
		return new URL(portalWebServiceUrl + "/"
				+ serviceName);
	}
	
	/**
	 * Returns the configured context as is; callers treat null or blank as no mapping.
	 */
	private String getAppHttpContext(){
		return ConfigManager.getInstance().getConfigValue(HTTP_CONTEXT_FOR_PORTAL);
	}
	
	/**
	 * Prefers the configured mapping app ID; a null or blank value falls back to the current
	 * system ID of the AccessControl returned by getAccessControl.
	 */
	private String getAppId(){
		String appId = ConfigManager.getInstance().getConfigValue(PORTAL_USER_MAPPING_APP_ID);
		if(appId != null && appId.trim().length() > 0){
			return appId;
		}
		
		AccessControl control = AccessControl.getAccessControl();
		return control.getCurrentSystemID();
	}
	
	/**
	 * Read from configuration on each call, with false when the key gives no value.
	 */
	private boolean isSynPortalUser(){
		return ConfigManager.getInstance().getConfigBooleanValue(IS_SYN_PORTAL_USER, false);
	}
	
	private static Logger _log = Logger.getLogger(PortalUserManagerWebServiceImpl.class);
}
