// Stand-in for the host platform: a list attribute (a set of values of one element type).
package com.obviro.transport.attributes.type;

import com.obviro.transport.attributes.DataType;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListAttribute extends BaseAttribute implements IListAttribute {
    private static final long serialVersionUID = 1L;

    private DataType elementType;
    private IReferenceOIDAttribute template;

    public ListAttribute() {
    }

    public ListAttribute(String name, String label, DataType elementType, List<?> values) {
        super(name, label, DataType.SET, values == null ? null : new ArrayList<Object>(values));
        this.elementType = elementType;
    }

    public void setCollection(List<?> values) {
        setValue(values == null ? null : new ArrayList<Object>(values));
    }

    @Override
    public void setValue(Serializable value) {
        super.setValue(value instanceof List && !(value instanceof ArrayList) ? new ArrayList<Object>((List<?>) value) : value);
    }

    @Override
    public DataType getElementType() {
        return elementType;
    }

    @Override
    public boolean hasTemplate() {
        return template != null;
    }

    @Override
    public void setTemplate(IReferenceOIDAttribute template) {
        this.template = template;
    }
}
