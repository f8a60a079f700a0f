// Stand-in for the host platform: creates and saves the task that runs a definition on a list of
// targets. The stand-in makes one task for all the targets; it makes no task collections.
package com.obviro.redcell.inventory.task;

import com.obviro.common.collections.Tuples;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefinition57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.rci.task.TaskCollectionInfo;
import com.obviro.redcell.rci.task.TaskFactory;

import java.util.List;
import java.util.Map;

public class TaskCollectionMgr {
    private static final TaskCollectionMgr INSTANCE = new TaskCollectionMgr();

    public static TaskCollectionMgr getInstance() {
        return INSTANCE;
    }

    public static boolean isCollectionTask(ITask57 taskObj) {
        return false;
    }

    public Tuples.T2<ITask57, TaskCollectionInfo> createTask(String entityType, Map<String, ?> inputParams,
            ITaskDefinition57 taskDef, List<String> targetIds, String groupId) {
        return createTask(entityType, inputParams, taskDef, targetIds, groupId, null);
    }

    /** The task with the input stored into its user data (a new one of the definition's schema when none is given). */
    public Tuples.T2<ITask57, TaskCollectionInfo> createTask(String entityType, Map<String, ?> inputParams,
            ITaskDefinition57 taskDef, List<String> targetIds, String groupId, IInvObject54 given) {
        IInvObject54 userData = given == null ? ITaskMgr57.input(taskDef) : given;
        if (inputParams != null && userData != null) {
            userData.storeProperties(inputParams);
        }
        ITask57 task = new TaskInvObject(taskDef, taskDef.getOwner(), targetIds, groupId, userData);
        return Tuples.t(task, new TaskCollectionInfo(false, null));
    }

    /** Gives the task new targets and input; a null task gives a null result. */
    public Tuples.T2<ITask57, TaskCollectionInfo> updateTask(ITask57 task, String entityType, Map<String, ?> inputParams,
            String taskDefOID, String taskCollectionId, List<String> targetIds) {
        if (task == null) {
            return Tuples.t(null, null);
        }
        ((TaskInvObject) task).setTargetOIDs(targetIds);
        if (inputParams != null && task.getUserData() != null) {
            task.getUserData().storeProperties(inputParams);
        }
        return Tuples.t(task, new TaskCollectionInfo(false, null));
    }

    public ITask57 getTask(String taskId) {
        return TaskFactory.createTaskMgr().getTask(taskId);
    }

    public ITask57 createTaskFromTaskCollection(ITask57 task, String targetTaskDefId, List<String> targetIds) {
        return task;
    }

    /** Stores the task in the object store. */
    public boolean saveTask(Tuples.T2<ITask57, TaskCollectionInfo> taskResult, ITaskDefinition57 taskDef) {
        TaskFactory.createTaskMgr().saveTasks(java.util.Collections.singletonList(taskResult.e0));
        return true;
    }
}
