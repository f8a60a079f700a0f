// Stand-in for the host platform: the monitor manager. The one monitor type kept here is the basic ICMP monitor (PM:ICMPMonitor), whose worker configuration (bound by that name) lists the attributes it polls; no monitor templates are kept.
package com.obviro.broadscope.monitor;

import com.obviro.broadscope.pmi.monitor.IMonitorMgr60;
import com.obviro.broadscope.pmi.monitor.MonitorTemplate;
import com.obviro.component.oci.client.OCIAdaptor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MonitorMgr implements IMonitorMgr60 {

    public static final String ICMP_MONITOR = "PM:ICMPMonitor";

    private static final Map<String, String> TYPES = Collections.singletonMap(ICMP_MONITOR, "ICMP Monitor");

    @Override
    public Map<String, String> getMonitorTemplates() {
        return new LinkedHashMap<String, String>();
    }

    @Override
    public Map<String, String> getMonitorTypes() {
        return new LinkedHashMap<String, String>(TYPES);
    }

    @Override
    public boolean isMonitorType(String monitorType) {
        return TYPES.containsKey(monitorType);
    }

    @Override
    public String getMonitorTypeDisplayName(String monitorType) {
        return TYPES.get(monitorType);
    }

    /** The classes that poll monitors of the type and route their results. */
    @Override
    public OCIAdaptor getMonitorTypeAdaptor(String monitorType) {
        Map<String, String> settings = new LinkedHashMap<String, String>();
        settings.put("WorkerClassName", "com.obviro.broadscope.monitor.BasicPollingWorker");
        settings.put("RouterClassName", "com.obviro.broadscope.monitor.BasicResultRouter");
        return new OCIAdaptor(settings);
    }

    @Override
    public MonitorTemplate getMonitorTemplate(String templateName) {
        return null;
    }
}
