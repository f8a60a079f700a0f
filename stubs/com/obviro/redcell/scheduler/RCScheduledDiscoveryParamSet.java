// Stand-in for the host platform: the event of a scheduled discovery.
package com.obviro.redcell.scheduler;

import com.obviro.runtime.OWEvent;

public class RCScheduledDiscoveryParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;
}
