// Stand-in for the host platform: a stored criterion comparing an attribute with one value.
package com.obviro.redcell.inventory.base;

public class InvFilterCriteria extends InvFilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private String attrName;

    private String value;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
