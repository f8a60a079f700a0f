// Stand-in for the host platform: the class-of-service monitor type's helpers.
package com.obviro.broadscope.monitor.cos;


import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import java.util.Map;
public class COSMonitorHelper {

    public static Map<String, String> getOidMap() {
        return null;
    }

    public static SNMPColumnType createOid(String name, String oid) {
        return null;
    }
}
