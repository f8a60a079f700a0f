// Stand-in for the host platform: an attribute definition as an editable inventory object.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import java.util.List;
import java.util.Map;

public interface IInvAttributeType57 extends IInvObject54 {

    String getAttrName();

    void setAttrName(String attrName);

    String getLabel();

    String getDescription();

    /** The data type code (see DataType). */
    int getDataType();

    Object getDefaultValue();

    String getReferenceType();

    boolean isCollection();

    List<String> getAttributeNames();

    void setIsModified();

    Map<String, OWBCDTAttribute> readAllAttributes(Object requester);

    /** The values the attribute may take, or null when it takes any value. */
    default java.util.Collection<?> getValidValues() {
        Object values = readProperty("RCDSI-AttributeDefinition_ValidValues");
        return values instanceof java.util.Collection ? (java.util.Collection<?>) values : null;
    }
}
