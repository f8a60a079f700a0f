/*
 * Runs an action group by loading the group, writing an audit entry and registering the job id
 * with the group's id and execution mode in a shared expiring map. It then executes each action in
 * list order through one TaskDataExecutionImpl. Through the static map, other classes in the
 * package can ask by job id whether a job belongs to an action group and which mode it runs in.
 */
package com.obviro.nvs.inventory.task;

import RedCell.RCJobUtil;

import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.collections.Tuples;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.job.Jobs;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.redcell.interfaces.common.action.IActionGroupService;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.interfaces.common.action.dto.ActionGroupDTO;
import com.obviro.redcell.interfaces.common.action.dto.ExecutionMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ActionGroupExecutionImpl {
	static Logger LOG = OWLog4JUtil.getLogger(ActionGroupExecutionImpl.class);
	
	/**
	 * Entries expire 15 minutes after they are put, not after last access, so both lookups below
	 * treat the job as unknown once that time has passed.
	 */
	private static Map<String, Tuples.T2<String, ExecutionMode>> actionGroupJobs;

	private static final String MSG_CAT = "ActionGroup";

	static {
		actionGroupJobs = ExpiringMap.builder()
				.expiration(15L, TimeUnit.MINUTES)
				.expirationPolicy(ExpiringMap.ExpirationPolicy.CREATED)
				.build();
	}
	public void execute(String jobId, String id) {
		//1. Look up the action group to find its actions
		ActionGroupDTO actionGroupData = FactoryBindingUtil.createBindingOrGet(IActionGroupService.class).findById(id);

		//2. Create audit entry for the ActionGroup
		if (actionGroupData != null) {
			RCJobUtil.logAudit(700, new OWOID(actionGroupData.getId()), jobId, "RC" );
			ExecutionMode mode = IValueEnum.Resolver.resolve(ExecutionMode.class, actionGroupData.getExecutionMode());
			// Registration comes before any action runs, so lookups by this job id already answer
			// while the actions execute.
			actionGroupJobs.put(jobId, Tuples.t(id, mode));

			TaskDataExecutionImpl impl = new TaskDataExecutionImpl();

			List<ActionDataDTO> actions = actionGroupData.getActions();
			if (CollectionUtils.isNotEmpty(actions)) {
				for (ActionDataDTO action : actions) {
					// In SEQUENTIAL_HOE mode the highest job status is checked before each action;
					// once it equals 2, the job gets an error entry and the remaining actions are
					// skipped, while other modes run every action.
					if (mode == ExecutionMode.SEQUENTIAL_HOE && TaskExecutionService.getActionGroupHighestJobStatus(jobId) == 2) {
						Jobs.error(jobId, MSG_CAT, 300);
						return;
					}
					impl.execute(jobId, action.getId());
				}
			}
		} else {
			LOG.error("Could not find action group to execute with id: " + id );
		}
	}

	static boolean isActionGroupJob(String jobId) {
		return actionGroupJobs.get(jobId) != null ? Boolean.TRUE : Boolean.FALSE;
	}

	static ExecutionMode getExecutionMode(String jobId) {
		Tuples.T2<String, ExecutionMode> t = actionGroupJobs.get(jobId);
		if (t != null) return t.e1;
		// Unknown or expired jobs default to PARALLEL.
		return ExecutionMode.PARALLEL;
	}
}
