// Stand-in for the host platform: the implementor that runs a task.
package com.obviro.redcell.rci.task;

public interface IRunnableTask57 {

    void initialize(ITask57 task);
}
