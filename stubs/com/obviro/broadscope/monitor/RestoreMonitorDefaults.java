// Stand-in for the host platform: the rule that loads or restores the seeded monitors.
package com.obviro.broadscope.monitor;

public class RestoreMonitorDefaults {
}
