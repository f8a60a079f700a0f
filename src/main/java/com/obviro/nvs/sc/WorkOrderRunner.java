/*
 * Runs one work-order action (submit, delete, deploy or undeploy) over a list of work order OIDs
 * as a job, passing the inherited job id with each call. The constructor fixes the OID list and
 * the action type. work() then walks every OID in order. Any exception clears the inherited
 * success flag that getSuccess() reports, and the remaining OIDs are still processed.
 */
package com.obviro.nvs.sc;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.nvsi.sc.WorkOrderActionType;
import com.obviro.redcell.service.workorder.interfaces.IWorkOrderMgr;
import com.obviro.redcell.service.workorder.inventory.ServiceWorkOrderMgr;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

public class WorkOrderRunner extends NVJobRunnable {
	List<String> workOrderOIDS;
	WorkOrderActionType type;

	public WorkOrderRunner(RemoteContext context, String jobId, String jobName,
			List<String> workOrderOIDS, WorkOrderActionType type) {
		super(context, jobId, jobName);
		this.type = type;
		this.workOrderOIDS = workOrderOIDS;
	}

	@Override
	public boolean getSuccess() {
		return success;
	}

	@Override
	public void work() {
		// Submit goes through the static ServiceWorkOrderMgr call, while the other three actions
		// look up IWorkOrderMgr from Factory for each OID. Any other action type does nothing
		// here.
		for (String workOrderOID : workOrderOIDS) {
			try {
				if (type == WorkOrderActionType.SUBMIT) {
					ServiceWorkOrderMgr.submitWorkOrder(workOrderOID, id);
				} else if (type == WorkOrderActionType.DELETE) {
					Factory.getInstance(IWorkOrderMgr.class).deleteServices(
							workOrderOID, id);
				} else if (type == WorkOrderActionType.DEPLOY) {
					Factory.getInstance(IWorkOrderMgr.class).deployServices(
							workOrderOID, id);
				} else if (type == WorkOrderActionType.UNDEPLOY) {
					Factory.getInstance(IWorkOrderMgr.class).undeployServices(
							workOrderOID, id);
				}
			} catch (Exception e) {
				// Nothing in this class sets the flag back to true, so one failed OID marks the
				// whole job unsuccessful.
				success = false;
			}
		}
	}

}
