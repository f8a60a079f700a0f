// Stand-in for the host platform: hands out the monitor manager.
package com.obviro.broadscope.pmi.monitor;

import com.obviro.broadscope.monitor.MonitorMgr;

public class MonitorMgrFactory {
    private static final IMonitorMgr60 MONITOR_MGR = new MonitorMgr();

    public static IMonitorMgr60 getMonitorMgr() {
        return MONITOR_MGR;
    }
}
