// Stand-in for the host platform: SAssociationDTO.
package com.obviro.redcell.interfaces.assoc.dto;

import java.io.Serializable;

public class SAssociationDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid1;

    public String getOid1() {
        return oid1;
    }

    private String oid2;

    public String getOid2() {
        return oid2;
    }
}
