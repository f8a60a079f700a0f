// Stand-in for the host platform: OWAttributeValuePair.
package com.obviro.common.utility;

public class OWAttributeValuePair {

    private String attributeName;

    public String getAttributeName() {
        return attributeName;
    }

    private Object value;

    public Object getValue() {
        return value;
    }

    public OWAttributeValuePair(String name, Object attributeValue) {
        this.attributeName = name;
        this.value = attributeValue;
    }
}
