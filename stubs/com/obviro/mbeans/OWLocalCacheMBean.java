// Stand-in for the host platform: the server's local cache of named regions; the stand-in caches
// nothing.
package com.obviro.mbeans;

public class OWLocalCacheMBean {

    private static final OWLocalCacheMBean INSTANCE = new OWLocalCacheMBean();

    public static OWLocalCacheMBean getInstance() {
        return INSTANCE;
    }

    /** The value kept under the key in the region, or null. */
    public Object get(String region, String key) {
        return null;
    }
}
