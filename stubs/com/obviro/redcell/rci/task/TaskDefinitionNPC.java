// Stand-in for the host platform: a task definition as read from the object store.
package com.obviro.redcell.rci.task;

import com.obviro.redcell.inventory.task.TaskDefinition;

import java.io.Serializable;

public class TaskDefinitionNPC implements ITaskDefinition57, Serializable {
    private static final long serialVersionUID = 1L;

    private final String oID;
    private final String name;
    private final String owner;
    private final String targetType;
    private final String schemaOID;

    public TaskDefinitionNPC(TaskDefinition definition) {
        this.oID = definition.getHandle().getOID();
        this.name = definition.getName();
        this.owner = definition.getOwner();
        this.targetType = definition.getTargetType();
        this.schemaOID = definition.getSchemaOID();
    }

    @Override
    public String getOID() {
        return oID;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public String getTargetType() {
        return targetType;
    }

    @Override
    public String getSchemaOID() {
        return schemaOID;
    }
}
