// Stand-in for the host platform: the RPM monitor type's helpers.
package com.obviro.broadscope.monitor.rpm;


import com.obviro.broadscope.monitor.snmp.SNMPDataType;
import java.util.Map;
public class RPMMonitorHelper {

    public static Map<String, String> getOidMap() {
        return null;
    }

    public static SNMPDataType createOid(String name) {
        return null;
    }
}
