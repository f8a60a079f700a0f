// Stand-in for the host platform: the rule a task schedule fires. Each stored task of the event's
// group runs on its targets under a root job of its own, as a task run on request does; the job
// ends as the task's run ended.
package com.obviro.redcell.inventory.task.schedule;

import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.redcell.inventory.task.Task;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.TaskFactory;
import com.obviro.runtime.AbstractRule;

import RedCell.RCJobUtil;

public class TaskScheduledExecuteRule extends AbstractRule<TaskScheduledExecuteParamSet> {
    private static final long serialVersionUID = 1L;

    public TaskScheduledExecuteRule() {
        super(TaskScheduledExecuteParamSet.class);
    }

    @Override
    public void runRule(TaskScheduledExecuteParamSet event) {
        for (ITask57 task : TaskFactory.createTaskMgr().getTasks(event.getGroupID(), null)) {
            String name = TaskFactory.createTaskDefMgr().getTaskDefinitionNPC(task.getTaskDefOID()).getName();
            String jobId = RCJobUtil.createRootJob(Task.class.getName(),
                    RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106L, name), null);
            RCJobUtil.JobComplete(jobId, task.execute(jobId) == 0);
        }
    }
}
