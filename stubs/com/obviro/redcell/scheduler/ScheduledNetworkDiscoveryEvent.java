// Stand-in for the host platform: ScheduledNetworkDiscoveryEvent.
package com.obviro.redcell.scheduler;

public class ScheduledNetworkDiscoveryEvent {

    private String profileOID;

    public void setProfileOID(String profileOID) {
        this.profileOID = profileOID;
    }

    private Object profileName;

    public void setProfileName(Object profileName) {
        this.profileName = profileName;
    }
}
