/*
 * A serializable carrier for one adaptive CLI. Name, description, task definition OID and the oid
 * marker are bound through @BeanProperty. The target, type, schema fields, scripts and label map
 * have no bean property and move only through their setters.
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.definitions.EntityType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An adaptive CLI: its scripts, what it runs on, and the attributes of its schema.
 */
public class ACLIDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This flag is read and written through isNew and setNew, not under its field name.
     */
    private boolean newValue;
    @BeanProperty(oid = true)
    private String oid;
    @BeanProperty("AC_Config_Name")
    private String name;
    @BeanProperty("AC_Config_Description")
    private String description;
    private String schemaOid;
    private ACLITarget targetType;
    private ACLIType type;
    /**
     * The list starts empty so that addScript works on a fresh object. setScripts stores the given
     * list itself, so later addScript calls add to the caller's list, and after setScripts(null)
     * they throw NullPointerException.
     */
    private List<ScriptDTO> scripts = new ArrayList<ScriptDTO>();
    private EntityType<BeanObject> schemaModel;
    /**
     * Typed as Object, so a caller must know its runtime type to use it.
     */
    private Object schemaHierarchy;
    private Map<String, String> attribToLabelMap;
    @BeanProperty("AC_Config_TaskDefOID")
    private String taskDefOid;

    public boolean isNew() {
        return newValue;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSchemaOid() {
        return schemaOid;
    }

    public void setSchemaOid(String schemaOid) {
        this.schemaOid = schemaOid;
    }

    public ACLITarget getTargetType() {
        return targetType;
    }

    public void setTargetType(ACLITarget targetType) {
        this.targetType = targetType;
    }

    public ACLIType getType() {
        return type;
    }

    public void setType(ACLIType type) {
        this.type = type;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ScriptDTO> getScripts() {
        return scripts;
    }

    public void setScripts(List<ScriptDTO> scripts) {
        this.scripts = scripts;
    }

    public void addScript(ScriptDTO script) {
        scripts.add(script);
    }

    public EntityType<BeanObject> getSchemaModel() {
        return schemaModel;
    }

    public void setSchemaModel(EntityType<BeanObject> schemaModel) {
        this.schemaModel = schemaModel;
    }

    public Object getSchemaHierarchy() {
        return schemaHierarchy;
    }

    public void setSchemaHierarchy(Object schemaHierarchy) {
        this.schemaHierarchy = schemaHierarchy;
    }

    public Map<String, String> getAttribToLabelMap() {
        return attribToLabelMap;
    }

    public void setAttribToLabelMap(Map<String, String> attribToLabelMap) {
        this.attribToLabelMap = attribToLabelMap;
    }

    public boolean hasAttributes() {
        // Returns false for both a null map and an empty one, so an unset map and Map.of() both
        // give false.
        return attribToLabelMap != null && !attribToLabelMap.isEmpty();
    }

    public String getTaskDefOid() {
        return taskDefOid;
    }

    public void setTaskDefOid(String taskDefOid) {
        this.taskDefOid = taskDefOid;
    }
}
