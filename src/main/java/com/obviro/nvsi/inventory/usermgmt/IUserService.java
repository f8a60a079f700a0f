/*
 * Declares the user account operations: creation, lookup, save and delete, group and permission
 * reads, disabling, unlocking, password reset, id validation, and lock-out and sign-on event
 * hooks.
 */
package com.obviro.nvsi.inventory.usermgmt;


import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.interfaces.core.events.UserSignOnEvent;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.usermgmt.UserServiceImpl")
public interface IUserService {

    RCUser createUser(String id);

    RCUser getUser(String id);

    /**
     * Takes both a numeric id and a textual user id, where the other lookups take only the textual
     * id.
     */
    RCUser findUser(long uid, String userId);

    ReturnParams deleteUser(String id);

    ModificationParams saveUser(RCUser bean);

    List<String> getAssignedGroups(String id);

    List<RCUser> getAllUsers();

    Map<String, String> getAllUsersIds();

    List<FunctionalPerm> getPermissions(String userId);

    FunctionalPerm getPermission(String userId, String perm);

    ReturnParams disableUser(String uid);

    ReturnParams unlockUser(String uid);

    /**
     * Takes the numeric id as a long, while disableUser and unlockUser take a String.
     */
    void userLockoutOccurred(long userId);

    ReturnParams resetPassword(String uid);

    ReturnParams validateUserId(String proposedId);

    boolean ifUserExistsLogEvent(String userId, long uid, UserSignOnEvent evt);
}
