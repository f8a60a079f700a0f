/*
 * Lists every kind that can be imported or exported and, for each constant, how it is handled.
 * Three constructors fill the five final fields. A bundle type carries only an entity type. A
 * legacy type carries import and export rule class names plus the class they handle.
 * TASK_DEFINITION carries only the legacy flag. Callers branch on isLegacy and then read either
 * getEntityType or the rule and class getters, since the other getters return null. Rule names are
 * built from shared prefixes in the nested Rules class.
 */
package com.obviro.nvsi.core.model;

/**
 * The kinds of entities and artifacts that are imported and exported. A bundle type names the
 * inventory entity type whose importer (bound under that name) writes and reads its bundle; a
 * legacy type is imported and exported by the host's rules, with the class they handle.
 */
public enum ImportExportType {
    /**
     * This is the only constant built by the one-argument constructor, so it is the only one for
     * which isLegacy is false and getEntityType is non-null.
     */
    EQUIPMENT("EquipmentManager"),
    /**
     * CONTACT, VENDOR and RESOURCE_GROUPS import and export with two different generic rule
     * classes. PROSCAN, MONITORS and the service types below use one class for both directions.
     */
    CONTACT(Rules.GENERIC_IMPORT, Rules.GENERIC_EXPORT, "com.obviro.redcell.inventory.contact.ContactObject"),
    VENDOR(Rules.GENERIC_IMPORT, Rules.GENERIC_EXPORT, "RedCell.Config$Vendor"),
    RESOURCE_GROUPS(Rules.GENERIC_IMPORT, Rules.GENERIC_EXPORT, "com.obviro.redcell.inventory.group.Group"),
    COMPLIANCE_POLICY(Rules.PROSCAN, Rules.PROSCAN, "com.obviro.redcell.changemgmt.CompliancePolicy"),
    /**
     * The RCXML types share a single import rule, but each names its own export rule built on the
     * BASE prefix; for example, MEDSERVER exports with BASE plus RCXMLExportMediationServers.
     */
    MEDSERVER(Rules.RCXML_IMPORT, Rules.BASE + "RCXMLExportMediationServers",
            "com.obviro.oware.core.mediation.entity.MediationServer"),
    PARTITION(Rules.RCXML_IMPORT, Rules.BASE + "RCXMLExportPartitions", "com.obviro.oware.core.mediation.entity.Partition"),
    AUTHENTICATION(Rules.RCXML_IMPORT, Rules.BASE + "RCXMLExportAuthentications", "RedCell.Config$Authentication"),
    DISCOVERY_PROFILES(Rules.RCXML_IMPORT, Rules.BASE + "RCXMLExportDiscoveryProfiles",
            "com.obviro.redcell.discovery.equipment.RCDiscoveryProfile"),
    /**
     * These two types import with the shared RCXML rule but export through rule classes outside
     * the BASE package, so their export names are written out in full.
     */
    EVENT_DEFINITIONS(Rules.RCXML_IMPORT, "com.obviro.redcell.notifications.EventDefinitionExportRule",
            "com.obviro.redcell.notifications.EventDefinitionObject"),
    EVENT_RULES(Rules.RCXML_IMPORT, "com.obviro.redcell.notifications.ConvertCorrelationsRule",
            "com.obviro.redcell.notifications.NotificationMapping"),
    MONITOR(Rules.MONITORS, Rules.MONITORS, "com.obviro.broadscope.monitor.MonitorObject"),
    /**
     * The service types append a suffix to the SERVICES prefix and pass the same result twice, so
     * getImportRule and getExportRule return equal strings.
     */
    CUSTOMER(Rules.SERVICES + "Customers", Rules.SERVICES + "Customers", "com.obviro.redcell.service.api.ICustomer57"),
    SERVICE(Rules.SERVICES + "Services", Rules.SERVICES + "Services",
            "com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceInvObject"),
    SERVICE_DISCOVERY(Rules.SERVICES + "ServiceDiscoveryGroups", Rules.SERVICES + "ServiceDiscoveryGroups",
            "com.obviro.redcell.service.discovery.ServiceDiscoveryGroupInvObject"),
    /**
     * Uses the no-argument constructor, so it is legacy yet every rule and class getter returns
     * null.
     */
    TASK_DEFINITION;

    /**
     * True for every constant except EQUIPMENT.
     */
    private final boolean legacy;
    private final String entityType;
    private final String importExportClass;
    /**
     * Class names are stored only as strings; nothing here loads or checks them.
     */
    private final String importRule;
    private final String exportRule;

    /** The host's import and export rules of the legacy types. */
    private static final class Rules {
        /**
         * These names sit in a nested class because the enum's constants are declared before any
         * static field of the enum. Referring to such fields in the constants' arguments would be
         * an illegal forward reference. Being constant expressions, these values are inlined at
         * compile time.
         */
        static final String BASE = "com.obviro.redcell.inventory.base.";
        /**
         * Example: GENERIC_IMPORT is BASE followed by GenericImportRule, giving
         * com.obviro.redcell.inventory.base.GenericImportRule.
         */
        static final String GENERIC_IMPORT = BASE + "GenericImportRule";
        static final String GENERIC_EXPORT = BASE + "GenericExportRule";
        static final String RCXML_IMPORT = BASE + "RCXMLImportRule";
        static final String PROSCAN = "com.obviro.redcell.changemgmt.ProscanExportImportRule";
        static final String MONITORS = "com.obviro.broadscope.monitor.commandhandler.ExportImportMonitors";
        /**
         * SERVICES is a prefix rather than a full class name: the service constants append
         * Customers, Services or ServiceDiscoveryGroups to it.
         */
        static final String SERVICES = "com.obviro.redcell.service.adaptive.inventory.ExportImport";
    }

    /** A legacy type that names no rule: task definitions, which the adaptive CLI's importer handles. */
    ImportExportType() {
        this.legacy = true;
        this.entityType = null;
        this.importExportClass = null;
        this.importRule = null;
        this.exportRule = null;
    }

    /** A legacy type: the host's rules that import and export it, and the class they handle. */
    ImportExportType(String importRule, String exportRule, String importExportClass) {
        // Arguments run import rule, export rule, handled class; all are strings, so swapping them
        // compiles and is not caught here.
        this.legacy = true;
        this.entityType = null;
        this.importExportClass = importExportClass;
        this.importRule = importRule;
        this.exportRule = exportRule;
    }

    /** A bundle type of the inventory entity type. */
    ImportExportType(String entityType) {
        // Leaves the rule and class names null, so a bundle type answers only getEntityType.
        this.legacy = false;
        this.entityType = entityType;
        this.importExportClass = null;
        this.importRule = null;
        this.exportRule = null;
    }

    /**
     * Check this first: for a legacy type getEntityType returns null, and for a bundle type the
     * rule and class getters return null.
     */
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
