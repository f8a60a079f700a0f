/*
 * Runs a list of tasks under one job and gathers a result per task or per target into a map cached
 * under that job. When the parent job is an action-group job, it also pushes a result item to the
 * parent. A single failing task marks the whole run unsuccessful. dispose completes the job, and
 * also the parent job when that parent is outside an action group.
 */
package com.obviro.nvs.inventory.task;

import RedCell.RCJobUtil;

import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.nvsi.inventory.task.model.ActionGroupExecutionResult;
import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;
import com.obviro.redcell.inventory.task.TaskCollectionMgr;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Executes a collection of tasks.
 */
public class NVTaskRunnable extends NVAbstractRunnable {

	boolean success = true;
	/**
	 * Set only by the second constructor; it makes non-collection tasks run advancedPreview
	 * instead of execute.
	 */
	boolean advancedPreview = false;
	List<ITask57> tasks;
	String jobId;
	/**
	 * Set only by the third constructor and null otherwise, in which case dispose completes no
	 * parent job.
	 */
	String parentJobId;

	public NVTaskRunnable(RemoteContext context, String jobId, List<ITask57> tasks) {
		super(context);
		this.tasks = tasks;
		this.jobId = jobId;
	}

	public NVTaskRunnable(RemoteContext context, String jobId, List<ITask57> tasks, boolean advancedPreview) {
		super(context);
		this.tasks = tasks;
		this.jobId = jobId;
		this.advancedPreview = advancedPreview;
	}

	public NVTaskRunnable(RemoteContext context, String parentJobId, String jobId, List<ITask57> tasks) {
		super(context);
		this.tasks = tasks;
		this.jobId = jobId;
		this.parentJobId = parentJobId;
	}

	@Override
	public void init() {
	}

	@Override
	public void work() {
		if (CollectionUtils.isNotEmpty(tasks)) {
			Map<String, ActionExecResult> results = Maps.newHashMap();

			for(ITask57 taskObj : tasks) {
				int status;
				if (TaskCollectionMgr.isCollectionTask(taskObj)) {
					// Collection tasks always execute, even in advanced-preview mode.
					status = taskObj.execute(jobId, true);
				} else {
					status = advancedPreview ? taskObj.advancedPreview(jobId) : taskObj.execute(jobId);
				}
				boolean isSuccess = status == 0;
				// Status 0 counts as success; any other status sets success to false for the rest
				// of the run, and it is never reset.
				if (!isSuccess) success = false;
				try {
					Map<String, ActionExecResult> tr = taskObj.getResults();
					if (tr != null && !tr.isEmpty()) {
						// Results are merged by key, so a later task that reports the same key
						// replaces the earlier entry.
						results.putAll(tr);
					} else {
						// A task without its own results gets one synthesized entry keyed by its
						// target OID, using the status details or a default message; with no
						// target OID, nothing is recorded.
						if (taskObj.getTargetOID() != null) {
							// Create a result and add to the cache.
							results.put(taskObj.getTargetOID(),
									(!isSuccess) ?
											ActionExecResult.failed( (StringUtils.isNotBlank(taskObj.getStatusDetails())) ? taskObj.getStatusDetails() : "-> No Results were returned. See Job or Audit details for more information"
													,taskObj.getTargetOID())
											:
											ActionExecResult.success((StringUtils.isNotBlank(taskObj.getStatusDetails())) ? taskObj.getStatusDetails() : "-> No Results were returned. See Job or Audit details for more information"
													,taskObj.getTargetOID())
							);
						}
					}
				} catch (Throwable e) {
					// do nothing;
				}
			}

			// Cache results from tasks
			if (!results.isEmpty()) {
				TaskExecutionService.addToResultCache(jobId, results);
			}

			// Cache action group result item
			if (ActionGroupExecutionImpl.isActionGroupJob(parentJobId) && !results.isEmpty()) {
				ActionGroupExecutionResult resultItem = new ActionGroupExecutionResult(jobId, results);
				TaskExecutionService.updateActionGroupResultCache(parentJobId, success, resultItem);
			}
		}
	}

	@Override
	public void dispose() {
		RCJobUtil.JobComplete(jobId,success && isSuccess());
		if (parentJobId != null) {
			// An action-group parent is not completed here because the group's own executor closes
			// it; once its 15-minute registration has expired, it counts as an ordinary parent and
			// is completed here.
			if (!ActionGroupExecutionImpl.isActionGroupJob(parentJobId)) {
				RCJobUtil.JobComplete(parentJobId, success && isSuccess());
			}
		}
	}
}
