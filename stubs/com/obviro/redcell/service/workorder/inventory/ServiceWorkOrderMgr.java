// Stand-in for the host platform: the work order manager. A work order is an inventory object
// (SC-WorkOrder) with a Status and the OIDs of its services (ServiceOIDs); applying it applies the
// action to each of its services through the service manager.
package com.obviro.redcell.service.workorder.inventory;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.api.IServiceMgr57;
import com.obviro.redcell.service.workorder.interfaces.IWorkOrderMgr;

import java.util.ArrayList;
import java.util.List;

public class ServiceWorkOrderMgr implements IWorkOrderMgr {

    public static void submitWorkOrder(String workOrderOID, String jobId) {
        IInvObject54 workOrder = workOrder(workOrderOID);
        workOrder.storeProperty("Status", "Submitted");
        InvDataUtilFactory57.createInvObjMgr().saveInvObject(workOrder);
    }

    @Override
    public void deleteServices(String workOrderOID, String jobId) {
        apply(workOrderOID, IServiceMgr57.Action.DELETE, jobId, "Deleted");
    }

    @Override
    public void deployServices(String workOrderOID, String jobId) {
        apply(workOrderOID, IServiceMgr57.Action.DEPLOY, jobId, "Deployed");
    }

    @Override
    public void undeployServices(String workOrderOID, String jobId) {
        apply(workOrderOID, IServiceMgr57.Action.UNDEPLOY, jobId, "Undeployed");
    }

    private static void apply(String workOrderOID, IServiceMgr57.Action action, String jobId, String status) {
        IInvObject54 workOrder = workOrder(workOrderOID);
        @SuppressWarnings("unchecked")
        List<String> services = (List<String>) workOrder.readProperty("ServiceOIDs");
        if (services != null && !services.isEmpty()) {
            Factory.getInstance(IServiceMgr57.class).performAction(action, new ArrayList<String>(services), jobId);
        }
        workOrder.storeProperty("Status", status);
        InvDataUtilFactory57.createInvObjMgr().saveInvObject(workOrder);
    }

    private static IInvObject54 workOrder(String workOrderOID) {
        IDSObjectMgr57 mgr = InvDataUtilFactory57.createInvObjMgr();
        IInvObject54 workOrder = mgr.getInvObject("SC-WorkOrder", workOrderOID);
        if (workOrder == null) {
            throw new InvException("No work order with OID " + workOrderOID);
        }
        return workOrder;
    }
}
