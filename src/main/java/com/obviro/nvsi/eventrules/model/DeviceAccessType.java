/*
 * Each kind carries a compact name and a display label; for example, CONFIG_CHANGE gives
 * ConfigChange and Configuration Change.
 */
package com.obviro.nvsi.eventrules.model;

/** What a device access rule correlates. */
public enum DeviceAccessType {
    USER_LOGIN("UserLogin", "User Login"),
    USER_LOGOUT("UserLogout", "User Logout"),
    LOGIN_FAILURE("LoginFailure", "Login Failure"),
    CONFIG_CHANGE("ConfigChange", "Configuration Change");

    private final String name;
    private final String displayName;

    DeviceAccessType(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Returns the compact name field, not the enum's name(), so USER_LOGIN gives UserLogin rather
     * than USER_LOGIN.
     */
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }
}
