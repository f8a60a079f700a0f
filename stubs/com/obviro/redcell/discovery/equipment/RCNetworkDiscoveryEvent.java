// Stand-in for the host platform: the parameters of the inspection rule: the networks to inspect
// and the job that reports on them.
package com.obviro.redcell.discovery.equipment;

import com.obviro.redcell.rci.discovery.equipment.RCDiscoverySetupEvent;
import com.obviro.runtime.OWEvent;

public class RCNetworkDiscoveryEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private RCDiscoverySetupEvent discoverySetup;

    public void setDiscoverySetup(RCDiscoverySetupEvent discoverySetup) {
        this.discoverySetup = discoverySetup;
    }

    private String jobID;

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public RCDiscoverySetupEvent getDiscoverySetup() {
        return discoverySetup;
    }

    public String getJobID() {
        return jobID;
    }
}
