// Stand-in for the host platform: a text attribute.
package com.obviro.transport.attributes.type;

import com.obviro.transport.attributes.DataType;

public class StringAttribute extends BaseAttribute {
    private static final long serialVersionUID = 1L;

    public StringAttribute() {
    }

    public StringAttribute(String name, String label, String value) {
        super(name, label, DataType.STRING, value);
    }
}
