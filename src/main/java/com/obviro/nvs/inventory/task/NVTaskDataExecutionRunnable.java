/*
 * Runs one task-data item, identified by a numeric id, under a given job on a runnable. It
 * completes that job as successful only when execute returned true and the base runnable reports
 * success.
 */
package com.obviro.nvs.inventory.task;

import RedCell.RCJobUtil;

import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

public class NVTaskDataExecutionRunnable extends NVAbstractRunnable {

	static Logger LOG = OWLog4JUtil.getLogger(NVTaskDataExecutionRunnable.class);
	boolean success = true;

	private String jobId;
	private Long id;

	public NVTaskDataExecutionRunnable(RemoteContext context, String jobId, Long id) {
		super(context);
		this.id = id;
		this.jobId = jobId;
	}

	@Override
	public void init() {
	}

	@Override
	public void work() {

    	TaskDataExecutionImpl impl = new TaskDataExecutionImpl();

    	// The boolean from execute replaces the initial true that dispose reads.
    	success = impl.execute(jobId, id);
	}

	@Override
	public void dispose() {
		// The run failed when execute reported a failure or threw.
		RCJobUtil.JobComplete(jobId,success && isSuccess());
	}
}
