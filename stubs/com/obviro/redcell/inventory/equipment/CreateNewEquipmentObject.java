// Stand-in for the host platform: CreateNewEquipmentObject.
package com.obviro.redcell.inventory.equipment;

public class CreateNewEquipmentObject {
}
