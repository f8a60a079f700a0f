/*
 * Declares operations on running monitors addressed by OID: enabling or disabling one or many,
 * reading monitor and summary data, refreshing a monitor and loading seeded monitors, mostly
 * answered with ReturnParams.
 */
package com.obviro.nvsi.monitor;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ReturnParams;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.monitor.MonitorServiceImpl")
public interface IMonitorService {

    ReturnParams enableMonitor(String oid, boolean enable);

    ReturnParams enableMonitors(List<String> oids, boolean enable);

    ReturnParams getMonitorData(String oid);

    Map<String, String> getTargetMonitorData(String monitor, String target);

    /**
     * The two-argument overload omits the isSubComponent flag; getMonitorSummariesData takes a
     * list of OIDs with a single isEquipment flag for all of them.
     */
    ReturnParams getMonitorSummaryData(String oid, boolean isEquipment, boolean isSubComponent);

    ReturnParams getMonitorSummaryData(String oid, boolean isEquipment);

    ReturnParams getMonitorSummariesData(List<String> oids, boolean isEquipment);

    BaseOutParams loadSeededMonitors(List<String> loadOIDs, List<String> updateOIDs);

    ReturnParams refreshMonitor(String monitorOID);

    Map<String, Integer> getPortletSummaryData();
}
