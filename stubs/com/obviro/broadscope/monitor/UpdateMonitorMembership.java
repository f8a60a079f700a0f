// Stand-in for the host platform: the rule that recomputes the targets of monitors.
package com.obviro.broadscope.monitor;

public class UpdateMonitorMembership {
}
