/*
 * Carries the parameters of the frequency threshold pattern: an interval, a threshold count, and
 * flags for rejecting or suppressing transient events and for publishing a correlation event. Both
 * int fields default to 0 and no range is checked here. The reject and suppress flags are
 * independent, so both can be true at once. The interval's unit is left to the code that reads
 * these values.
 */
package com.obviro.nvsi.eventrules.model;

/** Rejects or suppresses events that come fewer than the threshold count within the interval. */
public class FrequencyConfig extends CorrelationPatternConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Stored as given; zero or negative values are not rejected here.
     */
    private int interval;
    /**
     * Also unchecked; 0 is the default for a config that was never set.
     */
    private int thresholdCount;
    private boolean rejectTransient;
    private boolean suppressTransient;
    private boolean publishCorrelationEvent;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getThresholdCount() {
        return thresholdCount;
    }

    public void setThresholdCount(int thresholdCount) {
        this.thresholdCount = thresholdCount;
    }

    public boolean isRejectTransient() {
        return rejectTransient;
    }

    public void setRejectTransient(boolean rejectTransient) {
        this.rejectTransient = rejectTransient;
    }

    public boolean isSuppressTransient() {
        return suppressTransient;
    }

    public void setSuppressTransient(boolean suppressTransient) {
        this.suppressTransient = suppressTransient;
    }

    public boolean isPublishCorrelationEvent() {
        return publishCorrelationEvent;
    }

    public void setPublishCorrelationEvent(boolean publishCorrelationEvent) {
        this.publishCorrelationEvent = publishCorrelationEvent;
    }
}
