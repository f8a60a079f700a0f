// Stand-in for the host platform: a date attribute within a time span of now.
package com.obviro.transport.filter;

public class FilterDateRelativeCriteria extends FilterAttributeCriteria {
    private static final long serialVersionUID = 1L;

    private int timeSpan;

    private String timeUnits;

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.DATE_RELATIVE_CRITERIA;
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
