// Stand-in for the host platform: who may see an entity type.
package com.obviro.transport.definitions;

import com.obviro.common.pattern.IValueEnum;

public enum AccessLevel implements IValueEnum<Integer> {
    PUBLIC(0), PRIVATE(1), SYSTEM(2);

    private final int code;

    AccessLevel(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    @Override
    public Integer getValue() {
        return code;
    }
}
