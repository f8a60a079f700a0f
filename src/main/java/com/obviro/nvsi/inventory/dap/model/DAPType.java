/*
 * Ties each aging-policy kind to its type name and finds a kind from that name by scanning
 * values() in declaration order. Every kind answers the same to hasParams, isHibernateType and
 * newParamsInstance: true, false and null.
 */
package com.obviro.nvsi.inventory.dap.model;


import com.obviro.redcell.interfaces.dap.dto.IDAPParams;
/**
 * The kinds of data aging policy, each by the type name the host's DAP definitions use. Every
 * kind here keeps its settings in its own parameter model (none is a Hibernate-backed kind).
 */
public enum DAPType {
    ADAPTIVE_CLI("AdaptiveCLI"), ALARM("Alarm"), DISCOVERY_DEF_DATA("DiscoveryDefData"), EVENT_HISTORY(
            "EventHistory"), INVENTORY_CHANGE("InventoryChange"), INVENTORY_CONFIG("InventoryConfig"), CONFIG_FILE(
            "ConfigFile"), HISTORICAL_REPORTS("HistoricalReports"), JOB_STATUS("JobStatus"), RTCP_SESSION(
            "RTCPSession"), PRINTER_DATA("PrinterData"), AUDIT_TRAIL("AuditTrail");

    private final String type;

    DAPType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public boolean hasParams() {
        return true;
    }

    public boolean isHibernateType() {
        return false;
    }

    /** The parameters of a Hibernate-backed kind; there is none here. */
    public IDAPParams newParamsInstance() {
        return null;
    }

    /** The kind with this type name, or null. */
    public static DAPType valueFor(String type) {
        // Matching is exact and case-sensitive. "Alarm" finds ALARM, while "alarm" or null matches
        // nothing and the method returns null.
        for (DAPType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }

    /** The kind that ages the records of this entity type (named as the kind's type), or null. */
    public static DAPType valueForEntityType(String entityType) {
        // Uses the same lookup, so an entity type resolves only if it equals a kind's type name,
        // such as "JobStatus".
        return valueFor(entityType);
    }
}
