// Stand-in for the host platform: ACLIHistoryDTO.
package com.obviro.activeconfig.interfaces.dto;

import java.io.Serializable;

public class ACLIHistoryDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
