// Stand-in for the host platform: the inventory data types of monitor attributes.
package com.obviro.broadscope.monitor;


import com.obviro.polling.IPollingAttributeDef;
public class MonitorTrendableAPI {

    public static int getTypeFromAttribute(IPollingAttributeDef def) {
        return 0;
    }
}
