// Stand-in for the host platform: a lifecycle task of a VNF descriptor, kept in the object store.
package com.obviro.rest.nfv.api.lifecycle;

import com.obviro.runtime.OWBean;

public class LifecycleTask extends OWBean {
    private static final long serialVersionUID = 1L;

    private final String descriptorId;
    private final String name;
    private final String description;
    private final String uuid;
    private final String cloudProvider;
    private final LifecycleEventType eventType;
    private final boolean requiresData;
    private final String schemaId;
    private final String taskDefinitionId;

    public LifecycleTask(String descriptorId, String name, String description, String uuid, String cloudProvider,
            LifecycleEventType eventType, boolean requiresData, String schemaId, String taskDefinitionId) {
        this.descriptorId = descriptorId;
        this.name = name;
        this.description = description;
        this.uuid = uuid;
        this.cloudProvider = cloudProvider;
        this.eventType = eventType;
        this.requiresData = requiresData;
        this.schemaId = schemaId;
        this.taskDefinitionId = taskDefinitionId;
    }

    public String getOid() {
        return getHandle().getOID();
    }

    public String getDescriptorId() {
        return descriptorId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCloudProvider() {
        return cloudProvider;
    }

    public LifecycleEventType getEventType() {
        return eventType;
    }

    public boolean requiresData() {
        return requiresData;
    }

    public String getSchemaId() {
        return schemaId;
    }

    public String getTaskDefinitionId() {
        return taskDefinitionId;
    }
}
