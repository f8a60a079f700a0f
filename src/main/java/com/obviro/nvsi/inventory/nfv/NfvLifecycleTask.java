/*
 * Serializable bean that describes one lifecycle task of a descriptor. It holds the task's
 * identity (oid, uuid, name, description), the descriptor OID and cloud provider it belongs to,
 * the event it handles, and whether it takes input data along with the schema and task definition
 * ids. It is built with the default constructor and setters and has no logic, so every reference
 * field starts null and requiresData starts false.
 */
package com.obviro.nvsi.inventory.nfv;

import java.io.Serializable;

public class NfvLifecycleTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String uuid;
    private String name;
    private String description;
    private String cloudProvider;
    private String descriptorOid;
    /**
     * Null until set. Because NfvLifecycleEventType.valueOf(int) returns null for an unknown code,
     * code that maps a stored integer into this field can also leave it null.
     */
    private NfvLifecycleEventType eventType;
    /**
     * Primitive, so it defaults to false and is never null; the class does not check it against
     * schemaId, so a schema id may be set while this stays false.
     */
    private boolean requiresData;
    /**
     * Stored on its own beside taskDefinitionId; neither id is checked here.
     */
    private String schemaId;
    private String taskDefinitionId;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getCloudProvider() {
        return cloudProvider;
    }

    public void setCloudProvider(String cloudProvider) {
        this.cloudProvider = cloudProvider;
    }

    public String getDescriptorOid() {
        return descriptorOid;
    }

    public void setDescriptorOid(String descriptorOid) {
        this.descriptorOid = descriptorOid;
    }

    public NfvLifecycleEventType getEventType() {
        return eventType;
    }

    public void setEventType(NfvLifecycleEventType eventType) {
        this.eventType = eventType;
    }

    public boolean isRequiresData() {
        return requiresData;
    }

    public void setRequiresData(boolean requiresData) {
        this.requiresData = requiresData;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public void setSchemaId(String schemaId) {
        this.schemaId = schemaId;
    }

    public String getTaskDefinitionId() {
        return taskDefinitionId;
    }

    public void setTaskDefinitionId(String taskDefinitionId) {
        this.taskDefinitionId = taskDefinitionId;
    }
}
