// Stand-in for the host platform: ISAssociationService.
package com.obviro.redcell.assoc.persistence;


import com.obviro.redcell.interfaces.assoc.dto.SAssociationDTO;
import java.util.List;
public class ISAssociationService {

    public List<SAssociationDTO> find(String entityId, String[] targetEntityTypes) {
        return null;
    }
}
