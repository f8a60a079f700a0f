// Stand-in for the host platform: an attribute whose value is a list of elements of one type.
package com.obviro.transport.attributes.type;

import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;

public interface IListAttribute extends IAttribute {

    DataType getElementType();

    boolean hasTemplate();

    void setTemplate(IReferenceOIDAttribute template);
}
