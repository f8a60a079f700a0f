// Stand-in for the host platform: tracks which mediation server serves which device. No mediation
// server is assigned devices here.
package com.obviro.mbeans;

import com.obviro.oware.core.mediation.agent.OWAssignmentBean;

public class OWMedServerTrackerMBean {

    private static final OWMedServerTrackerMBean INSTANCE = new OWMedServerTrackerMBean();

    public static OWMedServerTrackerMBean getInstance() {
        return INSTANCE;
    }

    /** The mediation server assigned the device at this address, or null. */
    public OWAssignmentBean getAgent(String deviceIp) {
        return null;
    }
}
