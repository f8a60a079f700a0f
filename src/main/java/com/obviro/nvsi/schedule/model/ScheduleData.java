/*
 * Carries a schedule's timing as a mutable bean: start and end dates, how it recurs and in what
 * unit and interval, when it stops, whether it is enabled, and how many times it has run. The
 * field initializers supply the defaults described in the class comment, so a caller only sets the
 * values that differ. startDate is taken when the object is built, not when it is saved. toString
 * gives a short one-line summary.
 */
package com.obviro.nvsi.schedule.model;

import com.obviro.nvsi.schedule.RecurrenceType;
import com.obviro.nvsi.schedule.RecurrenceUnit;
import com.obviro.nvsi.schedule.StopType;

import java.io.Serializable;
import java.util.Date;

/**
 * When and how often a schedule runs. A new instance runs once, now, and is enabled.
 */
public class ScheduleData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String scheduleOID;
    private boolean enabled = true;
    /**
     * Starts at zero. No method in this class increments it.
     */
    private int executionCount;
    /**
     * Defaults to 1, unlike the other int fields, which start at 0.
     */
    private int interval = 1;
    /**
     * Set to the time of construction, so an instance built well before it is saved keeps that
     * earlier start.
     */
    private Date startDate = new Date();
    private Date endDate;
    private String description;
    private StopType stopType = StopType.NEVER;
    private int occurence;
    private RecurrenceType recurrenceType = RecurrenceType.ONLY_ONCE;
    /**
     * Null until set, so toString prints null for it next to the ONLY_ONCE default.
     */
    private RecurrenceUnit recurrenceUnit;

    public String getScheduleOID() {
        return scheduleOID;
    }

    public void setScheduleOID(String scheduleOID) {
        this.scheduleOID = scheduleOID;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getExecutionCount() {
        return executionCount;
    }

    public void setExecutionCount(int executionCount) {
        this.executionCount = executionCount;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public StopType getStopType() {
        return stopType;
    }

    public void setStopType(StopType stopType) {
        this.stopType = stopType;
    }

    public int getOccurence() {
        return occurence;
    }

    public void setOccurence(int occurence) {
        this.occurence = occurence;
    }

    public RecurrenceType getRecurrenceType() {
        return recurrenceType;
    }

    public void setRecurrenceType(RecurrenceType recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public RecurrenceUnit getRecurrenceUnit() {
        return recurrenceUnit;
    }

    public void setRecurrenceUnit(RecurrenceUnit recurrenceUnit) {
        this.recurrenceUnit = recurrenceUnit;
    }

    @Override
    public String toString() {
        // Leaves out the end date, stop type, interval, occurrence and execution count.
        return "ScheduleData[" + scheduleOID + ", " + recurrenceType + " " + recurrenceUnit + ", start " + startDate
                + ", enabled " + enabled + "]";
    }
}
