// Stand-in for the host platform: entities above or below given entities of a type.
package com.obviro.redcell.rci.inventory.base;

import java.util.List;

public class InvFilterHierarchicalCriteriaNPC extends InvFilterCriteriaBaseNPC {

    private InvEntityTypeNPC inventoryType;

    private List<String> entityIds;

    private boolean ancestors;

    public InvEntityTypeNPC getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(InvEntityTypeNPC inventoryType) {
        this.inventoryType = inventoryType;
    }

    public List<String> getEntityIds() {
        return entityIds;
    }

    public void setEntityIds(List<String> entityIds) {
        this.entityIds = entityIds;
    }

    public boolean isAncestors() {
        return ancestors;
    }

    public void setAncestors(boolean ancestors) {
        this.ancestors = ancestors;
    }
}
