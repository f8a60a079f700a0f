// Stand-in for the host platform: performance helpers over the monitors. An attribute ID is "<monitor OID>~<subscription OID>~<attribute>" (a monitor's polling subscription is the monitor itself here), a composite subject OID "<subject OID>~<key type>~<key value>".
package com.obviro.broadscope.performance;

import com.obviro.broadscope.monitor.MonitorEquipState;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.monitor.MonitorTargetNP;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PMUtil {

    private static final String DELIM = "~";

    private static final long DAY = 24L * 3600 * 1000;

    public static String constructAttributeID(String attr, String monitorOID, String subscriptionOID) {
        return monitorOID + DELIM + subscriptionOID + DELIM + attr;
    }

    /** The part before the first '~'; null for an ID without one. */
    public static String extractMonitorOID(String attributeID) {
        int index = attributeID == null ? -1 : attributeID.indexOf(DELIM);
        return index < 0 ? null : attributeID.substring(0, index);
    }

    /** The attribute part of an attribute ID; an ID without '~' is an attribute name already. */
    public static String extractAttributeName(String attributeID) {
        String[] parts = attributeID.split(DELIM);
        return parts.length >= 3 ? parts[2] : parts[parts.length - 1];
    }

    public static String createCompositeSubjectOID(String subjectOID, String keyType, String keyValue) {
        return subjectOID + DELIM + keyType + DELIM + keyValue;
    }

    public static String extractEquipmentOID(String targetOID) {
        return part(targetOID, 0);
    }

    public static String extractSubjectKeyType(String targetOID) {
        return part(targetOID, 1);
    }

    public static String extractSubjectKeyValue(String targetOID) {
        return part(targetOID, 2);
    }

    private static String part(String compositeOID, int index) {
        String[] parts = compositeOID.split(DELIM);
        return index < parts.length ? parts[index] : null;
    }

    /** Object store beans have "<class>::<id>" OIDs; any other OID is a database row's. */
    public static boolean isHibernateOID(String oid) {
        return oid.indexOf("::") < 0;
    }

    /** The monitor, or null when there is none with that OID. */
    public static APMMonitorInfo getMonitorInfo(String monitorOID) {
        MonitorObject monitor = getMonitor(monitorOID);
        if (monitor == null) {
            return null;
        }
        APMMonitorInfo info = new APMMonitorInfo();
        info.setMonitorOID(monitorOID);
        info.setMonitorName((String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_Name"));
        info.setSubscriptionOID(monitorOID);
        Integer interval = (Integer) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_PollingInterval");
        Integer units = (Integer) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits");
        long unitMillis = units == null ? 60000L : units == 1 ? 1000L : units == 3 ? 3600000L : units == 4 ? DAY : 60000L;
        info.setIntervalMillis(interval == null ? 0 : interval * unitMillis);
        return info;
    }

    /** Monitor information is read from the monitors each time, so there is no cache to reset. */
    public static void resetMonitorCache() {
    }

    /** The monitor's attributes: name to display name. */
    public static Map<String, String> getAttributeMap(MonitorObject monitor) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        for (IPollingAttributeDef def : monitor.getFundementalAttributeDefs(true)) {
            attributes.put(def.getName(), def.getDisplayName());
        }
        return attributes;
    }

    public static List<IPollingAttributeDef> getAttributeDefs(String monitorOID, boolean onlyNumeric) {
        MonitorObject monitor = getMonitor(monitorOID);
        return monitor == null ? null : monitor.getFundementalAttributeDefs(onlyNumeric);
    }

    /** The OIDs of the target states of the monitor of a subscription. */
    public static List<String> getMonitorTargetOIDs(String subscriptionOID) {
        return BOMUtil.query(MonitorEquipState.class).where("MonitorOID").eq(subscriptionOID)
                .resultOIDs(Factory.getInstance(IOWBOMClient.class));
    }

    /** The entities of the list that the monitor targets. */
    public static List<String> checkMonitorMembership(String monitorOID, List<String> entityOIDs) {
        List<String> members = new ArrayList<String>();
        MonitorObject monitor = getMonitor(monitorOID);
        if (monitor != null) {
            for (MonitorTargetNP target : monitor.getTargets()) {
                if (entityOIDs.contains(target.getSubjectOID()) && !members.contains(target.getSubjectOID())) {
                    members.add(target.getSubjectOID());
                }
            }
        }
        return members;
    }

    /** The polling period whose data suits a time range: 1 (raw) up to a day, 2 (hourly) up to 30 days, else 3 (daily). */
    public static int getPeriodFromTimeRange(Date start, Date end) {
        long span = end.getTime() - start.getTime();
        return span <= DAY ? 1 : span <= 30 * DAY ? 2 : 3;
    }

    private static MonitorObject getMonitor(String monitorOID) {
        if (monitorOID == null) {
            return null;
        }
        IInvObject54 monitor = InvDataUtilFactory57.createInvObjMgr().getInvObject(MonitorObject.ENTITY_TYPE, monitorOID);
        return monitor instanceof MonitorObject ? (MonitorObject) monitor : null;
    }
}
