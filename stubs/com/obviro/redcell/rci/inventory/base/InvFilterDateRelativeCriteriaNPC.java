// Stand-in for the host platform: a date attribute within a time span of now.
package com.obviro.redcell.rci.inventory.base;

public class InvFilterDateRelativeCriteriaNPC extends InvFilterCriteriaBaseNPC {

    private int timeSpan;

    private String timeUnits;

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
