/*
 * Builds the functional permission definitions that can be assigned. It combines the security
 * policies queried through the BOM client with the licensed action masks from LicenseServiceImpl,
 * and fills in localized names and descriptions. Current-user and per-user permission lookups are
 * passed straight to PermissionUtil.
 */
package com.obviro.nvs.inventory.usermgmt;

import com.obviro.common.binder.Inject;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.PermissionUtil;
import com.obviro.nvs.license.LicenseServiceImpl;
import com.obviro.nvsi.inventory.usermgmt.FunctionalPermDef;
import com.obviro.nvsi.inventory.usermgmt.IPermissionService;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.oware.security.OWSecurityPolicy;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PermissionServiceImpl implements IPermissionService {

	/**
	 * Prefix of the message category that holds a permission's display name (message 1) and
	 * description (message 2).
	 */
	private static final String MSG_PREFIX = "Permission-";
	
	@Inject
    private IOWBOMClient bom;	

	/** {@inheritDoc} */
	@Override
	public List<FunctionalPermDef> getPermissionDefs() {
		List <FunctionalPermDef> permsList = Lists.newArrayList();
		try {
			final Map<String, Integer> licPerms = LicenseServiceImpl.getLicensedPerms();
			final OWBOMQueryByAttribs query = new OWBOMQueryByAttribs("com.obviro.oware.security.OWSecurityPolicy");
			// Only policies whose DisplayName is not empty are fetched.
			query.addAttribValueOperator(new OWBOMAttribValueOperator("DisplayName", "<>", ""));
			List<OWSecurityPolicy> secPolicies = bom.getObjects(query).getReturnObjects();
			for(OWSecurityPolicy secPolicy : secPolicies) {
				final String oid = secPolicy.getHandle().getOID();
				final String permName = secPolicy.getName();
				// A policy is skipped when it is absent from the licensed map or its licensed mask
				// is zero.
				if (licPerms.containsKey(permName)){
					final int licActionMask = licPerms.get(permName);
					if (licActionMask == 0){
						//not available
						continue;
					}
				} else {
					//not licensed
					continue;
				}
				// For example, "RCCore:UserGroups" gives the category
				// "Permission-RCCore.UserGroups".
				final String secPolicyCategory = MSG_PREFIX + permName.replace(':', '.');
				String displayName = OWMSGQuery.fetchMessage(secPolicyCategory, 1L);
				// An empty or missing localized name falls back to the policy's DisplayName; a
				// missing description falls back to that name.
				if (displayName == null || displayName.isEmpty()) {
					displayName = secPolicy.getDisplayName();
				}
				String description = OWMSGQuery.fetchMessage(secPolicyCategory, 2L);
				if (description == null || description.isEmpty()) {
					description = displayName;
				}
				int availableActions = secPolicy.getAvailableActionsMask();
				//apply license constraints against available actions
				if (licPerms.containsKey(permName)){
					// The licensed mask narrows the policy's actions, so available 0b11111 with
					// licensed 0b00101 yields 0b00101.
					availableActions &= licPerms.get(permName);
				}
				FunctionalPermDef permDef = new FunctionalPermDef(oid, permName, displayName, description, availableActions);
				permsList.add(permDef);
			}
		} catch (Exception e) {
			// Any failure is logged, and the definitions collected before it are returned.
			Logger.getLogger(GroupServiceImpl.class).error(e, e);
		}
		return permsList;
	}	
	
	public List<FunctionalPerm> getCurrentUserPermissions() {
		return PermissionUtil.getCurrentUser();
	}	
	
	public List<FunctionalPerm> getUserPermissions(String userId) {
		return PermissionUtil.getUser(userId);
	}	
}
