/*
 * The two ready states a row can reach, held in InspectionRowData.inspectionResultType.
 */
package com.obviro.nvsi.inventory.discovery;

public enum InspectionResultType {
    READY_TO_DISCOVER, READY_TO_DISCOVER_MISSING_OPTIONAL
}
