// Stand-in for the host platform: a list value of a transport attribute, with its element type.
package com.obviro.transport.beans;

import com.obviro.transport.attributes.DataType;

import java.util.ArrayList;

/** Like every attribute value it is comparable: lists compare by their text. */
public class AttributeListValue extends ArrayList<Comparable<?>> implements Comparable<AttributeListValue> {
    private static final long serialVersionUID = 1L;

    @Override
    public int compareTo(AttributeListValue other) {
        return toString().compareTo(other.toString());
    }


    private DataType type;

    public void setType(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }
}
