// Stand-in for the host platform: why a pool operation failed; the value numbers the message of
// the POOL_API message category.
package com.obviro.pool.interfaces.exceptions;

public enum PoolReasonCode {
    SUBNET_NOT_FOUND(1),
    SUBNET_CANNOT_SPLIT(2);

    private final int value;

    PoolReasonCode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
