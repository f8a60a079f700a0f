// Stand-in for the host platform: inventory helpers, also for entity type and attribute properties.
package com.obviro.redcell.rci.inventory.base;

public interface IInventoryUtil57 extends IInventoryUtil56 {

    boolean isEntityTypePropertySet(InvEntityTypeNPC entityType, EntityTypeProperty property);

    boolean isAttributePropertySet(InvAttributeNPC attribute, AttributeProperty property);
}
