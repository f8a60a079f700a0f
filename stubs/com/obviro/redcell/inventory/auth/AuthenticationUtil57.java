// Stand-in for the host platform: authentication helpers. The authentication profiles of a piece
// of equipment are those associated with it ("Authentication|Equipment").
package com.obviro.redcell.inventory.auth;

import com.obviro.redcell.assocframework.AssociationHelper;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationUtil57 {

    public List<String> getAssociatedAuths(String deviceOid) {
        List<String> auths = new ArrayList<String>();
        for (SAssociationNPC assoc : new AssociationHelper().getSAssociationsTo(deviceOid, "Authentication|Equipment", "RC")) {
            auths.add(assoc.getOID1().getOID());
        }
        return auths;
    }
}
