/*
 * Describes a retention policy as a serializable bean: its OID, name, description, day counts for
 * raw, hourly and daily data, and a list of associations. Every field except retentionAssociations
 * carries a @BeanProperty annotation. The setters store the given values without checks.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.core.config.annotations.BeanProperty;
import java.io.Serializable;
import java.util.List;

/** A retention policy: how many days of raw, hourly and daily data are kept for the monitors that use it. */
public class RetentionPolicy implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty(oid = true)
    private String oid;

    @BeanProperty("com.obviro.broadscope.retention.RetentionPolicy_Name")
    private String name;

    @BeanProperty("com.obviro.broadscope.retention.RetentionPolicy_Description")
    private String description;

    /**
     * The day counts are plain ints. Nothing here rejects zero or negative values or orders raw,
     * hourly and daily against each other.
     */
    @BeanProperty("com.obviro.broadscope.retention.RetentionPolicy_RawDays")
    private int rawDays;

    @BeanProperty("com.obviro.broadscope.retention.RetentionPolicy_HourlyDays")
    private int hourlyDays;

    @BeanProperty("com.obviro.broadscope.retention.RetentionPolicy_DailyDays")
    private int dailyDays;

    private List<String> retentionAssociations;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRawDays() {
        return rawDays;
    }

    public void setRawDays(int rawDays) {
        this.rawDays = rawDays;
    }

    public int getHourlyDays() {
        return hourlyDays;
    }

    public void setHourlyDays(int hourlyDays) {
        this.hourlyDays = hourlyDays;
    }

    public int getDailyDays() {
        return dailyDays;
    }

    public void setDailyDays(int dailyDays) {
        this.dailyDays = dailyDays;
    }

    public List<String> getRetentionAssociations() {
        return retentionAssociations;
    }

    public void setRetentionAssociations(List<String> retentionAssociations) {
        this.retentionAssociations = retentionAssociations;
    }

}
