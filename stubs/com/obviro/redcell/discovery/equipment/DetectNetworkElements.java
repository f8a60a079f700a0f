// Stand-in for the host platform: the inspection rule. The stand-in's discovery engine sends
// nothing to the network: it reports the start of the inspection, then each network's addresses
// as giving no response (no device found), then the finish.
package com.obviro.redcell.discovery.equipment;

import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryNetworkNPC;
import com.obviro.runtime.AbstractRule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DetectNetworkElements extends AbstractRule<RCNetworkDiscoveryEvent> {
    private static final long serialVersionUID = 1L;

    /** The engine's message codes: start, no response, finish. */
    private static final int INIT = 0;
    private static final int NO_RESPONSE = 3;
    private static final int FINISH = 6;

    public DetectNetworkElements() {
        super(RCNetworkDiscoveryEvent.class);
    }

    @Override
    public void runRule(RCNetworkDiscoveryEvent event) {
        String jobId = event.getJobID();
        new RCDiscoveryMessageEvent(jobId, INIT, Collections.emptyMap()).publish();
        Map<String, Long> noResponse = new HashMap<String, Long>();
        Map<RCDiscoveryNetworkNPC, ?> networks = event.getDiscoverySetup().getNetworkAuths();
        if (networks != null) {
            for (RCDiscoveryNetworkNPC network : networks.keySet()) {
                if (!network.getExclude()) {
                    noResponse.put(network.getEndAddress() == null || network.getEndAddress().isEmpty()
                            ? network.getStartAddress() : network.getStartAddress() + "-" + network.getEndAddress(), 0L);
                }
            }
        }
        if (!noResponse.isEmpty()) {
            new RCDiscoveryMessageEvent(jobId, NO_RESPONSE, noResponse).publish();
        }
        new RCDiscoveryMessageEvent(jobId, FINISH, Collections.emptyMap()).publish();
    }
}
