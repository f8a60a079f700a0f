// Stand-in for the host platform: a task definition as the object store keeps it (the host
// installs them; the stand-in has none until they are committed).
package com.obviro.redcell.inventory.task;

import com.obviro.runtime.OWBean;

public class TaskDefinition extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String family;
    private String targetType;
    private String implementorType;
    private boolean system;
    private String schemaOID;
    private String owner;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getImplementorType() {
        return implementorType;
    }

    public void setImplementorType(String implementorType) {
        this.implementorType = implementorType;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getSchemaOID() {
        return schemaOID;
    }

    public void setSchemaOID(String schemaOID) {
        this.schemaOID = schemaOID;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
