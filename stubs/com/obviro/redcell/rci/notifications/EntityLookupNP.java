// Stand-in for the host platform: how an event definition finds the entity of an event (by the
// value of one of its variables).
package com.obviro.redcell.rci.notifications;

import java.io.Serializable;

public class EntityLookupNP implements Serializable {
    private static final long serialVersionUID = 1L;

    private String varBindOID;
    private int lookupType;

    public String getVarBindOID() {
        return varBindOID;
    }

    public void setVarBindOID(String varBindOID) {
        this.varBindOID = varBindOID;
    }

    public int getLookupType() {
        return lookupType;
    }

    public void setLookupType(int lookupType) {
        this.lookupType = lookupType;
    }
}
