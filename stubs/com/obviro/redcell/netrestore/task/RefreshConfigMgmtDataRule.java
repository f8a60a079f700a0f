// Stand-in for the host platform: the rule that refreshes the configuration management data (the
// summaries of the devices' backups and schedules) after a schedule changed. This server keeps no
// such summaries (it reads schedules from the scheduler itself), so there is nothing to refresh.
package com.obviro.redcell.netrestore.task;

import com.obviro.runtime.AbstractRule;

public class RefreshConfigMgmtDataRule extends AbstractRule<RefreshConfigMgmtDataParamSet> {
    private static final long serialVersionUID = 1L;

    public RefreshConfigMgmtDataRule() {
        super(RefreshConfigMgmtDataParamSet.class);
    }

    @Override
    public void runRule(RefreshConfigMgmtDataParamSet event) {
    }
}
