/*
 * Gives tests fresh task definitions committed straight to the object store, so that service calls
 * can find them by the OID of their handle.
 */
package com.obviro.nvs.task;

import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.redcell.inventory.task.TaskDefinition;

import java.util.UUID;

/**
 * Installs task definitions as the host has them: in its object store (the inventory's "RC-TaskDef"
 * objects are these).
 */
public final class TaskDefinitions {

    private TaskDefinitions() {
    }

    /** A definition for managed equipment, with a unique name that starts with the given one. */
    public static TaskDefinition install(String name, String family, String implementorType) {
        TaskDefinition definition = new TaskDefinition();
        // The random UUID suffix lets each test pick its own definition out of shared listings and
        // completion messages by name.
        definition.setName(name + " " + UUID.randomUUID());
        definition.setDescription(name);
        definition.setFamily(family);
        definition.setTargetType("EquipmentManager");
        definition.setImplementorType(implementorType);
        definition.setOwner("RC");
        // Callers read the handle OID and the name after this commit, so the commit must come
        // before the return.
        OWBOMEJBOptimisticClient.getBOMClient().commitObject(definition);
        return definition;
    }

    public static TaskDefinition install(String name) {
        // The Maintenance family and Java implementor are the defaults that the listing tests
        // expect to be included.
        return install(name, "Maintenance", "Java");
    }
}
