// Stand-in for the host platform: one attribute value in a row of an inventory data query.
package com.obviro.redcell.rci.inventory.base;

public class InvAttributeDataNPC {

    private final String attrName;

    private final Object value;

    public InvAttributeDataNPC(String attrName, Object value) {
        this.attrName = attrName;
        this.value = value;
    }

    public String getAttrName() {
        return attrName;
    }

    public Object getValue() {
        return value;
    }

    /** The value as stored (the stand-in keeps no other form). */
    public Object getRawValue() {
        return value;
    }
}
