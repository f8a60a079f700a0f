// Stand-in for the host platform: the discovery rule. The stand-in's discovery engine sends
// nothing to the network and finds no device: it closes the discovery job, successfully when the
// profile to run exists.
package com.obviro.redcell.discovery.equipment;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.job.Jobs;
import com.obviro.runtime.AbstractRule;

public class DiscoveryNetworkElements extends AbstractRule<DiscoverNetworkElementsEvent> {
    private static final long serialVersionUID = 1L;

    public DiscoveryNetworkElements() {
        super(DiscoverNetworkElementsEvent.class);
    }

    @Override
    public void runRule(DiscoverNetworkElementsEvent event) {
        boolean found = true;
        if (event.isProfileMode()) {
            try {
                found = BOMUtil.result(Factory.getInstance(IOWBOMClient.class), event.getDiscoveryDataKey()) != null;
            } catch (RuntimeException e) {
                found = false;
            }
        }
        Jobs.close(event.getDiscoveryJobID(), found);
    }
}
