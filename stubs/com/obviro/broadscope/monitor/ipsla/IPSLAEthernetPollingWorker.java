// Stand-in for the host platform: the Ethernet IP SLA monitor type's poller.
package com.obviro.broadscope.monitor.ipsla;

public class IPSLAEthernetPollingWorker {

    public static String[] getSupportedOIDs() {
        return null;
    }
}
