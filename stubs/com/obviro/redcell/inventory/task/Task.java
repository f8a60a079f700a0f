// Stand-in for the host platform: a task as the object store keeps it (found by class and
// attributes such as "GroupID"); TaskInvObject is its inventory object.
package com.obviro.redcell.inventory.task;

import com.obviro.runtime.IOWBean;

public interface Task extends IOWBean {
}
