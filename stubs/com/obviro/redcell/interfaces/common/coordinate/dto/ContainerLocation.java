// Stand-in for the host platform: where a container is placed on a map.
package com.obviro.redcell.interfaces.common.coordinate.dto;

import java.io.Serializable;

public class ContainerLocation implements Serializable {
    private static final long serialVersionUID = 1L;
}
