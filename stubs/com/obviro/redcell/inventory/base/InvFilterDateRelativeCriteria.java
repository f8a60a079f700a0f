// Stand-in for the host platform: a stored criterion testing a date against a span of time from now.
package com.obviro.redcell.inventory.base;

public class InvFilterDateRelativeCriteria extends InvFilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private String attrName;

    private int timeSpan;

    private String timeUnits;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getTimeUnits() {
        return timeUnits;
    }

    public void setTimeUnits(String timeUnits) {
        this.timeUnits = timeUnits;
    }
}
