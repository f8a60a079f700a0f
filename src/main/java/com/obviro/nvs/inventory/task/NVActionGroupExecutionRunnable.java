/*
 * Runs an action group on a runnable under an existing job: work executes the group through
 * ActionGroupExecutionImpl. dispose then closes the job with the highest status recorded for the
 * group's tasks, so the closing status covers every action that ran.
 */
package com.obviro.nvs.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.job.Jobs;
import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

public class NVActionGroupExecutionRunnable extends NVAbstractRunnable {

	static Logger LOG = OWLog4JUtil.getLogger(NVActionGroupExecutionRunnable.class);
	boolean success = true;

	private String jobId;
	private String id;

	public NVActionGroupExecutionRunnable(RemoteContext context, String jobId, String id) {
		super(context);
		this.id = id;
		this.jobId = jobId;
	}

	@Override
	public void init() {
		
	}

	@Override
	public void work() {
		ActionGroupExecutionImpl impl = Factory.getInstance(ActionGroupExecutionImpl.class);
		impl.execute(jobId, id);
	}

	@Override
	public void dispose() {
		int status = TaskExecutionService.getActionGroupHighestJobStatus(jobId);
		Jobs.close(jobId, status);
	}
}
