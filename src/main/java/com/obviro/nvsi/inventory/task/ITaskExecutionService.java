/*
 * Service interface for running task definitions against target entities. It loads a task,
 * optionally without auto-execution, and runs it with input, optionally in batch. It reads the
 * schema attributes of a definition and fetches the results of a job by job id, either per key or
 * per action of an action group.
 */
package com.obviro.nvsi.inventory.task;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.task.model.ActionGroupExecutionResult;
import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;

import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.task.TaskExecutionService")
public interface ITaskExecutionService {

    LoadedTaskParams executeBatchTasksWithInput(String entityType, LoadedTaskParams taskParams, String taskDefOID, List<String> targetIds, boolean useBatch);

    /**
     * Takes the same arguments as the overload above, plus a jobId.
     */
    LoadedTaskParams executeBatchTasksWithInput(String entityType, LoadedTaskParams taskParams, String taskDefOID, List<String> targetIds, boolean useBatch, String jobId);

    LoadedTaskParams loadTask(String entityType, String taskDefOID, List<String> targetIds, boolean disableAutoExecute);

    LoadedTaskParams getSchemaAttributes(String taskDefOID);

    Map<String, ActionExecResult> getExecutionResults(String jobId);

    /**
     * Returns one entry per action of the group, each with its own job id and results.
     */
    List<ActionGroupExecutionResult> getActionGroupExecutionResults(String jobId);
}
