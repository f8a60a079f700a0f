/*
 * Carries the licence summary as independent fields: a parameter map, resale and notice text,
 * expiry date and flag, remaining time in four units, a type code, a severity string and a warning
 * flag. No setter checks or derives any other field, so whoever fills the bean keeps them in
 * agreement.
 */
package com.obviro.nvsi.license;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Summary of the server's licence: its expiry and whether to warn the user today.
 */
public class LicenseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setParams is called. The getter returns the stored map, so changes made through
     * it change this bean.
     */
    private HashMap<String, String> params;
    private boolean licenseNotForResale;
    private String licenseNotice;
    private Date expireDate;
    /**
     * Set apart from expireDate; nothing here clears it when the date is null or sets it when a
     * date is given.
     */
    private boolean expires;
    /**
     * Days, hours, millis and minutes are each set on their own. None is computed from expireDate
     * or from another, so changing one leaves the rest unchanged.
     */
    private long remainingDays;
    private long remainingHours;
    private long remainingMillis;
    private long remainingMinutes;
    private String licenseTypeSummary;
    /** 0: the standard edition's licence, 1: the right-to-manage licence */
    private int type;
    private String thresholdSeverity;
    /**
     * Primitive flags and counts start at false and 0 on a new bean.
     */
    private boolean warnToday;

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public boolean isLicenseNotForResale() {
        return licenseNotForResale;
    }

    public void setLicenseNotForResale(boolean licenseNotForResale) {
        this.licenseNotForResale = licenseNotForResale;
    }

    public String getLicenseNotice() {
        return licenseNotice;
    }

    public void setLicenseNotice(String licenseNotice) {
        this.licenseNotice = licenseNotice;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public boolean isExpires() {
        return expires;
    }

    public void setExpires(boolean expires) {
        this.expires = expires;
    }

    public long getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(long remainingDays) {
        this.remainingDays = remainingDays;
    }

    public long getRemainingHours() {
        return remainingHours;
    }

    public void setRemainingHours(long remainingHours) {
        this.remainingHours = remainingHours;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public void setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    public long getRemainingMinutes() {
        return remainingMinutes;
    }

    public void setRemainingMinutes(long remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    public String getLicenseTypeSummary() {
        return licenseTypeSummary;
    }

    public void setLicenseTypeSummary(String licenseTypeSummary) {
        this.licenseTypeSummary = licenseTypeSummary;
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int; only 0 and 1 have a meaning given on the field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getThresholdSeverity() {
        return thresholdSeverity;
    }

    public void setThresholdSeverity(String thresholdSeverity) {
        this.thresholdSeverity = thresholdSeverity;
    }

    public boolean isWarnToday() {
        return warnToday;
    }

    public void setWarnToday(boolean warnToday) {
        this.warnToday = warnToday;
    }
}
