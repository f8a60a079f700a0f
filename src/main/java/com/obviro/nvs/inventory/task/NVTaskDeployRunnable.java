/*
 * Runs task-definition deployment through the task web-service manager as a runnable under a given
 * job, passing the deploy flag and the task definition OIDs straight through, and completes the
 * job in dispose.
 */
package com.obviro.nvs.inventory.task;

import RedCell.RCJobUtil;

import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.redcell.inventory.task.ws.TaskDefWebServiceMgr;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

public class NVTaskDeployRunnable extends NVAbstractRunnable {


	boolean success = true;

	private List<String> tasks;

	private String jobId;

	private boolean deploy;

	public NVTaskDeployRunnable(RemoteContext context,
								String jobId, boolean deploy, List<String> taskDefOIDs) {
		super(context);
		// The list is kept by reference, not copied.
		this.tasks = taskDefOIDs;
		this.deploy = deploy;
		this.jobId = jobId;
	}

	@Override
	public void init() {
	}

	@Override
	public void work() {
   		TaskDefWebServiceMgr.deployTaskWebService(jobId,  deploy, tasks);
	}

	@Override
	public void dispose() {

    	// Nothing in this class sets success to false, so the job fails only when work threw.
    	RCJobUtil.JobComplete(jobId, success && isSuccess());
	}
}
