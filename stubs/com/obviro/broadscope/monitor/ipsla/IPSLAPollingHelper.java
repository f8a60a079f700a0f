// Stand-in for the host platform: the IP SLA monitor type's helpers.
package com.obviro.broadscope.monitor.ipsla;


import com.obviro.broadscope.monitor.TargetDeviceData;
import java.util.Map;
import java.util.Set;
public class IPSLAPollingHelper {

    public static boolean isTOSEnabled() {
        return false;
    }

    public Map<String, TargetDeviceData> getSLANames(Object equipmentMgrOID, Set<Integer> baseTypes) {
        return null;
    }
}
