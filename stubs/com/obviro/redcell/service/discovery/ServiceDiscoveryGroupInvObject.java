// Stand-in for the host platform: a service discovery group as an inventory object; what it holds
// is kept as its properties.
package com.obviro.redcell.service.discovery;

import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.service.discovery.api.IServiceDiscoveryGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDiscoveryGroupInvObject extends AbstractBaseDomainObject implements IServiceDiscoveryGroup {

    @Override
    public void setRunDate(Date runDate) {
        storeProperty("RunDate", runDate);
    }

    @Override
    public Date getRunDate() {
        return (Date) readProperty("RunDate");
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<TaskProxy> getTaskList() {
        return (List<TaskProxy>) readProperty("TaskList");
    }

    @Override
    public void setTaskList(List<TaskProxy> taskList) {
        storeProperty("TaskList", new ArrayList<TaskProxy>(taskList));
    }

    @Override
    public String getServiceType() {
        return (String) readProperty("ServiceType");
    }

    @Override
    public void setServiceType(String serviceType) {
        storeProperty("ServiceType", serviceType);
    }

    @Override
    public String getDescription() {
        return (String) readProperty("Description");
    }

    @Override
    public void setDescription(String description) {
        storeProperty("Description", description);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<DeviceTarget> getDeviceList() {
        return (List<DeviceTarget>) readProperty("DeviceList");
    }

    @Override
    public void setDeviceList(List<DeviceTarget> devTargets) {
        storeProperty("DeviceList", new ArrayList<DeviceTarget>(devTargets));
    }

    @Override
    public void setTargetDiscoveryTasks(Map<String, List<TaskProxy>> targetServiceProxies) {
        storeProperty("TargetDiscoveryTasks", new HashMap<String, List<TaskProxy>>(targetServiceProxies));
    }

    @Override
    public void setNetworkTaskDefList(List<String> networkTaskDefs) {
        storeProperty("NetworkTaskDefList", new ArrayList<String>(networkTaskDefs));
    }

    @Override
    public void setDeviceTaskDefList(List<String> targetTaskDefList) {
        storeProperty("DeviceTaskDefList", new ArrayList<String>(targetTaskDefList));
    }
}
