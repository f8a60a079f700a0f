// Stand-in for the host platform: the parameters of the rule that finds the default discovery
// profile of the product's branding; the profile stays null when it finds none.
package com.obviro.redcell.discovery.equipment;

import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryProfileNPC;
import com.obviro.runtime.OWEvent;

public class DetectDefaultDiscoveryProfileParams extends OWEvent {
    private static final long serialVersionUID = 1L;

    private RCDiscoveryProfileNPC defaultProfile;

    public RCDiscoveryProfileNPC getDefaultProfile() {
        return defaultProfile;
    }

    public void setDefaultProfile(RCDiscoveryProfileNPC defaultProfile) {
        this.defaultProfile = defaultProfile;
    }
}
