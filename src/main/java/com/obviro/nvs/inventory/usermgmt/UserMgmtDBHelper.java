/*
 * Converts user and role inventory objects (UserObject, RoleObject) to and from their transfer
 * objects (RCUser, RCUserGroup), and finds, lists and deletes users and roles through the BOM
 * client. The save transforms create a new inventory object when the transfer object has no oid
 * and load the existing one otherwise. They then copy fields across and write permission masks
 * through updateFunctionalPermissions. Reading permissions goes through getFunctionalPermissions,
 * which keeps only licensed permissions and narrows each mask by the permission definition and the
 * license. Deletion resolves an oid by name, checks the association helper, deletes the object,
 * then strips the principal from every security policy; failures mostly end as log entries, null
 * or empty results, or an error inside ReturnParams rather than thrown exceptions.
 */
package com.obviro.nvs.inventory.usermgmt;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryAllByClass;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.core.security.OWPermission;
import com.obviro.core.security.OWPermissionCollection;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.license.LicenseServiceImpl;
import com.obviro.nvsi.inventory.usermgmt.FunctionalPermDef;
import com.obviro.nvsi.inventory.usermgmt.IPermissionService;
import com.obviro.nvsi.inventory.usermgmt.RCUser;
import com.obviro.nvsi.inventory.usermgmt.RCUserGroup;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.oware.core.usermanagement.OWRole;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.oware.security.OWSecurityPolicy;
import com.obviro.redcell.inventory.user.RoleObject;
import com.obviro.redcell.inventory.user.UserObject;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.rci.inventory.base.IInvHasContainment56;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.runtime.IOWBean;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Holds only static members and is package-private, so callers in this package use it without
 * creating an instance.
 */
class UserMgmtDBHelper {
	private static final Logger log = Logger.getLogger(UserMgmtDBHelper.class);

	/**
	 * Transform user {@link UserObject} business object to a data transfer object
	 * 
	 * @param invObject invObject
	 * @return rcUserObj
	 */
	public static RCUser transformUserInvObject(UserObject invObject) {
		// A null input still yields a blank RCUser, never null, so callers need not null-check the
		// result.
		RCUser rcUserObj = new RCUser();
		if (invObject != null) {
			rcUserObj.setOid(invObject.getOID());
			// The id is copied only when the property is present, so an absent id leaves the
			// transfer object's default in place.
			if (invObject.readProperty("RC-User_Id") != null)
				rcUserObj.setId((Long) invObject.readProperty("RC-User_Id"));
			rcUserObj.setUserId((String) invObject.readProperty("RC-User_UserId"));
			rcUserObj.setFirstName((String) invObject.readProperty("RC-User_FirstName"));
			rcUserObj.setMiddleName((String) invObject.readProperty("RC-User_MiddleName"));
			rcUserObj.setLastName((String) invObject.readProperty("RC-User_LastName"));
			rcUserObj.setPassword((String) invObject.readProperty("RC-User_Password"));
			rcUserObj.setConfirmPassword((String) invObject.readProperty("RC-User_ConfirmPassword"));
			rcUserObj.setEffectiveDate((Date) invObject.readProperty("RC-User_EffectiveDate"));
			rcUserObj.setExpirationDate((Date) invObject.readProperty("RC-User_ExpirationDate"));
			rcUserObj.setForcePasswordChange((Boolean) invObject.readProperty("RC-User_ForcePasswordChange"));
			
			rcUserObj.setPasswordExpirationDate((Date) invObject.readProperty("RC-User_PasswordExpirationDate"));
			rcUserObj.setLastLogin((Date) invObject.readProperty("RC-User_LastLogin"));
			rcUserObj.setLastLoginIPAddress((String) invObject.readProperty("RC-User_LastLoginIPAddress"));
			rcUserObj.setPreviousLogin((Date) invObject.readProperty("RC-User_PreviousLogin"));
			rcUserObj.setPreviousIPAddress((String) invObject.readProperty("RC-User_PreviousIPAddress"));
			rcUserObj.setPreviousFailedLogins((Integer) invObject.readProperty("RC-User_PreviousFailedLogins"));
			rcUserObj.setLastPasswordChange((Date) invObject.readProperty("RC-User_LastPasswordChange"));
			rcUserObj.setLockedOutDate((Date) invObject.readProperty("RC-User_LockedOut"));
			rcUserObj.setProtectedUser((Boolean) invObject.readProperty("RC-User_Protected"));

			// get all RCRoles oids
			List<String> allGroups = invObject.getAllRoles();
			// Get assigned RCRoles for the user object
			List<String> assignedGroups = invObject.getAssignedRoles();
			
			// List of non-assigned roles
			List<String> availableGroups = Lists.newArrayList();
			// Available groups are all roles minus the assigned ones; for example all [A, B, C]
			// with assigned [B] gives available [A, C], in the order of the full list.
			for (String group : allGroups) {
				if (!assignedGroups.contains(group)) {
					availableGroups.add(group);
				}
			}
			rcUserObj.setAvailableGroups(availableGroups);
			rcUserObj.setAssignedGroups(assignedGroups);
		}
		return rcUserObj;
	}

