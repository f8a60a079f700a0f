/*
 * Scheduler entry point that runs an action group by its id. It supplies display text for the
 * schedule and makes sure a job exists. It then delegates the run to ActionGroupExecutionImpl and
 * closes the job with the highest status recorded for the group's tasks.
 */
package com.obviro.nvs.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.job.Jobs;
import com.obviro.redcell.ddi.schedule.IScheduleExecutor;
import com.obviro.redcell.interfaces.common.action.IActionGroupService;
import com.obviro.redcell.interfaces.common.action.dto.ActionGroupDTO;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ActionGroupDataExecutor implements IScheduleExecutor<String> {

	static Logger LOG = OWLog4JUtil.getLogger(ActionGroupDataExecutor.class);
	private IActionGroupService service;
	
	@Override
	public String getDescription() {
		return "Action Group";
	}

	@Override
	public String getScheduleDescription(String model) {
		// When no group with that id is found, the description falls back to text built from the
		// raw id, for example "Action Group Data (42)".
		ActionGroupDTO actionGroupData = getService().findById(model);
		
		if (actionGroupData != null) {
			return actionGroupData.getName();
		}
		
		return "Action Group Data (" +model+ ")";
	}

	@Override
	public void execute(String jobId, String model) {
		if (LOG.isDebugEnabled()){
			LOG.debug("Executing ActionGroup: jodId = " + jobId + ", model = " + model);
		}
		// A scheduled run may arrive without a job id, so a new job is created and its id is used
		// for both the run and the close.
		if ((StringUtils.isEmpty(jobId))) {
			String startMsg = "Executing Scheduled Items:";
			jobId = Jobs.create("Redcell-RC:Task", startMsg).id();
			if (LOG.isDebugEnabled()){
				LOG.debug("Created jobid: jodId = " + jobId);
			}
		}

		ActionGroupExecutionImpl impl = Factory.getInstance(ActionGroupExecutionImpl.class);

		impl.execute(jobId, model);

		int status = TaskExecutionService.getActionGroupHighestJobStatus(jobId);
		Jobs.close(jobId, status);
		
	}
	
	public boolean isSystem() {
		return false;
	}

	/**
	 * The service is resolved on first use and kept in the field for later calls.
	 */
	private IActionGroupService getService() {
		if (service == null) {
			service = Factory.getInstance(IActionGroupService.class);
		}
		return service;
	}
}
