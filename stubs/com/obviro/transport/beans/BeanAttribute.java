// Stand-in for the host platform: a named, typed attribute value of a BeanEntity.
package com.obviro.transport.beans;

import com.obviro.common.pattern.IValueEnum;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.property.DataTypeUtil;
import java.io.Serializable;

public class BeanAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    /** The data type code (see DataType). */
    private int type;

    private Object value;

    public BeanAttribute() {
    }

    public BeanAttribute(String name, DataType type, Comparable<?> value) {
        this.name = name;
        this.type = type == null ? 0 : type.value();
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The value as text (null for none). */
    public String getValue() {
        return value == null ? null : String.valueOf(value);
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The value as the Java type of the attribute's data type. */
    public Object getTypedValue() {
        return DataTypeUtil.getTypedValue(IValueEnum.Resolver.resolve(DataType.class, type), value);
    }
}
