// Stand-in for the host platform: ACLIResultDTO.
package com.obviro.activeconfig.interfaces.dto;

import java.io.Serializable;

public class ACLIResultDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
