// Stand-in for the host platform: hands out the task and task definition managers.
package com.obviro.redcell.rci.task;

public class TaskFactory {

    public static ITaskMgr57 createTaskMgr() {
        return new ITaskMgr57();
    }

    public static ITaskDefMgr57 createTaskDefMgr() {
        return new ITaskDefMgr57();
    }
}
