/*
 * Gathers the right-to-manage summary: a list of RTMData rows, an enabled flag, expiry dates with
 * counts, current totals and a maximum. All fields are set independently with no checks.
 */
package com.obviro.nvsi.license;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RTMInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RTMData> model;
    /**
     * Starts false on a new bean, just as both int totals start at 0.
     */
    private boolean enabled;
    /**
     * Dates and counts are two separate lists; nothing here ties their lengths or order together.
     */
    private List<Date> rtmExpDates;
    private List<Integer> rtmExpCounts;
    private int currentRTMTotal;
    private int currentResourceTotal;
    /**
     * Held as a String, unlike the int totals, so comparing it with them needs parsing by the
     * caller.
     */
    private String maximumRTM;

    public List<RTMData> getModel() {
        return model;
    }

    public void setModel(List<RTMData> model) {
        this.model = model;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<Date> getRtmExpDates() {
        return rtmExpDates;
    }

    public void setRtmExpDates(List<Date> rtmExpDates) {
        this.rtmExpDates = rtmExpDates;
    }

    public List<Integer> getRtmExpCounts() {
        return rtmExpCounts;
    }

    public void setRtmExpCounts(List<Integer> rtmExpCounts) {
        this.rtmExpCounts = rtmExpCounts;
    }

    public int getCurrentRTMTotal() {
        return currentRTMTotal;
    }

    public void setCurrentRTMTotal(int currentRTMTotal) {
        this.currentRTMTotal = currentRTMTotal;
    }

    public int getCurrentResourceTotal() {
        return currentResourceTotal;
    }

    public void setCurrentResourceTotal(int currentResourceTotal) {
        this.currentResourceTotal = currentResourceTotal;
    }

    public String getMaximumRTM() {
        return maximumRTM;
    }

    public void setMaximumRTM(String maximumRTM) {
        this.maximumRTM = maximumRTM;
    }
}
