// Stand-in for the host platform: a stored criterion testing an attribute against a range.
package com.obviro.redcell.inventory.base;

public class InvFilterRangeCriteria extends InvFilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private String attrName;

    private String lowValue;

    private String highValue;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getLowValue() {
        return lowValue;
    }

    public void setLowValue(String lowValue) {
        this.lowValue = lowValue;
    }

    public String getHighValue() {
        return highValue;
    }

    public void setHighValue(String highValue) {
        this.highValue = highValue;
    }
}
