// Stand-in for the host platform: HAssociationDTO.
package com.obviro.redcell.interfaces.assoc.dto;

import java.io.Serializable;

public class HAssociationDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
