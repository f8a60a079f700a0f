// Stand-in for the host platform: a group of actions run together, in parallel or one after the
// other, possibly on a schedule.
package com.obviro.redcell.interfaces.common.action.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionGroupDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String executionMode;
    private List<ActionDataDTO> actions = new ArrayList<ActionDataDTO>();
    private String scheduleId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name of an ExecutionMode. */
    public String getExecutionMode() {
        return executionMode;
    }

    public void setExecutionMode(String executionMode) {
        this.executionMode = executionMode;
    }

    public List<ActionDataDTO> getActions() {
        return actions;
    }

    public void setActions(List<ActionDataDTO> actions) {
        this.actions = actions;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
