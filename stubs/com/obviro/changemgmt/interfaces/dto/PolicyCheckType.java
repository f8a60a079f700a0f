// Stand-in for the host platform: what a compliance policy checks a configuration against.
package com.obviro.changemgmt.interfaces.dto;

public enum PolicyCheckType {
    BACKUP(0),
    CURRENT_LABEL(1),
    OTHER_LABEL(2),
    DATE(3),
    ADAPTIVE_CLI(4);

    private final int type;

    PolicyCheckType(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
