/*
 * Declares the group operations: create, fetch, save or delete a group by name, list groups and
 * members, read a group's permissions, and check whether a name is taken.
 */
package com.obviro.nvsi.inventory.usermgmt;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import java.util.List;

/**
 * The implementing class is named by a plain string, which the compiler never checks against any
 * class.
 */
@Service("com.obviro.nvs.inventory.usermgmt.GroupServiceImpl")
public interface IGroupService {
    RCUserGroup createGroup(String groupName);

    ModificationParams createOrUpdateGroup(String groupName, String description);

    RCUserGroup getGroup(String groupName);

    ReturnParams deleteGroup(String groupName);

    ModificationParams saveGroup(RCUserGroup group);

    List<String> getMembers(String groupName);

    List<RCUserGroup> getAllGroups();

    List<FunctionalPerm> getPermissions(String groupName);

    FunctionalPerm getPermission(String groupName, String permName);

    boolean isGroupNameInUse(String groupName);
}
