// Stand-in for the host platform: the name of the rule that refreshes the configuration
// management data (summaries that this server does not keep: it is not a rule here).
package com.obviro.redcell.netrestore.task;

public class RefreshConfigMgmtDataRule {
}
