// Stand-in for the host platform: the work order manager: applies a work order to its services.
package com.obviro.redcell.service.workorder.interfaces;

public interface IWorkOrderMgr {

    void deleteServices(String workOrderOID, String jobId);

    void deployServices(String workOrderOID, String jobId);

    void undeployServices(String workOrderOID, String jobId);
}
