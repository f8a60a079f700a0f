// Stand-in for the host platform: the OIDs of entities kept by numeric id outside the object
// store, "<class>::<id>".
package com.obviro.redcell.interfaces.dsi.util;

public class DSIEntityIdUtil {

    public static Integer getIntIdFromOid(String oid) {
        return Integer.valueOf(oid.substring(oid.lastIndexOf("::") + 2));
    }

    public static Long getLongIdFromOid(String oid) {
        return Long.valueOf(oid.substring(oid.lastIndexOf("::") + 2));
    }

    public static String createOid(String entityType, String className, long id) {
        return className + "::" + id;
    }
}