	/**
	 * Transform a RCUser data transfer object to a user {@link UserObject} business object
	 * 
	 * @param rcUser rcUser
	 * @return UserObject
	 */
	public static UserObject transformUserDTO(RCUser rcUser) {
		// A null oid is the sole signal for the create flow; any non-null oid is treated as an
		// existing record to load and update.
		boolean isNew = (rcUser.getOid() == null);
		UserObject userObject = null;
		try {
			if (isNew) {
				// The new user object already holds contained permission records, so the loop
				// below copies their oids onto the matching transfer permissions;
				// updateFunctionalPermissions later finds records only by oid, and without this
				// step no mask would be saved for a new user.
				userObject = (UserObject)Factory.getInstance(IDSObjectMgr57.class).createInvObject("RC-User");
				
				// Give the transferred permissions the oids of the new permission objects
				List<String> attrs = Lists.newArrayList();
				attrs.add("RC-Permission_Name");
				IInvData54 permInvData = userObject.getContainedData("RC-User", null);
				if (permInvData != null) {
					Map<String, Object> permData = permInvData.getAttributeValues("RC-Permission_Name");
					
					List<FunctionalPerm> permsList = rcUser.getUserPermissions();
					if (permsList != null) {
						for (String permOid : permData.keySet()) {
							String permName = (String)permData.get(permOid);
							// Each contained permission name must have a match in the transfer
							// list: a miss gives index -1 and the get below throws
							// IndexOutOfBoundsException, which the InvException catch does not
							// handle.
							int itemIndex = permsList.indexOf(FunctionalPerm.get(permName));
							FunctionalPerm perm = permsList.get(itemIndex);
							FunctionalPerm updatedPerm = new FunctionalPerm(permOid, perm.getName(), perm.getMask(), perm.getDisplayName(), perm.getDescription());
							// Removing and re-adding moves the updated entry to the end of the
							// list; the loop is driven by permData keys, so the reordering does
							// not affect later lookups.
							permsList.remove(itemIndex);
							permsList.add(updatedPerm);
						}
					}
				}
			}
			else {
				// Existing users are loaded by oid; if nothing comes back, the null check below
				// skips every store and null is returned.
				userObject = (UserObject)Factory.getInstance(IDSObjectMgr57.class).getInvObject("RC-User", rcUser.getOid());
			}

			if (userObject != null) {
				userObject.storeProperty("RC-User_UserId", rcUser.getUserId());
				userObject.storeProperty("RC-User_FirstName", rcUser.getFirstName());
				userObject.storeProperty("RC-User_LastName", rcUser.getLastName());
				userObject.storeProperty("RC-User_MiddleName", rcUser.getMiddleName());
				userObject.storeProperty("RC-User_Password", rcUser.getPassword());
				userObject.storeProperty("RC-User_ConfirmPassword", rcUser.getConfirmPassword());
				userObject.storeProperty("RC-User_ForcePasswordChange", rcUser.isForcePasswordChange());
				userObject.storeProperty("RC-User_EffectiveDate", rcUser.getEffectiveDate());
				userObject.storeProperty("RC-User_ExpirationDate", rcUser.getExpirationDate());
				userObject.storeProperty("RC-User_PasswordExpirationDate", rcUser.getPasswordExpirationDate()); 

				// Only a positive id is stored, so an unset id of 0 never overwrites the stored
				// one.
				if (rcUser.getId() > 0)
					userObject.storeProperty("RC-User_Id", rcUser.getId());

				// A null group list leaves the current role assignment unchanged, not cleared.
				if (rcUser.getAssignedGroups() != null) {
					userObject.setAssignedRoles(rcUser.getAssignedGroups());
				}
				
				// Mask writes must come after the oid rewrite above, because the lookup inside
				// goes by the permission oid.
				if (rcUser.getUserPermissions() != null) {
					updateFunctionalPermissions(userObject, rcUser.getUserPermissions());
				}
			}
		} catch (InvException e) {
			// The failure is only logged; the caller gets whatever object existed at that point,
			// which may be null or partly updated.
			log.error(e, e);
		}
		return userObject;
	}

