// Stand-in for the host platform: turns an attribute value into the Java type of its data type.
package com.obviro.transport.beans.property;

import com.obviro.transport.attributes.DataType;

import java.util.Date;

public class DataTypeUtil {

    /** A text value becomes the data type's Java value; other values are returned as they are. */
    public static Object getTypedValue(DataType type, Object value) {
        if (!(value instanceof String) || type == null || ((String) value).isEmpty()) {
            return value;
        }
        String text = (String) value;
        switch (type) {
        case BOOL:
            return Boolean.valueOf(text);
        case INT:
            return Integer.valueOf(text);
        case LONG:
            return Long.valueOf(text);
        case DOUBLE:
            return Double.valueOf(text);
        case DATE:
            return new Date(Long.parseLong(text));
        default:
            return text;
        }
    }
}
