// Stand-in for the host platform: a stored action (task data): a task definition to run on its
// targets with its input values, and the schedule that runs it.
package com.obviro.redcell.interfaces.common.action.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ActionDataDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String actionDefId;
    private String description;
    private List<String> targets;
    private Map<String, Serializable> dataValues;
    private String scheduleId;

    public ActionDataDTO() {
    }

    public ActionDataDTO(String actionDefId, String description) {
        this.actionDefId = actionDefId;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActionDefId() {
        return actionDefId;
    }

    public void setActionDefId(String actionDefId) {
        this.actionDefId = actionDefId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    public Map<String, Serializable> getDataValues() {
        return dataValues;
    }

    public void setDataValues(Map<String, Serializable> dataValues) {
        this.dataValues = dataValues;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