	/**
	 * Transform {@link RoleObject} business object to a data transfer object
	 * 
	 * @param invObject invObject
	 * @return rcGroup
	 */
	public static RCUserGroup transformGroupInvObject(RoleObject invObject) {
		RCUserGroup rcGroup = new RCUserGroup();
		if (invObject != null) {
			rcGroup.setOid(invObject.getOID());
			rcGroup.setName((String) invObject.readProperty("RC-Role_Name"));
			rcGroup.setDescription((String) invObject.readProperty("RC-Role_Description"));
			// The permissions read back are already filtered by license and masked, so they need
			// not equal what is stored.
			rcGroup.setPermissions(getFunctionalPermissions(invObject));
		}
		return rcGroup;
	}

	/**
	 * Transform a RCGroup data transfer object to a {@link RoleObject} business object
	 * 
	 * @param rcGroup rcGroup
	 * @return RoleObject
	 */
	public static RoleObject transformGroupDTO(RCUserGroup rcGroup) {
		RoleObject roleObject = null;
		try {
			if (rcGroup.getOid() == null) { // Create flow
				// Same create flow as for users: the contained permission oids of the new role are
				// copied onto the transfer permissions so their masks can be saved.
				roleObject = (RoleObject)Factory.getInstance(IDSObjectMgr57.class).createInvObject("RC-Role");
				
				// Give the transferred permissions the oids of the new permission objects
				List<String> attrs = Lists.newArrayList();
				attrs.add("RC-Permission_Name");
				IInvData54 permInvData = roleObject.getContainedData("RC-Role", null);
				if (permInvData != null) {
					Map<String, Object> permData = permInvData.getAttributeValues("RC-Permission_Name");
					
					List<FunctionalPerm> permsList = rcGroup.getPermissions();
					if (permsList != null) {
						for (String permOid : permData.keySet()) {
							String permName = (String)permData.get(permOid);
							// A permission name missing from the transfer list gives -1 here; the
							// get then throws, and the Throwable catch below only prints it.
							int itemIndex = permsList.indexOf(FunctionalPerm.get(permName));
							FunctionalPerm perm = permsList.get(itemIndex);
							FunctionalPerm updatedPerm = new FunctionalPerm(permOid, perm.getName(), perm.getMask(), perm.getDisplayName(), perm.getDescription());
							permsList.remove(itemIndex);
							permsList.add(updatedPerm);
						}
					}
				}
			}
			else {
				roleObject = (RoleObject)Factory.getInstance(IDSObjectMgr57.class).getInvObject("RC-Role", rcGroup.getOid());
			}
			
			if (roleObject != null) {						
				roleObject.storeProperty("RC-Role_Name", rcGroup.getName());
				roleObject.storeProperty("RC-Role_Description", rcGroup.getDescription());
				// The protected flag is written on every save, for new and existing roles alike.
				roleObject.storeProperty("RC-Role_Protected", rcGroup.isProtectedGroup());
				
				if (rcGroup.getPermissions() != null) {
					updateFunctionalPermissions(roleObject, rcGroup.getPermissions());
				}
			}

		} catch (InvException e) {
			// Both handlers swallow the error and the method still returns roleObject, which may
			// be null or partly filled.
			e.printStackTrace();
			log.error(e, e);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return roleObject;
	}

	/**
	 * Looks up a user by its UserId attribute and returns the oid of the first match; any
	 * exception is dropped silently, so null means either no such user or a failed query.
	 */
	public static String getUserOid(String userId) {
		String userOid = null;
		
		try {
			List<OWUser> results = BOMUtil.query(OWUser.class).where("UserId").eq(userId).results(Factory.getInstance(IOWBOMClient.class));
			if (results != null && results.size() > 0)
				userOid = results.get(0).getHandle().getOID();
		} catch (Exception e) {
		}
		return userOid;
	}
	
	/**
	 * Same lookup as above, matched on the numeric Id attribute, with the same silent null on
	 * failure.
	 */
	public static String getUserOid(long id) {
		String userOid = null;
		
		try {
			List<OWUser> results = BOMUtil.query(OWUser.class).where("Id").eq(id).results(Factory.getInstance(IOWBOMClient.class));
			if (results != null && results.size() > 0)
				userOid = results.get(0).getHandle().getOID();
		} catch (Exception e) {
		}
		return userOid;
	}
	
	/**
	 * Returns null, not an empty list, when the query fails, so callers must check for null.
	 */
	public static List<String> getAllUserOids() {
		List<String> oidsList = null;
		try {
			oidsList = BOMUtil.resultOIDs(Factory.getInstance(IOWBOMClient.class),
					new OWBOMQueryAllByClass("com.obviro.oware.core.usermanagement.OWUser", true));
		} catch (Exception e) {
			log.error(e, e);
		}

		return oidsList;
	}
	
	/**
	 * Like getAllUserOids but returns the user beans themselves; null on failure.
	 */
	public static List<OWUser> getAllUsersBeans() {
		List<OWUser> users = null;
		try {
			users = BOMUtil.results(Factory.getInstance(IOWBOMClient.class),
					new OWBOMQueryAllByClass("com.obviro.oware.core.usermanagement.OWUser", true));
		} catch (Exception e) {
			log.error(e, e);
		}

		return users;
	}
	
	/**
	 * Returns the oid of the first role whose Name equals groupName, or null when none matches or
	 * the query fails (failures are logged).
	 */
	public static String getGroupOid(String groupName) {
		String userOid = null;
		
		try {
			List<OWRole> results = BOMUtil.query(OWRole.class).where("Name").eq(groupName).results(Factory.getInstance(IOWBOMClient.class));
			if (results != null && results.size() > 0)
				userOid = results.get(0).getHandle().getOID();
		} catch (Exception e) {
			log.error(e, e);
		}
		return userOid;
	}
	
	/**
	 * Returns null, not an empty list, when the query fails.
	 */
	public static List<String> getAllGroupOids() {
		List<String> oidsList = null;
		try {
			oidsList = BOMUtil.resultOIDs(Factory.getInstance(IOWBOMClient.class),
					new OWBOMQueryAllByClass("com.obviro.oware.core.usermanagement.OWRole", true));
		} catch (Exception e) {
			log.error(e, e);
		}

		return oidsList;
	}
	
	/**
	 * Always returns a list; on failure it holds the names gathered before the exception.
	 */
	public static List<String> getAllGroupNames() {
		List<String> retList = Lists.newArrayList();
		try {
			List<IOWBean> results = BOMUtil.results(Factory.getInstance(IOWBOMClient.class),
					new OWBOMQueryAllByClass("com.obviro.oware.core.usermanagement.OWRole", true));
			for (IOWBean group : results) {
				retList.add(((OWRole)group).getName());
			}
		} catch (Exception e) {
			log.error(e, e);
		}

		return retList;
	}
	
	/**
	 * Delete a user from the database. The user's functional permissions are removed too.
	 * 
	 * @param userId
	 */
	public static ReturnParams dbDeleteUser(String userId) {
		if (log.isDebugEnabled())
			log.debug("dbDeleteUser: " + userId);
		
		ReturnParams retParams = new ReturnParams();
		try {
			// The oid is used for the reference check; the delete itself matches on UserId, so
			// every OWUser with that UserId is removed.
			String userOid = getUserOid(userId);
			if(userOid != null)
			{
				IAssociationHelper57 assocHelper = Factory.getInstance(IAssociationHelper57.class);
				if (assocHelper.canEntityBeDeleted(userOid)) {
            		OWBOMQueryByAttribs query = new OWBOMQueryByAttribs("com.obviro.oware.core.usermanagement.OWUser", false);		            
		            query.addAttribValueOperator(new OWBOMAttribValueOperator("UserId", "=", userId));	 
		            IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
		            bom.deleteObjects(bom.getObjects(query).getReturnObjects());	
		            // The returned ReturnParams is replaced by the permission cleanup result, so a
		            // success here reports only that cleanup's outcome.
		            retParams = deleteFunctionalPermissions(userId, false);
		        }
		        else {
		        	// A referenced user is left in place and none of its permissions are touched.
		        	retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "User being referenced. Cannot delete."));
		        }
			}
			else {
				retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Could not find user: " + userId));
			}
		} catch (Exception e) {
			log.error(e, e);
			retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
		}
		return retParams;
	}
	
	/**
	 * Delete a group from the database. Instances permissions are also deleted too.
	 * 
	 * @param dsObjectMgr
	 * @param groupName
	 */
	public static ReturnParams dbDeleteGroup(IDSObjectMgr57 dsObjectMgr, String groupName)
	{
		if (log.isDebugEnabled())
			log.debug("dbDeleteGroup() : " + groupName);

		ReturnParams retParams = new ReturnParams();
        try {
        	// Unlike user deletion, the role is removed through the caller's dsObjectMgr by oid.
        	String groupOid = getGroupOid(groupName);
        	if(groupOid != null)
			{
        		IAssociationHelper57 assocHelper = Factory.getInstance(IAssociationHelper57.class);
		        if (assocHelper.canEntityBeDeleted(groupOid)) {
		        	dsObjectMgr.deleteInvObject("RC-Role", groupOid);
		        	// Cleanup runs with isGroup true, so only role entries named groupName are
		        	// stripped, not user entries that share that name.
		        	retParams = deleteFunctionalPermissions(groupName, true);
		        }
		        else {
		        	retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "User Group being referenced. Cannot delete"));
		        }
			}
			else {
				retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Could not find user group: " + groupName));
			}
        } catch (Exception e) {
			log.error(e, e);
			retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
		}
		return retParams;
	}
	
	/**
	 * Never returns null: a missing group, a missing object or an InvException all yield an empty
	 * list.
	 */
	public static List<FunctionalPerm> getGroupFunctionalPermissions(String groupName) {

		List<FunctionalPerm> permsList = null;
		try {
			String userOid = getGroupOid(groupName);
			if (userOid != null) {
				IInvObject54 invObj = Factory.getInstance(IDSObjectMgr57.class).getInvObject("RC-Role", userOid);
				if (invObj != null) {
					permsList = getFunctionalPermissions(invObj);
				}
			}
			else {
				log.warn("User Group not found: " + groupName);
			}
		} catch (InvException e) {
			log.error(e, e);
		}
		
		if (permsList == null)
			permsList = Lists.newArrayList();
		
		return permsList;
	}
	
	/**
	 * Removes a user's or role's entries from every security policy by rebuilding each permission
	 * collection without them.
	 */
	public static ReturnParams deleteFunctionalPermissions(String principalName, boolean isGroup) {
    	if (log.isDebugEnabled())
    		log.debug("deleteFunctionalPermissions: " + principalName);
    	
		ReturnParams retParams = new ReturnParams();
		try {
	            IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
	            OWBOMQueryAllByClass queryClass = new OWBOMQueryAllByClass("com.obviro.oware.security.OWSecurityPolicy");
	            List<OWSecurityPolicy> secPolicies = bom.getObjects(queryClass).getReturnObjects();
	            
	            for (OWSecurityPolicy secPolicy : secPolicies) {
	            	String permName = secPolicy.getDisplayName();
	            	
	            	OWPermissionCollection newPerms = new OWPermissionCollection();
					OWPermissionCollection oldPerms = (OWPermissionCollection)secPolicy.getPermCollection();
					Enumeration permEnum = oldPerms.elements();
					while (permEnum.hasMoreElements()) {
						OWPermission perm = (OWPermission)permEnum.nextElement();
						String principal = perm.getName();
						// Both the role flag and the name must match, so a user and a role with
						// the same name are kept apart.
						if (perm.getRoleFlag() == isGroup && principal.equals(principalName)) {
							log.debug("Removing " + (isGroup ? "group: " : "user: ") + principal + ", from: " + permName);
						}
						else {
							newPerms.add(perm);
						}
					}
					// Each policy gets a rebuilt collection even if nothing was removed, and every
					// policy is committed in one call below.
					secPolicy.setPermCollection(newPerms);
	            }
	            bom.commitObjects(secPolicies);
		} catch (OWBOMNotFoundException e) {
		} catch (Exception e) {
			log.error("", e);
			retParams.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
		}
		return retParams;
	}

	public static List<FunctionalPerm> getInitialFunctionalPermissions() {
		
		final String MSG_PREFIX = "Permission-";
		
		List<FunctionalPerm> permsList = Lists.newArrayList();
        try {
            // Only policies whose DisplayName is not empty are listed as functional permissions.
            OWBOMQueryByAttribs query = new OWBOMQueryByAttribs("com.obviro.oware.security.OWSecurityPolicy");
            query.addAttribValueOperator(new OWBOMAttribValueOperator("DisplayName", "<>", ""));
            List<OWSecurityPolicy> secPolicies = Factory.getInstance(IOWBOMClient.class).getObjects(query).getReturnObjects();
            for (OWSecurityPolicy secPolicy : secPolicies) {
                String permName = secPolicy.getName();
                // The message key is the prefix plus the policy name with colons turned into dots;
                // a name "Inventory:Edit" gives "Permission-Inventory.Edit".
                String secPolicyCategory = MSG_PREFIX + permName.replace(':', '.');
            	String displayName = OWMSGQuery.fetchMessage(secPolicyCategory, 1L);
            	// Falls back to the policy's own display name when the message catalog has no text
            	// for that key.
            	if (displayName == null || displayName.isEmpty())
                	displayName = secPolicy.getDisplayName();
                // Initial permissions start with mask 0, so no actions are granted until a mask is
                // set.
                permsList.add(new FunctionalPerm(permName, 0, displayName));
            }
        } catch (Exception e) {
			log.error(e, e);
		}
		return permsList;
	}
	
	/**
	 * Builds the visible permission list for a user or role from its contained permission records,
	 * keyed by the record oid.
	 */
	public static List<FunctionalPerm> getFunctionalPermissions(IInvObject54 invObject) {

		List<FunctionalPerm> permsList = Lists.newArrayList();
		
		try {
			IInvData54 invData = ((IInvHasContainment56)invObject).getContainedData(invObject.getEntityType(), null);
			Set<String> oidSet = invData.getEntityIds();
			
			Map<String, Integer> licensedPerms = LicenseServiceImpl.getLicensedPerms();
			
			IPermissionService permService = FactoryBindingUtil.createBindingOrGet(IPermissionService.class); 
			List<FunctionalPermDef> allPermDefs = permService.getPermissionDefs();
			
			for (String permOid : oidSet) {
				IInvObject54 userPermObject = ((IInvHasContainment56)invObject).getContained(invObject.getEntityType(), permOid);
				String permName = (String)userPermObject.readProperty("RC-Permission_Name");
				
				// Add functional permissions based on current license
				if (licensedPerms.containsKey(permName) && licensedPerms.get(permName) != 0) {
					String displayName = (String)userPermObject.readProperty("RC-Permission_DisplayName");
					String description = (String)userPermObject.readProperty("RC-Permission_Description");
					
					int mask = (Integer)userPermObject.readProperty("RC-Permission_Mask");
					
					// Every licensed permission needs a matching definition; otherwise indexOf
					// gives -1, the get throws, and the catch returns only the permissions built
					// so far.
					FunctionalPermDef permDef = allPermDefs.get(allPermDefs.indexOf(FunctionalPermDef.get(permName)));
					mask &= permDef.getAvailableActionsMask();
					
					// The result is stored mask AND available actions AND licensed mask; stored 7,
					// available 5 and licensed 4 give 4.
					mask &= licensedPerms.get(permName);
					permsList.add(new FunctionalPerm(permOid, permName, mask, displayName, description));
				}
			}
			
		} catch (Exception e) {
			log.error(e, e);
		}
		return permsList;
	}

	/**
	 * Update instances permissions to the database.
	 * @param invObject
	 * @param permsList
	 */
	private static void updateFunctionalPermissions(IInvObject54 invObject, List<FunctionalPerm> permsList)
	{
		log.debug("updateFunctionalPermissions");
		try {
			String containmentName = invObject.getEntityType();

			for (FunctionalPerm funcPerm : permsList) {
				String oid = funcPerm.getOid();
				IInvObject54 permObject = ((IInvHasContainment56)invObject).getContained(containmentName, oid);
				if (permObject != null) {
					permObject.storeProperty("RC-Permission_Mask", funcPerm.getMask());

					((IInvHasContainment56)invObject).updateContained(containmentName, permObject);
				}
			}
			
		} catch (Exception e) {
			// A failure stops the loop, so the masks before it may be updated and later ones not,
			// and the caller is not told.
			log.error(e, e);
		}
	}
}
