/*
 * Holds one action item definition as a serializable bean. The oid, name, note and entity type are
 * tied by @BeanProperty to inventory properties. Message type, priority and solution list carry no
 * annotation and are reached only through their accessors. Callers fill it through setters;
 * nothing is checked or copied on the way in or out.
 */
package com.obviro.nvsi.inventory.actionitem;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;
import java.util.List;

public class ActionItemDefData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Marked as the oid of the bean rather than as a named property.
     */
    @BeanProperty(oid = true)
    private String oid;
    @BeanProperty("RC-ActionItemDefinition_Name")
    private String name;
    @BeanProperty("RC-ActionItemDefinition_Note")
    private String note;
    @BeanProperty("RC-ActionItemDefinition_EntityType")
    private String entityType;
    private ActionItemMessageType messageType;
    private ActionItemPriority priority;
    private List<String> solutionList;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public ActionItemMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(ActionItemMessageType messageType) {
        this.messageType = messageType;
    }

    public ActionItemPriority getPriority() {
        return priority;
    }

    public void setPriority(ActionItemPriority priority) {
        this.priority = priority;
    }

    /**
     * Returns the list held, not a copy, so changes by the caller show here; it stays null until
     * set.
     */
    public List<String> getSolutionList() {
        return solutionList;
    }

    public void setSolutionList(List<String> solutionList) {
        this.solutionList = solutionList;
    }
}
