/*
 * Seeds the default user groups listed in GroupType, and only on application-server nodes. For
 * each type whose name is not yet in use, a group is built through IGroupService with the type's
 * description and permissions, then saved. An existing administrator group has its permissions
 * reset and is saved again. Other existing groups are left unchanged. assignPermissions rebuilds a
 * group's permission list from the entries it already holds, giving each entry either the type's
 * action mask or zero when that function is excluded for the type.
 */
package com.obviro.nvs.inventory.usermgmt;

import com.obviro.common.utility.OWAppServerUtility;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvsi.inventory.usermgmt.GroupType;
import com.obviro.nvsi.inventory.usermgmt.IGroupService;
import com.obviro.nvsi.inventory.usermgmt.RCUserGroup;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class GroupSeeder {
	public static void seed() {
		if (!OWAppServerUtility.isApplicationServer()) {
			// only seed from App Server nodes
			return;
		}
		
		IGroupService svc = FactoryBindingUtil.createBindingOrGet(IGroupService.class);
		
		// Existing groups of any type other than ADMININSTRATOR are skipped, so their permissions
		// are not touched here.
		for (GroupType type : GroupType.values()) {
			if (svc.isGroupNameInUse(type.getGroupName())) {
				if(type == GroupType.ADMININSTRATOR){				
					//If System Admin Group is present then we will set default permissions for that role
					RCUserGroup group = svc.getGroup(type.getGroupName());
					// getGroup returns null when the name has no OID or the inventory read fails;
					// in that case nothing is saved.
					if(group != null){
						assignPermissions(type, group);
						svc.saveGroup(group);
					}
				}
			} else {
				System.out.println("Synergy Group Seed: Creating Default Group -> " + type.getGroupName());
				// createGroup only builds an unsaved object with the initial permission list, so
				// saveGroup is needed to store it.
				RCUserGroup newGroup = svc.createGroup(type.getGroupName());
				newGroup.setDescription(type.getDescription());
				assignPermissions(type, newGroup);
				svc.saveGroup(newGroup);
			}
		}	
	}
	
	private static void assignPermissions(GroupType type, RCUserGroup group) {
		int actionMask = 0;
		
		// POWER_USER, ADMININSTRATOR and SUPER_USER get READ, WRITE, EXECUTE, ADD and DELETE OR-ed
		// together; every other type gets EXECUTE alone.
		if (type == GroupType.POWER_USER || type == GroupType.ADMININSTRATOR || type == GroupType.SUPER_USER) {
			actionMask = FunctionalPerm.Permission.READ.flag() | FunctionalPerm.Permission.WRITE.flag()
					| FunctionalPerm.Permission.EXECUTE.flag() | FunctionalPerm.Permission.ADD.flag()
					| FunctionalPerm.Permission.DELETE.flag();
		} else {
			actionMask = FunctionalPerm.Permission.EXECUTE.flag();
		}		
		
		Set<String> excludeFuncs = Sets.newHashSet();
		
		// User configuration, user groups and container ownership are zeroed for every type except
		// ADMININSTRATOR and SUPER_USER.
		if (type != GroupType.ADMININSTRATOR && type != GroupType.SUPER_USER) {
			excludeFuncs.add("RCCore:ConfigureUsers");
			excludeFuncs.add("RCCore:UserGroups");
			excludeFuncs.add("RCCore:ChangeContainerOwnership");
		}
		if (type != GroupType.ADMININSTRATOR && type != GroupType.SUPER_USER && type!= GroupType.POWER_USER) {
			excludeFuncs.add("RCCore:ConfigureContainerAuthorization");
		}
		// This function is zeroed for every type, including the administrator.
		excludeFuncs.add("SC:CleanServiceFromDB");
	
		List<FunctionalPerm> assignedPerms = Lists.newArrayList();
		// Only permissions already on the group are kept, each replaced by a new FunctionalPerm
		// with the same name and display name. For example, for a type outside the three
		// privileged ones, RCCore:UserGroups gets mask 0 and any non-excluded permission gets only
		// the EXECUTE flag.
		for (FunctionalPerm perm : group.getPermissions()) {
			if (excludeFuncs.contains(perm.getName())) {
				assignedPerms.add(new FunctionalPerm(perm.getName(), 0, perm.getDisplayName()));
			} else {
				assignedPerms.add(new FunctionalPerm(perm.getName(), actionMask, perm.getDisplayName()));
			}
		}		
		
		group.setPermissions(assignedPerms);
	}
	
}
