// Stand-in for the host platform: ExecutionMode.
package com.obviro.redcell.interfaces.common.action.dto;

public enum ExecutionMode {
    PARALLEL, SEQUENTIAL_HOE
}
