// Stand-in for the host platform: the configuration management schedule types, by code.
package com.obviro.redcell.netrestore.inventory.schedule.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CfgMgmtScheduleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public static Map<String, String> getTypeCodedValues() {
        Map<String, String> types = new LinkedHashMap<String, String>();
        types.put("NetrestoreBackup", "Backup");
        types.put("NetrestoreRestore", "Restore");
        types.put("NetrestoreDeploy", "Deploy");
        types.put("NetrestoreArchive", "Archive");
        return types;
    }
}
