// Stand-in for the host platform: the event of the rule that refreshes the configuration
// management data after a schedule changed.
package com.obviro.redcell.netrestore.task;

import com.obviro.runtime.OWEvent;

public class RefreshConfigMgmtDataParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;
}
