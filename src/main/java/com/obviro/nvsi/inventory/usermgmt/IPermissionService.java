/*
 * Declares reads of all permission definitions and of the permissions held by the current user or
 * by a given user id.
 */
package com.obviro.nvsi.inventory.usermgmt;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.FunctionalPerm;
import java.util.List;

@Service("com.obviro.nvs.inventory.usermgmt.PermissionServiceImpl")
public interface IPermissionService {

    List<FunctionalPermDef> getPermissionDefs();

    List<FunctionalPerm> getCurrentUserPermissions();

    List<FunctionalPerm> getUserPermissions(String userId);
}
