// Stand-in for the host platform: the service manager: actions on services, run under a job.
package com.obviro.redcell.service.api;

import java.util.List;

public interface IServiceMgr57 {

    /** The actions on services. */
    enum Action {
        DEPLOY, UNDEPLOY, DELETE, SPOOF, DEVICE_REDEPLOY, CLEAN, SUSPEND, RESUME
    }

    void renameService(String serviceId, String name, String jobId);

    void performAction(Action action, List<String> serviceIds, String jobId);

    /** A new, unsaved copy of a service (and of its members) under a new name. */
    IService57 copyService(String serviceId, String name, String customerOID, boolean isTemplate);

    void monitorService(String serviceId, String jobId);

    void unmonitorService(String serviceId, String jobId);
}
