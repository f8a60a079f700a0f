// Stand-in for the host platform: the cache of device credentials; the stand-in caches none.
package com.obviro.redcell.inventory.auth;

public class AuthenticationMBean {
    private static final AuthenticationMBean INSTANCE = new AuthenticationMBean();

    public static AuthenticationMBean getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
    }
}
