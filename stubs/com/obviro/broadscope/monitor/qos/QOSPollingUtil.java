// Stand-in for the host platform: reads the QoS configuration of equipment; no device is reached here.
package com.obviro.broadscope.monitor.qos;


import com.obviro.broadscope.pmi.monitor.qos.QOSConfig;
import java.util.Map;
public class QOSPollingUtil {

    public static QOSConfig getQOSConfiguration(String equipMgrOID, int type, boolean expand) {
        return null;
    }

    public static QOSConfig getQOSConfiguration(String equipMgrOID, int type, boolean expand, boolean refresh, int ifIndex, Map<String,String> subjectKeys, boolean markMonitored) {
        return null;
    }

    public static String getSubscriptionOID(String monitorOID) {
        return null;
    }
}
