/*
 * Saves a discovery task DTO as a stored task through a task manager, and returns the task's OID,
 * or null when creating or updating throws. apply sends new DTOs to createTask and all others to
 * updateTask. Both paths set the ordinal and the group ID from the profile name given to the
 * constructor. Both copy parameters into the task's user data when the DTO has any, then save that
 * one task. An existing DTO that is not modified returns its OID without any task-manager call.
 */
package com.obviro.nvs.inventory.discovery.functions;

import com.obviro.common.function.Function;
import com.obviro.nvs.inventory.task.TaskFunctions;
import com.obviro.nvsi.inventory.discovery.DiscoveryTaskDTO;
import com.obviro.nvsi.inventory.task.model.TaskParams;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.rci.task.TaskFactory;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.Map;

public class PersistTaskFunction extends Function<DiscoveryTaskDTO, String> {
    /**
     * Created once per function instance and shared by the create and update paths.
     */
    private ITaskMgr57 taskMgr = TaskFactory.createTaskMgr();
    /**
     * Stamped as the group ID on every task this function creates or updates.
     */
    private String profileName;

    public PersistTaskFunction(String discoveryProfileName) {
        profileName = discoveryProfileName;
    }

    @Override
    public String apply(DiscoveryTaskDTO task) {
        // New DTOs have no stored task yet, so they take the create path; all others are looked up
        // by their task OID in updateTask.
        if (task.isNew()) {
            try {
                return createTask(task);
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions are printed and swallowed, so a failed save shows up to callers only
                // as a null result.
                return null;
            }
        } else {
            try {
                return updateTask(task);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private String updateTask(DiscoveryTaskDTO task) throws Exception {
        // Only modified DTOs reach the task manager; otherwise the existing OID is returned
        // unchanged.
        if (task.isModified()) {
            String taskOid = task.getTaskOid();
            int ordinal = task.getOrdinal();
            ITask57 taskObj = taskMgr.getTask(taskOid);
            taskObj.setOrdinal(ordinal);
            taskObj.setGroupID(profileName);
            // Only the update path stamps the last-modified time; createTask does not set it here.
            taskObj.setLastModified(new Date());

            if (task.hasParameters())
                updateTaskWithParams(taskObj, task);

            taskMgr.saveTasks(Lists.newArrayList(taskObj));
            return taskOid;
        }
        return task.getTaskOid();
    }

    private void updateTaskWithParams(ITask57 taskObj, DiscoveryTaskDTO task) {
        // Wraps the DTO attributes in TaskParams so TaskFunctions.input() can turn them into the
        // property map stored in the task's user data.
        TaskParams params = new TaskParams();
        params.setAttributes(task.getAttributes());
        Map<String, ?> inputParams = TaskFunctions.input().apply(params);
        taskObj.getUserData().storeProperties(inputParams);
    }

    private String createTask(DiscoveryTaskDTO task) throws Exception {
        String taskDefOid = task.getTaskDefOid();
        int ordinal = task.getOrdinal();
        ITask57 taskObj = taskMgr.createTask("OWNER", taskDefOid, null, null);
        taskObj.setOrdinal(ordinal);
        taskObj.setStatus(7);
        taskObj.setGroupID(profileName);

        if (task.hasParameters())
            updateTaskWithParams(taskObj, task);

        // The OID is read only after saveTasks returns, and that value is what the caller
        // receives.
        taskMgr.saveTasks(Lists.newArrayList(taskObj));

        String taskOid = taskObj.getOID();
        return taskOid;
    }

}
