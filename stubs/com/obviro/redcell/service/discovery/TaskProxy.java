// Stand-in for the host platform: a task of a service discovery group: a task definition, run on
// a target device or without one, in order.
package com.obviro.redcell.service.discovery;

import java.io.Serializable;

public class TaskProxy implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean includeExecution;
    private String taskDefOID;
    private int ordinal;
    private boolean targetlessTask;
    private String targetOID;

    public boolean isIncludeExecution() {
        return includeExecution;
    }

    public void setIncludeExecution(boolean includeExecution) {
        this.includeExecution = includeExecution;
    }

    public String getTaskDefOID() {
        return taskDefOID;
    }

    public void setTaskDefOID(String taskDefOID) {
        this.taskDefOID = taskDefOID;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public boolean isTargetlessTask() {
        return targetlessTask;
    }

    public void setTargetlessTask(boolean targetlessTask) {
        this.targetlessTask = targetlessTask;
    }

    public void setTargetOID(String targetOID) {
        this.targetOID = targetOID;
    }
}
