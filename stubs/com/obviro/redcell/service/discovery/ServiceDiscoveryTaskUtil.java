// Stand-in for the host platform: runs the discovery tasks of a service discovery group on its
// devices. Running a task on a device is device work, which the host here does not do: the tasks
// are not run, and nothing is found.
package com.obviro.redcell.service.discovery;

import com.obviro.redcell.service.discovery.api.IServiceDiscoveryGroup;

public class ServiceDiscoveryTaskUtil {

    public void executeGroup(IServiceDiscoveryGroup groupObject, String jobId) {
    }
}
