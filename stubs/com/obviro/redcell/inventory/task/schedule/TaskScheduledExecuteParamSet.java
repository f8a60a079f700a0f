// Stand-in for the host platform: the event of a scheduled run of the tasks of one group.
package com.obviro.redcell.inventory.task.schedule;

import com.obviro.runtime.OWEvent;

public class TaskScheduledExecuteParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String groupID;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
