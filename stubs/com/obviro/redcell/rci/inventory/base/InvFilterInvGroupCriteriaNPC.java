// Stand-in for the host platform: an entity in (or not in) given inventory groups.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.runtime.OWSet;

public class InvFilterInvGroupCriteriaNPC extends InvFilterCriteriaBaseNPC {

    private OWSet<String> groupOIDs;

    public OWSet<String> getGroupOIDs() {
        return groupOIDs;
    }

    public void setGroupOIDs(OWSet<String> groupOIDs) {
        this.groupOIDs = groupOIDs;
    }
}
