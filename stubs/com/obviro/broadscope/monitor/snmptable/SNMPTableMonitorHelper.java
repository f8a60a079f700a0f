// Stand-in for the host platform: the SNMP table monitor type's helpers.
package com.obviro.broadscope.monitor.snmptable;


import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import java.util.Collection;
import com.obviro.redcell.rci.snmp.MibNode;
public class SNMPTableMonitorHelper {

    public static Collection<? extends SNMPColumnType> getIndexTypes(MibNode currentParentNode, MibNode findNode) {
        return null;
    }
}
