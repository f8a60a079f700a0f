/*
 * Works out a user's functional permissions as a list of FunctionalPerm entries, each holding a
 * name, a bitmask and a display name. The public entry points resolve a user OID from the current
 * login, a numeric id or a user name. getFunctionalPermissions then reads the user's own
 * permission objects from inventory, ORs in masks from the security policies matching the user's
 * assigned roles, and limits the result by the licensed masks. Lookup failures are logged and
 * produce empty or partial lists rather than exceptions. isAdminUser is a separate check on role
 * names.
 */
package com.obviro.nvs.core;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.security.OWPermission;
import com.obviro.core.security.OWPermissionCollection;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.core.usermanagement.IRoleService;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvs.license.LicenseServiceImpl;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.oware.core.usermanagement.OWRole;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.oware.security.OWSecurityPolicy;
import com.obviro.redcell.inventory.user.UserObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.rci.inventory.base.IInvHasContainment56;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.google.common.collect.Lists;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PermissionUtil {
    /**
     * Takes the user name of the current security context and follows the same path as getUser.
     */
    public static List<FunctionalPerm> getCurrentUser() {
        OWSecurityAPI securityApi = new OWSecurityAPI();
        String userName = securityApi.getUserName();
        return getUser(userName);
    }

    /**
     * Get the functional/data permissions for a specified user. Permission are returned based on merge of the user permission
     * and the rolls the user belongs to.
     * @param userId user id to query
     * @return List<FunctionalPerm> representing functional permissions.
     */
    public static List<FunctionalPerm> getUserId(long userId) {
        List<FunctionalPerm> retList;
        IUserService userService = Factory.getInstance(IUserService.class);
        // A null OID is logged and gives an empty list, the same result as a user who has no
        // permissions.
        String userOid = userService.findOidById(userId);

        // If we have the user oid then query the perms.
        if (userOid != null) {
            retList = getFunctionalPermissions(userOid);
        } else {
            Logger.getLogger(PermissionUtil.class).error("Could not determine OID for user, check user id: " + userId);
            retList = Lists.newArrayList();
        }

        return retList;
    }

    /**
     * Get the functional/data permissions for a specified user. Permission are returned based on merge of the user permission
     * and the rolls the user belongs to.
     * @param userName user name to query
     * @return List<FunctionalPerm> representing functional permissions.
     */
    public static List<FunctionalPerm> getUser(String userName) {
        List<FunctionalPerm> retList;
        // Find the user OID.
        String userOid = findUserOid(userName);
        // If we have the user oid then query the perms.
        if (userOid != null) {
            retList = getFunctionalPermissions(userOid);
        } else {
            Logger.getLogger(PermissionUtil.class).error("Could not determine OID for user, check user name: " + userName);
            retList = Lists.newArrayList();
        }

        return retList;
    }

    /**
     * Find the IDSObject OID for user
     * @param userName
     * @return
     */
    private static String findUserOid(String userName){
        String tempOid = null;

        try {
            // Takes the OID of the first OWUser whose UserId equals userName. No match, or any
            // exception (which is logged), gives null.
            List<OWUser> results = (List<OWUser>) BOMUtil.query(OWUser.class).where("UserId").eq(userName).results(Factory.getInstance(IOWBOMClient.class));
            if (results != null && results.size() > 0) {
                tempOid = results.get(0).getHandle().getOID();
            }
        } catch (Exception e) {
            Logger.getLogger(PermissionUtil.class).error(e, e);
        }

        return tempOid;
    }

    /**
     * Get the groups the user belongs to and lookup the permission(s) for the
     * group. Map contains key of the perm name and value of the bitmask.
     *
     * @param userGroups
     * @return Map key is the perm name, value is the bitmask
     */
    private static Map<String, Integer> getGroupPermissionMasks(List<String> userGroups) {
        HashMap<String, Integer> permissions = new HashMap<String, Integer>();
        try {
            // The map gets one entry for every policy the query returns, keyed by policy name. A
            // policy with no permission matching a group gets mask 0.
            List<OWSecurityPolicy> results = (List<OWSecurityPolicy>) BOMUtil.query(OWSecurityPolicy.class).where("DisplayName").not("").results(Factory.getInstance(IOWBOMClient.class));
            for (OWSecurityPolicy secPolicy : results) {
                OWPermissionCollection permCollection = (OWPermissionCollection) secPolicy.getPermCollection();
                int mask = 0;
                if (permCollection != null) {
                    Enumeration<OWPermission> permEnum = permCollection.elements();
                    while (permEnum.hasMoreElements()) {
                        OWPermission owPerm = permEnum.nextElement();
                        // Test if the current group belongs to the user
                        for (String groupName : userGroups) {
                            if (owPerm.getName().equals(groupName)) {
                                mask = mask | owPerm.getMask();
                            }
                        }
                    }
                }
                permissions.put(secPolicy.getName(), mask);

            }
        } catch (Exception e) {
            // After an exception, the map is returned with the entries added before the failure.
            Logger.getLogger(PermissionUtil.class).error(e);
        }
        return permissions;
    }

    /**
     * Get the functional permissions for a user OID. 
     * @param userOid IDSObject oid for the user.
     * @return List<FunctionalPerm> will always be not null
     */
    private static List<FunctionalPerm> getFunctionalPermissions(String userOid) {
        List<FunctionalPerm> permsList = Lists.newArrayList();
        try {
            // The user's inventory object is loaded by OID. Its contained data gives the OIDs of
            // the per-user permission objects, and the cast to UserObject gives the assigned role
            // names used as groups.
            IInvObject54 invObject = ((IDSObjectMgr57) Factory.getInstance(IDSObjectMgr57.class)).getInvObject("RC-User", userOid);
            IInvData54 invData = ((IInvHasContainment56) invObject).getContainedData(invObject.getEntityType(), null);
            Set<String> oidSet = invData.getEntityIds();
            List<String> userGroups = Lists.newArrayList(); 
            userGroups.addAll(((UserObject)invObject).getAssignedRoles());
            
            // Get the security policies/permissions from groups that are assigned to user.
            Map<String, Integer> groupPermMap = null;
            // With no assigned roles the group map stays null, and the group merge below is
            // skipped.
            if (!userGroups.isEmpty()){
                groupPermMap = getGroupPermissionMasks(userGroups);
            }
            
            // Get the licensed perms
            Map<String, Integer> licensedPerms = LicenseServiceImpl.getLicensedPerms();
            
            //Build FunctionalPerm

            for (String oid : oidSet) {
                int mask;
                // Each contained permission object supplies its name, display name and Integer
                // mask. A missing mask raises an exception that ends the loop.
                IInvObject54 userPermObject = ((IInvHasContainment56) invObject).getContained(invObject.getEntityType(), oid);
                String permName = (String) userPermObject.readProperty("RC-Permission_Name");
                String displayName = (String) userPermObject.readProperty("RC-Permission_DisplayName");
                mask = ((Integer) userPermObject.readProperty("RC-Permission_Mask")).intValue();
                
                // Check that the perm is licensed
                if (licensedPerms.containsKey(permName) && licensedPerms.get(permName) != 0){
                
                    // Merge the group perm if found
                    if (groupPermMap != null){
                        // Get mask from the groups and do a union (|) with current user permission
                        Integer groupPermMask = groupPermMap.get(permName);
                        // Example: a user mask of 0b0011 and a group mask of 0b0100 give 0b0111,
                        // and a licensed mask of 0b0101 then reduces it to 0b0101. A permission
                        // missing from the license map, or licensed as 0, ends with mask 0.
                        if (groupPermMask != null) {
                            mask |= groupPermMask;
                        }

                        // mask the permission with what we are licened for
                        mask &= licensedPerms.get(permName);
                    }
                } else {
                    // Perm is not licenesed
                    mask = 0;
                }
                
                // Every contained permission yields an entry; unlicensed ones are included with
                // mask 0.
                permsList.add(new FunctionalPerm(permName, mask, displayName));
            }
        } catch (Exception e) {
            // Any failure is logged and the entries added so far are returned, so the list is
            // never null.
            Logger.getLogger(PermissionUtil.class).error(e);
        }

        return permsList;
    }

    /**
     * Check if the user is an admin user
     * @param userOid
     * @return Boolean
     */
    public static boolean isAdminUser(String userOid) {
        // A null or empty OID is never treated as an admin.
        if (StringUtils.isEmpty(userOid)){
            return Boolean.FALSE;
        }
        IUserService userService = Factory.getInstance(IUserService.class);
        //If not a sudo, admin, check if user is admin
        if (userService.getDomainIdForCurrentUser() == 0) {
            // Roles are looked up only when the current user's domain id is 0. The domain check is
            // on the caller, while the roles are those of userOid. Any role whose name starts with
            // "Administrator" makes the user an admin.
            IRoleService roleService = Factory.getInstance(IRoleService.class);
            List<OWRole> roles = roleService.findByUserOid(userOid);
            if (CollectionUtils.isNotEmpty(roles)) {
                for (OWRole r : roles) {
                    if (r.getName().startsWith("Administrator")) {
                        return Boolean.TRUE;
                    }
                }
            }
        }
        return Boolean.FALSE;
    }

}
