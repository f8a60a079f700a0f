// Stand-in for the host platform: the rows of an inventory data query, by entity OID.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.runtime.OWBaseHashtable;

public class InvDataNPC {

    private final OWBaseHashtable<InvDataEntityNPC> invDataEntityNPCs = new OWBaseHashtable<InvDataEntityNPC>();

    public OWBaseHashtable<InvDataEntityNPC> getInvDataEntityNPCs() {
        return invDataEntityNPCs;
    }

    public InvDataEntityNPC getInvDataEntityNPCs(String entityId) {
        return invDataEntityNPCs.get(entityId);
    }
}
