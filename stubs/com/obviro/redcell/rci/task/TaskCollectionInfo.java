// Stand-in for the host platform: whether a created task is a task collection, and its id.
package com.obviro.redcell.rci.task;

public class TaskCollectionInfo {

    private final boolean taskCollection;
    private final String taskCollectionId;

    public TaskCollectionInfo(boolean taskCollection, String taskCollectionId) {
        this.taskCollection = taskCollection;
        this.taskCollectionId = taskCollectionId;
    }

    public boolean isTaskCollection() {
        return taskCollection;
    }

    public String getTaskCollectionId() {
        return taskCollectionId;
    }
}
