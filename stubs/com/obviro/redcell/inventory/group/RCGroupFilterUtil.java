// Stand-in for the host platform: resolves resource groups to their equipment. A static group
// holds its entities; the equipment of a dynamic group is what its filter finds in the inventory.
package com.obviro.redcell.inventory.group;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IInvFilterMgr51;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;

import RedCell.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RCGroupFilterUtil {

    public Set<OWOID> getEquipmentOidsForGroupOids(Collection<?> groupOids, int max, boolean includeChildren, IOWBOMClient bom,
            String domain) {
        Set<OWOID> equipment = new LinkedHashSet<OWOID>();
        List<Group> groups = BOMUtil.resultsForOIDs(bom, stringsOf(groupOids));
        for (Group group : groups) {
            if (group instanceof HardGroup) {
                for (Entity entity : ((HardGroup) group).getEntities()) {
                    equipment.add(entity.getHandle());
                }
            } else if (((SoftGroup54) group).getFilterOID() != null) {
                InvFilterNPC filter = Factory.getInstance(IInvFilterMgr51.class).getFilter(new OWOID(((SoftGroup54) group).getFilterOID()));
                if (filter != null) {
                    for (String oid : Factory.getInstance(IDSDataMgr57.class).getInvData(filter, null).getEntityIds()) {
                        equipment.add(new OWOID(oid));
                    }
                }
            }
        }
        return equipment;
    }

    private static List<String> stringsOf(Collection<?> oids) {
        List<String> strings = new ArrayList<String>();

        for (Object oid : oids) {
            strings.add(String.valueOf(oid));
        }
        return strings;
    }
}
