/*
 * A serializable bean with no logic. The four boolean flags default to false, while the type, both
 * address lists and the filter stay null until set. For serialization to succeed, the
 * AttributeListValue and Filter objects placed here must be serializable.
 */
package com.obviro.nvsi.report;

import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.filter.Filter;

import java.io.Serializable;

/**
 * How a report is run: its output type code, whether it is historical, overwrites, notifies and
 * is saved, where it is mailed and exported, and the filter of its entities.
 */
public class ReportActivityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that an unset type stays null rather than 0. Unboxing it into an int while it is
     * null throws NullPointerException.
     */
    private Integer reportType;
    private boolean historical;
    private boolean overwrite;
    private boolean notify;
    private boolean saveToDB;
    private AttributeListValue emailAddresses;
    private AttributeListValue exportDirectories;
    /**
     * Held by reference, so changes the caller makes to the Filter after setFilter are seen here.
     */
    private Filter filter;

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    public boolean isHistorical() {
        return historical;
    }

    public void setHistorical(boolean historical) {
        this.historical = historical;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isSaveToDB() {
        return saveToDB;
    }

    public void setSaveToDB(boolean saveToDB) {
        this.saveToDB = saveToDB;
    }

    public AttributeListValue getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(AttributeListValue emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public AttributeListValue getExportDirectories() {
        return exportDirectories;
    }

    public void setExportDirectories(AttributeListValue exportDirectories) {
        this.exportDirectories = exportDirectories;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
