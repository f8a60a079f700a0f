// Stand-in for the host platform: the event of a scheduled discovery: the profile to run.
package com.obviro.redcell.scheduler;

import com.obviro.runtime.OWEvent;

public class ScheduledNetworkDiscoveryEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String profileOID;

    public String getProfileOID() {
        return profileOID;
    }

    public void setProfileOID(String profileOID) {
        this.profileOID = profileOID;
    }

    private Object profileName;

    public Object getProfileName() {
        return profileName;
    }

    public void setProfileName(Object profileName) {
        this.profileName = profileName;
    }
}
