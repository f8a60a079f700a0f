// Stand-in for the host platform: a monitor template.
package com.obviro.broadscope.pmi.monitor;

public class MonitorTemplate {
}
