// Stand-in for the host platform: the monitor manager: the monitor types and templates.
package com.obviro.broadscope.pmi.monitor;

import com.obviro.component.oci.client.OCIAdaptor;

import java.util.Map;

public interface IMonitorMgr60 {

    Map<String, String> getMonitorTemplates();

    Map<String, String> getMonitorTypes();

    boolean isMonitorType(String monitorType);

    String getMonitorTypeDisplayName(String monitorType);

    OCIAdaptor getMonitorTypeAdaptor(String monitorType);

    MonitorTemplate getMonitorTemplate(String templateName);
}
