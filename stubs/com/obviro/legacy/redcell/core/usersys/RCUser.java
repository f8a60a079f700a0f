// Stand-in for the host platform: the signed-in user as the legacy user system knows it.
package com.obviro.legacy.redcell.core.usersys;

public class RCUser {

    private final String loginName;

    public RCUser(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }
}
