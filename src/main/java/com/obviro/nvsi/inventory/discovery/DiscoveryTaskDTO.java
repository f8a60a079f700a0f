/*
 * One task entry in a profile's activity list: task definition OID, task OID, its position as an
 * ordinal, new and modified flags, and the task's schema attributes as parameters. All state is
 * set through plain setters with no checks.
 */
package com.obviro.nvsi.inventory.discovery;

import com.obviro.nvsi.inventory.task.model.TaskSchemaAttribute;
import java.util.List;
import java.io.Serializable;

public class DiscoveryTaskDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A flag of its own that isNew reports, unlike DiscoveryDTO.isNew, which tests the OID; a task
     * can have a taskOid and still report new.
     */
    private boolean newValue;

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    /**
     * Primitive int, so an entry whose position was never set reads as 0.
     */
    private int ordinal;

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    private String taskDefOid;

    public String getTaskDefOid() {
        return taskDefOid;
    }

    public boolean isNew() {
        return newValue;
    }

    private boolean modified;

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    private String taskOid;

    public String getTaskOid() {
        return taskOid;
    }

    public int getOrdinal() {
        return ordinal;
    }

    /**
     * False for both a null and an empty attribute list; true only when at least one attribute is
     * present.
     */
    public boolean hasParameters() {
        return attributes != null && !attributes.isEmpty();
    }

    private List<TaskSchemaAttribute> attributes;

    public List<TaskSchemaAttribute> getAttributes() {
        return attributes;
    }

    public void setTaskDefOid(String taskDefOid) {
        this.taskDefOid = taskDefOid;
    }

    public void setAttributes(List<TaskSchemaAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setTaskOid(String taskOid) {
        this.taskOid = taskOid;
    }
}
