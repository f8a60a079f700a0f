// Stand-in for the host platform: the registry of what the host's modules contribute; here, the
// kinds of data aging policy the host ships, each run by the host's aging rule.
package com.obviro.redcell.inventory.base;

import com.obviro.common.collections.NDictionary;
import com.obviro.redcell.rci.dap.RCDAPDefinition;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RCDropInCustodian {
    private static final RCDropInCustodian INSTANCE = new RCDropInCustodian();

    private static final List<String> DAP_TYPES = Arrays.asList("AdaptiveCLI", "Alarm", "DiscoveryDefData",
            "EventHistory", "InventoryChange", "InventoryConfig", "ConfigFile", "HistoricalReports", "JobStatus",
            "RTCPSession", "PrinterData", "AuditTrail");

    public static RCDropInCustodian getInstance() {
        return INSTANCE;
    }

    /** The kinds of data aging policy, by the module that contributes them. */
    public NDictionary getDAPTypeDictionary() {
        Map<String, String> types = new LinkedHashMap<String, String>();
        for (String type : DAP_TYPES) {
            types.put("RC-DAP-" + type, type);
        }
        return new NDictionary(types);
    }

    /** The definition of a kind of data aging policy, or null for an unknown kind. */
    public RCDAPDefinition getDAPDefinition(String type) {
        int index = DAP_TYPES.indexOf(type);
        return index < 0 ? null
                : new RCDAPDefinition("com.obviro.redcell.dap.ExecuteAgingPolicy", "RC_DAP", index + 1);
    }
}
