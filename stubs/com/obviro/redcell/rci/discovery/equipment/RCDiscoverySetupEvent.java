// Stand-in for the host platform: the setup of a discovery or inspection: the address ranges with
// the credentials to try on each, and the options.
package com.obviro.redcell.rci.discovery.equipment;

import com.obviro.runtime.OWBaseVector;
import com.obviro.runtime.OWEvent;
import com.obviro.runtime.OWSoapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RCDiscoverySetupEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private HashMap<RCDiscoveryNetworkNPC, List<RCDiscoveryAuthNPC>> networkAuths;

    public Map<RCDiscoveryNetworkNPC, List<RCDiscoveryAuthNPC>> getNetworkAuths() {
        return networkAuths;
    }

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    public void setNetworkAuths(Map<RCDiscoveryNetworkNPC, ? extends List<RCDiscoveryAuthNPC>> networkAuths) {
        this.networkAuths = new HashMap<RCDiscoveryNetworkNPC, List<RCDiscoveryAuthNPC>>();
        for (Map.Entry<RCDiscoveryNetworkNPC, ? extends List<RCDiscoveryAuthNPC>> entry : networkAuths.entrySet()) {
            this.networkAuths.put(entry.getKey(), new ArrayList<RCDiscoveryAuthNPC>(entry.getValue()));
        }
    }

    private boolean testMode;

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    private boolean advancedMode;

    public void setAdvancedMode(boolean advancedMode) {
        this.advancedMode = advancedMode;
    }

    private OWBaseVector<RCDiscoveryAuthNPC> authentication;

    public void setAuthentication(OWBaseVector<RCDiscoveryAuthNPC> authentication) {
        this.authentication = authentication;
    }

    private List<String> discoveryIPs;

    public void setDiscoveryIPs(List<String> discoveryIPs) {
        this.discoveryIPs = discoveryIPs;
    }

    private String jobID;

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    private RCDiscoveryOptionsNPC options;

    public void setOptions(RCDiscoveryOptionsNPC options) {
        this.options = options;
    }

    public String getJobID() {
        return jobID;
    }
}
