package com.obviro.nvsi.core.model;

/**
 * The kinds of entities and artifacts that are imported and exported. A bundle type names the
 * inventory entity type whose importer (bound under that name) writes and reads its bundle; a
 * legacy type is imported and exported by the host's rules, with the class they handle.
 */
public enum ImportExportType {
    EQUIPMENT("EquipmentManager"),
    CONTACT,
    VENDOR,
    RESOURCE_GROUPS,
    COMPLIANCE_POLICY,
    MEDSERVER,
    PARTITION,
    AUTHENTICATION,
    DISCOVERY_PROFILES,
    EVENT_DEFINITIONS,
    EVENT_RULES,
    MONITOR,
    CUSTOMER,
    SERVICE,
    SERVICE_DISCOVERY,
    TASK_DEFINITION;

    private final boolean legacy;
    private final String entityType;
    private final String importExportClass;
    private final String importRule;
    private final String exportRule;

    /**
     * A legacy type. Its rules and class are the host's, which this build does not have, so it
     * names none and the rule engine runs nothing for it.
     */
    ImportExportType() {
        this.legacy = true;
        this.entityType = null;
        this.importExportClass = null;
        this.importRule = null;
        this.exportRule = null;
    }

    /** A bundle type of the inventory entity type. */
    ImportExportType(String entityType) {
        this.legacy = false;
        this.entityType = entityType;
        this.importExportClass = null;
        this.importRule = null;
        this.exportRule = null;
    }

    public boolean isLegacy() {
        return legacy;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getImportExportClass() {
        return importExportClass;
    }

    public String getImportRule() {
        return importRule;
    }

    public String getExportRule() {
        return exportRule;
    }
}
