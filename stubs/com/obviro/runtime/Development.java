// Stand-in for the host platform: whether the server runs in development mode.
package com.obviro.runtime;

public class Development {
    /** True when the system property "development.enabled" is "true". */
    public static boolean isEnabled() {
        return Boolean.getBoolean("development.enabled");
    }
}
