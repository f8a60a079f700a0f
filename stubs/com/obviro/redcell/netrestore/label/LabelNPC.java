// Stand-in for the host platform: a backup label (its OID, name and type; type 2 is a user label).
package com.obviro.redcell.netrestore.label;

import java.io.Serializable;

public class LabelNPC implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String labelOID;
    private final String name;
    private final int type;

    public LabelNPC(String labelOID, String name, int type) {
        this.labelOID = labelOID;
        this.name = name;
        this.type = type;
    }

    public String getLabelOID() {
        return labelOID;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
