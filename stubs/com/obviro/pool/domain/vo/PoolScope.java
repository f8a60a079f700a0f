// Stand-in for the host platform: where a pool's values are valid.
package com.obviro.pool.domain.vo;

public enum PoolScope {
    GLOBAL("Global"), DEVICE("Device");

    private final String value;

    PoolScope(String value) {
        this.value = value;
    }

    /** The scope as a pool definition stores it (PoolDefinition_Scope). */
    public String value() {
        return value;
    }
}
