/*
 * Mutable Serializable bean that carries a stored action between callers and the service. Only id
 * decides whether the action counts as new or stored. The constructors set actionDefId at most, so
 * targets, attributes and schedule start null.
 */
package com.obviro.nvsi.inventory.task.model;

import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.model.BeanObject;

import java.io.Serializable;
import java.util.List;

/**
 * A stored action (task data): the task definition it runs, its targets, its input values as an
 * attribute model, and its schedule.
 */
public class TaskDataParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, so null can mean not yet stored; assigning any id, even 0, makes isNew return
     * false.
     */
    private Long id;
    private String actionDefId;
    private String description;
    private String targetType;
    /**
     * Held by reference with no copy, so the caller's list and this one are the same object.
     */
    private List<String> targets;
    private String schemaOid;
    private BeanObject attributes;
    private ScheduleData scheduleModel;

    public TaskDataParams() {
    }

    /**
     * Sets only the definition id; id stays null, so isNew() returns true for the new object.
     */
    public TaskDataParams(String actionDefId) {
        this.actionDefId = actionDefId;
    }

    /** Not stored yet: it has no id. */
    public boolean isNew() {
        return id == null;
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public List<String> getTargets() {
        return targets;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    public String getSchemaOid() {
        return schemaOid;
    }

    public void setSchemaOid(String schemaOid) {
        this.schemaOid = schemaOid;
    }

    public BeanObject getAttributes() {
        return attributes;
    }

    public void setAttributes(BeanObject attributes) {
        this.attributes = attributes;
    }

    public ScheduleData getScheduleModel() {
        return scheduleModel;
    }

    public void setScheduleModel(ScheduleData scheduleModel) {
        this.scheduleModel = scheduleModel;
    }
}
