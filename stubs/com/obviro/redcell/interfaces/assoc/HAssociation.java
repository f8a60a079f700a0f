// Stand-in for the host platform: HAssociation.
package com.obviro.redcell.interfaces.assoc;


import com.obviro.redcell.interfaces.assoc.dto.HAssociationDTO;
import java.util.List;
public class HAssociation {

    public List<HAssociationDTO> getChildren(String entityId) {
        return null;
    }

    public List<HAssociationDTO> getAllDecendants(String entityId) {
        return null;
    }
}
