// Stand-in for the host platform: helpers of the legacy user system (the current user, users by
// attribute).

package com.obviro.legacy.redcell.core.usersys;


import com.obviro.core.security.OWSecurityAPI;

import java.util.Vector;

public class RCUserUtil {

    public static Vector filterUsers(String attributeName, String attributeValue) {
        return null;
    }

    /** The user that the current code runs as. */
    public static RCUser getCurrentUser() {
        return new RCUser(new OWSecurityAPI().getUserName());
    }
}
