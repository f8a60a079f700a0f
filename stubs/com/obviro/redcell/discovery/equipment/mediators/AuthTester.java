// Stand-in for the host platform: the rule that tests credentials on an address. The stand-in's
// discovery engine sends nothing to the network: no device answers, and it reports the finish.
package com.obviro.redcell.discovery.equipment.mediators;

import com.obviro.redcell.discovery.equipment.RCDiscoveryMessageEvent;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoverySetupEvent;
import com.obviro.runtime.AbstractRule;

import java.util.Collections;

public class AuthTester extends AbstractRule<RCDiscoverySetupEvent> {
    private static final long serialVersionUID = 1L;

    /** The engine's code of the finish message. */
    private static final int FINISH = 6;

    public AuthTester() {
        super(RCDiscoverySetupEvent.class);
    }

    @Override
    public void runRule(RCDiscoverySetupEvent event) {
        new RCDiscoveryMessageEvent(event.getJobID(), FINISH, Collections.emptyMap()).publish();
    }
}
