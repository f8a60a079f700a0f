// Stand-in for the host platform: the rule a discovery schedule fires. It runs the stored profile
// as a discovery on request does: under a root job of the network discovery log, through the
// discovery rule, which closes the job.
package com.obviro.redcell.scheduler;

import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.discovery.equipment.DiscoverNetworkElementsEvent;
import com.obviro.runtime.AbstractRule;

import oware.job.CreateRootJobEvent;

public class ScheduledNetworkDiscovery extends AbstractRule<ScheduledNetworkDiscoveryEvent> {
    private static final long serialVersionUID = 1L;

    public ScheduledNetworkDiscovery() {
        super(ScheduledNetworkDiscoveryEvent.class);
    }

    @Override
    public void runRule(ScheduledNetworkDiscoveryEvent event) {
        IOWRuleEngineClient engine = new IOWRuleEngineClient();
        CreateRootJobEvent job = new CreateRootJobEvent();
        job.setLogCategoryName("RC_NETWORK_DISCOVERY");
        job.setDescription(OWMSGQuery.fetchMessageWithSubstitution("RC_NETWORK_DISCOVERY", 50L, event.getProfileName()));
        engine.callRule("oware.job.CreateRootJob", job);

        DiscoverNetworkElementsEvent discovery = new DiscoverNetworkElementsEvent();
        discovery.setProfileMode(true);
        discovery.setDiscoveryDataKey(event.getProfileOID());
        discovery.setDiscoveryJobID(job.getJobID());
        engine.callRule("com.obviro.redcell.discovery.equipment.DiscoveryNetworkElements", discovery);
    }
}
