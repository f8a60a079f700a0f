// Stand-in for the host platform: one row of an inventory data query: an entity and its values.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.runtime.OWBaseHashtable;

public class InvDataEntityNPC {

    private final String entityId;

    private final OWBaseHashtable<InvAttributeDataNPC> invAttributeDataNPCs = new OWBaseHashtable<InvAttributeDataNPC>();

    public InvDataEntityNPC(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    public OWBaseHashtable<InvAttributeDataNPC> getInvAttributeDataNPCs() {
        return invAttributeDataNPCs;
    }

    /** The value of the named attribute in this row, or null. */
    public InvAttributeDataNPC getInvAttributeDataNPCs(String attrName) {
        return invAttributeDataNPCs.get(attrName);
    }
}
