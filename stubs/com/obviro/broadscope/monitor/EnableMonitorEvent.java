// Stand-in for the host platform: the parameters of the rule that enables or disables monitors.
package com.obviro.broadscope.monitor;

import java.util.HashSet;

public class EnableMonitorEvent {

    private HashSet<String> OIDs;

    private boolean enableValue;

    private String jobId;

    public HashSet<String> getOIDs() {
        return OIDs;
    }

    public void setOIDs(HashSet<String> OIDs) {
        this.OIDs = OIDs;
    }

    public boolean isEnableValue() {
        return enableValue;
    }

    public void setEnableValue(boolean enableValue) {
        this.enableValue = enableValue;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

}
