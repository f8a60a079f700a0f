package com.obviro.nvsi.inventory.usermgmt;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ModificationParams;

@Service("com.obviro.nvs.inventory.usermgmt.GroupServiceImpl")
public interface IGroupService {
    RCUserGroup createGroup(String groupName);

    RCUserGroup getGroup(String groupName);

    ModificationParams saveGroup(RCUserGroup group);

    boolean isGroupNameInUse(String groupName);
}
