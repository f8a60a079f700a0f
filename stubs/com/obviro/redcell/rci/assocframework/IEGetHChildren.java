// Stand-in for the host platform: IEGetHChildren.
package com.obviro.redcell.rci.assocframework;


import com.obviro.common.utility.OWOID;
public class IEGetHChildren {

    private OWOID entityId;

    public void setEntityId(OWOID entityId) {
        this.entityId = entityId;
    }

    private boolean descendents;

    public void setDescendents(boolean descendents) {
        this.descendents = descendents;
    }
}
