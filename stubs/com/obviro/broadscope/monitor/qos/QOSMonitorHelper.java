// Stand-in for the host platform: the QoS monitor type's helpers.
package com.obviro.broadscope.monitor.qos;


import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import java.util.Map;
public class QOSMonitorHelper {

    public static SNMPColumnType createOid(String name, String monitorType, String oid) {
        return null;
    }

    public static Map<String, String> getOidMap(String monitorType) {
        return null;
    }
}
