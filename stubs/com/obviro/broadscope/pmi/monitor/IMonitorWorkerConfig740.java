// Stand-in for the host platform: a worker configuration handler that lists and updates a monitor's attributes.
package com.obviro.broadscope.pmi.monitor;


import com.obviro.broadscope.monitor.MonitorObject;
import java.util.List;
public interface IMonitorWorkerConfig740 {

    List<String> getAttributeIDs(MonitorObject monitor);

    boolean updateConfig(MonitorObject monitor, List<String> selected);
}
