// Stand-in for the host platform: the rule that sorts the equipment to delete by entity type, as
// stored in the inventory (OID lists by entity type); OIDs of nothing stored are left out.
package com.obviro.redcell.inventory.equipment;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetEquipmentDeleteTypeOIDLists extends AbstractRule<GetEquipmentDeleteTypeOIDListsEvent> {
    private static final long serialVersionUID = 1L;

    public GetEquipmentDeleteTypeOIDLists() {
        super(GetEquipmentDeleteTypeOIDListsEvent.class);
    }

    @Override
    public void runRule(GetEquipmentDeleteTypeOIDListsEvent event) {
        HashMap<String, List<String>> byType = new HashMap<String, List<String>>();
        for (Map.Entry<String, InvDataSummaryNPC> found : Factory.getInstance(IDSDataMgr57.class)
                .getInvDataSummaries(null, event.getEquipmentOIDs()).entrySet()) {
            byType.computeIfAbsent(found.getValue().getEntityType(), type -> new ArrayList<String>()).add(found.getKey());
        }
        event.setInvObjectDeleteMap(byType);
    }
}
