// Stand-in for the host platform: the parameters of the rule that loads or restores the seeded monitors.
package com.obviro.broadscope.monitor;


import java.util.List;
public class RestoreMonitorDefaultsParamSet {

    private List<String> loadOIDs;

    public void setLoadOIDs(List<String> loadOIDs) {
        this.loadOIDs = loadOIDs;
    }

    private List<String> updateOIDs;

    public void setUpdateOIDs(List<String> updateOIDs) {
        this.updateOIDs = updateOIDs;
    }
}
