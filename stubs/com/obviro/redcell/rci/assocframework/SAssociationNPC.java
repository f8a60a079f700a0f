// Stand-in for the host platform: a simple association: a named link from one object to another,
// with the owner (application) that made it.
package com.obviro.redcell.rci.assocframework;

import com.obviro.common.utility.OWOID;

import java.io.Serializable;

public class SAssociationNPC implements Serializable {
    private static final long serialVersionUID = 1L;

    private final OWOID oID1;
    private final OWOID oID2;
    private final String assocName;
    private final String owner;

    public SAssociationNPC(OWOID oID1, OWOID oID2, String assocName, String owner) {
        this.oID1 = oID1;
        this.oID2 = oID2;
        this.assocName = assocName;
        this.owner = owner;
    }

    public OWOID getOID2() {
        return oID2;
    }

    public OWOID getOID1() {
        return oID1;
    }

    public String getAssocName() {
        return assocName;
    }

    public String getOwner() {
        return owner;
    }
}
