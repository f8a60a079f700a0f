// Stand-in for the host platform: a hierarchical association (an entity and its parent).
package com.obviro.redcell.rci.assocframework;

import com.obviro.common.utility.OWOID;

public class HAssociationNPC {

    private OWOID entityOwoid;

    public OWOID getEntityOwoid() {
        return entityOwoid;
    }
}
