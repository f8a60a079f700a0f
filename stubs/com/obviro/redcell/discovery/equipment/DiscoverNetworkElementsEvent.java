// Stand-in for the host platform: the parameters of the discovery rule: the profile to run, by
// its OID (profile mode) or as data, and the job of the run.
package com.obviro.redcell.discovery.equipment;

import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryProfileNPC;
import com.obviro.runtime.OWEvent;

public class DiscoverNetworkElementsEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private boolean profileMode;

    public void setProfileMode(boolean profileMode) {
        this.profileMode = profileMode;
    }

    private String discoveryJobID;

    public void setDiscoveryJobID(String discoveryJobID) {
        this.discoveryJobID = discoveryJobID;
    }

    private String discoveryDataKey;

    public void setDiscoveryDataKey(String discoveryDataKey) {
        this.discoveryDataKey = discoveryDataKey;
    }

    private RCDiscoveryProfileNPC discoveryData;

    public void setDiscoveryData(RCDiscoveryProfileNPC discoveryData) {
        this.discoveryData = discoveryData;
    }

    public boolean isProfileMode() {
        return profileMode;
    }

    public String getDiscoveryJobID() {
        return discoveryJobID;
    }

    public String getDiscoveryDataKey() {
        return discoveryDataKey;
    }
}
