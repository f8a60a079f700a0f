/*
 * Fixed code lists for maintenance log categories and types; the code OTHR appears in both.
 */
package com.obviro.nvsi.inventory.maintenancelog;

public interface IMaintenanceLogDefs {

    /** The codes of the service categories (code table "service.log.categories"). */
    String[] SVC_LOG_CATEGORY_TABLE_ALL = { "HW", "SW", "OTHR" };

    /** The codes of the service types (code table "service.log.types"). */
    String[] SVC_LOG_TYPE_TABLE_ALL = { "REPAIR", "REPLACE", "UPGRADE", "OTHR" };
}
