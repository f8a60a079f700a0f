// Stand-in for the host platform: a reference attribute pointing at (or not at) given OIDs.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.runtime.OWSet;

public class InvFilterReferenceCriteriaNPC extends InvFilterCriteriaBaseNPC {

    private OWSet<String> oIDs;

    public OWSet<String> getOIDs() {
        return oIDs;
    }

    public void setOIDs(OWSet<String> oIDs) {
        this.oIDs = oIDs;
    }
}
