/*
 * Schedule executor whose model is an action-data record id. getScheduleDescription names a
 * schedule after the stored record's description, and execute makes sure a job id exists, creating
 * a new job when none is given, before handing the record id to TaskDataExecutionImpl.
 */
package com.obviro.nvs.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.job.Jobs;
import com.obviro.nvsi.inventory.task.ITaskDataService;
import com.obviro.nvsi.inventory.task.model.TaskDataParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.ddi.schedule.IScheduleExecutor;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TaskDataExecutor implements IScheduleExecutor<Long> {

    static Logger LOG = OWLog4JUtil.getLogger(TaskDataExecutor.class);
    /**
     * Fetched lazily through getService on first use and reused afterwards.
     */
    private ITaskDataService service;

    public String getDescription() {
        return "Action";
    }

    /**
     * Uses the first record's description when the lookup succeeds with a record; otherwise falls back to a
     * label such as "Task Data (42)" for model 42.
     */
    public String getScheduleDescription(Long model) {

        SimpleModelParams<TaskDataParams> actionData = getService().getActionData(model);

        // A failed lookup or an empty result list both lead to the generic label below.
        if (actionData.isSuccess() && !actionData.getModel().isEmpty()) {

            TaskDataParams taskDataParams = actionData.getModel()
                    .get(0);
            return taskDataParams.getDescription();
        }

        return "Task Data (" + model + ")";
    }

    public void execute(String jobId, Long model) {


        if (LOG.isDebugEnabled()) {
            LOG.debug("Executing TaskData: jodId = " + jobId + ", model = " + model);
        }

        // A null or empty job id means the caller has no job, so a new one is created and its id
        // is used for the run.
        if (StringUtils.isEmpty(jobId)) {
            String startMsg = "Executing Scheduled Items:";
            jobId = Jobs.create("Redcell-RC:Task", startMsg)
                    .id();


            if (LOG.isDebugEnabled()) {
                LOG.debug("Created jobid: jodId = " + jobId);
            }
        }

        TaskDataExecutionImpl execution = Factory.getInstance(TaskDataExecutionImpl.class);
        // The boolean result is not checked; failures are reported only through
        // TaskDataExecutionImpl's logging.
        execution.execute(jobId, model);


    }

    public boolean isSystem() {
        return false;
    }

    private ITaskDataService getService() {
        if (service == null) {
            service = Factory.getInstance(ITaskDataService.class);
        }
        return service;
    }
}
