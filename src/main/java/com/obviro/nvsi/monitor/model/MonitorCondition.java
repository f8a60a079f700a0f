/*
 * Holds one condition's name, description, alert flag, occurrence count, severity and trendable
 * flag, each tied to a property key, and a FilterCriteriaBase that has no key. Monitor keeps a
 * list of these, and IMonitorEditService.copyCondition takes one and returns a SimpleModelParams
 * of the same type.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.transport.filter.FilterCriteriaBase;
import java.io.Serializable;

/** A condition of a monitor: a filter on its attributes that raises an event of a severity. */
public class MonitorCondition implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty("PMMonitorCondition_ConditionName")
    private String conditionName;

    @BeanProperty("PMMonitorCondition_ConditionDescription")
    private String conditionDescription;

    @BeanProperty("PMMonitorCondition_Alert")
    private boolean alert;

    /**
     * occurrences and severity are plain ints that start at 0; nothing here limits their range, so
     * a condition built with the default constructor has both at 0 until set.
     */
    @BeanProperty("PMMonitorCondition_Occurrences")
    private int occurrences;

    @BeanProperty("PMMonitorCondition_Severity")
    private int severity;

    @BeanProperty("PMMonitorCondition_Trendable")
    private boolean trendable;

    /**
     * Starts null and is stored and returned as the same object, so a caller editing the returned
     * criteria changes this condition's criteria too.
     */
    private FilterCriteriaBase filterCriteria;

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionDescription() {
        return conditionDescription;
    }

    public void setConditionDescription(String conditionDescription) {
        this.conditionDescription = conditionDescription;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public int getOccurrences() {
        return occurrences;
    }

    public void setOccurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public boolean isTrendable() {
        return trendable;
    }

    public void setTrendable(boolean trendable) {
        this.trendable = trendable;
    }

    public FilterCriteriaBase getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(FilterCriteriaBase filterCriteria) {
        this.filterCriteria = filterCriteria;
    }

}
