// Stand-in for the host platform: the IP SLA monitor type's poller.
package com.obviro.broadscope.monitor.ipsla;

public class IPSLAPollingWorker {

    public static String[] getSupportedOIDs() {
        return null;
    }
}
