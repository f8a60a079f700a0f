// Stand-in for the host platform: the parameters of the rule that recomputes the targets of monitors.
package com.obviro.broadscope.monitor;


import java.util.List;
public class UpdateMonitorMembershipParamSet {

    public void set_OW_RuleName(String name) {
    }

    private List<String> monitorOIDs;

    public void setMonitorOIDs(List<String> monitorOIDs) {
        this.monitorOIDs = monitorOIDs;
    }
}
