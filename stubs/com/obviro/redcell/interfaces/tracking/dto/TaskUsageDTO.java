// Stand-in for the host platform: a task definition among the most used.
package com.obviro.redcell.interfaces.tracking.dto;

import java.io.Serializable;

public class TaskUsageDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String taskId;

    public TaskUsageDTO(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }
}
