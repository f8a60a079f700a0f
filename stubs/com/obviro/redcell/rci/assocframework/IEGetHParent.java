// Stand-in for the host platform: the parameters of a lookup of an entity's parents.
package com.obviro.redcell.rci.assocframework;


import com.obviro.common.utility.OWOID;
public class IEGetHParent {

    private OWOID entityId;

    public void setEntityId(OWOID entityId) {
        this.entityId = entityId;
    }
}
