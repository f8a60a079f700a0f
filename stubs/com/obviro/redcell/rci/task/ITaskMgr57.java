// Stand-in for the host platform: creates, reads, saves and runs tasks. Tasks are kept in the
// object store (see TaskInvObject).
package com.obviro.redcell.rci.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.redcell.inventory.task.Task;
import com.obviro.redcell.inventory.task.TaskInvObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ITaskMgr57 {

    private static IOWBOMClient bom() {
        return OWBOMEJBOptimisticClient.getBOMClient();
    }

    /** The task gets an input (user data) of its definition's schema, when it has one. */
    public ITask57 createTask(String owner, String taskDefOID, String targetOID) {
        ITaskDefinition57 taskDef = TaskFactory.createTaskDefMgr().getTaskDefinitionNPC(taskDefOID);
        return createTask(owner, taskDef, targetOID, input(taskDef));
    }

    /** A new input (user data) of the definition's schema; null when it has none. */
    public static IInvObject54 input(ITaskDefinition57 taskDef) {
        String schema = taskDef.getSchemaOID();
        IDSObjectMgr57 objects = Factory.getInstance(IDSObjectMgr57.class);
        return schema == null ? null
                : schema.contains("::") ? objects.createInvObject(new OWOID(schema)) : objects.createInvObject(schema);
    }

    public ITask57 createTask(String owner, String taskDefOID, String targetOID, IInvObject54 userData) {
        return createTask(owner, TaskFactory.createTaskDefMgr().getTaskDefinitionNPC(taskDefOID), targetOID, userData);
    }

    public ITask57 createTask(String owner, ITaskDefinition57 taskDef, String targetOID, IInvObject54 userData) {
        return new TaskInvObject(taskDef, owner,
                targetOID == null ? null : Collections.singletonList(targetOID), null, userData);
    }

    /** One task for each definition and target. */
    public List<ITask57> createTasks(String owner, List<String> taskDefOIDs, List<String> targetOIDs) {
        List<ITask57> tasks = new ArrayList<ITask57>();
        for (String taskDefOID : taskDefOIDs) {
            for (String targetOID : targetOIDs) {
                tasks.add(createTask(owner, taskDefOID, targetOID));
            }
        }
        return tasks;
    }

    /** The stored task with this OID, or null. */
    public ITask57 getTask(String taskOid) {
        try {
            return (ITask57) BOMUtil.result(bom(), Task.class, taskOid);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The stored tasks of the group. */
    public List<ITask57> getTasks(String groupID, String contextOID) {
        return BOMUtil.query(Task.class).where("GroupID").eq(groupID).results(bom());
    }

    public IOWBCDTValidationError saveTasks(List<ITask57> tasks) {
        for (ITask57 task : tasks) {
            saveTask(task);
        }
        return null;
    }

    static void saveTask(ITask57 task) {
        ((TaskInvObject) task).getObjImpl().setNew(false);
        bom().commitObject((Task) task);
    }

    /** Runs the tasks one after the other under the job. */
    public void executeTasks(String jobId, List<ITask57> tasks) {
        for (ITask57 task : tasks) {
            task.execute(jobId);
        }
    }
}
