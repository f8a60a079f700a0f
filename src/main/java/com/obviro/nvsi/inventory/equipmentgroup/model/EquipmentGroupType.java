/*
 * The two kinds of equipment group; EquipmentGroupData.isStatic checks for STATIC.
 */
package com.obviro.nvsi.inventory.equipmentgroup.model;

public enum EquipmentGroupType {
    DYNAMIC, STATIC;
}

