// Stand-in for the host platform: the data types of attributes, each with its numeric code.
package com.obviro.transport.attributes;

import com.obviro.common.pattern.IValueEnum;

public enum DataType implements IValueEnum<Integer> {
    STRING(1), INT(2), DATE(3), OWOID(6), BOOL(7), FLOAT(8), LONG(9), DOUBLE(10), IP(11), CODED_VALUE(13),
    DATETIME(15), MEMBERSHIP(16), SET(17), DECIMAL(18), SCRIPT(19), DOMAIN(21);

    private final int code;

    DataType(int code) {
        this.code = code;
    }

    public Integer value() {
        return code;
    }

    @Override
    public Integer getValue() {
        return code;
    }
}
