// Stand-in for the host platform: a service discovery group: the devices and discovery tasks
// that find the services of one service type.
package com.obviro.redcell.service.discovery.api;

import com.obviro.redcell.service.discovery.DeviceTarget;
import com.obviro.redcell.service.discovery.TaskProxy;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IServiceDiscoveryGroup {

    void setRunDate(Date runDate);

    Date getRunDate();

    List<TaskProxy> getTaskList();

    void setTaskList(List<TaskProxy> taskList);

    String getServiceType();

    void setServiceType(String serviceType);

    String getDescription();

    void setDescription(String description);

    List<DeviceTarget> getDeviceList();

    void setDeviceList(List<DeviceTarget> devTargets);

    void setTargetDiscoveryTasks(Map<String, List<TaskProxy>> targetServiceProxies);

    void setNetworkTaskDefList(List<String> networkTaskDefs);

    void setDeviceTaskDefList(List<String> targetTaskDefList);
}
