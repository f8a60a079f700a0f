// Stand-in for the host platform: the parameters of the frequency threshold pattern.
package com.obviro.assure.correlation.patterns;

import com.obviro.runtime.OWBaseBean;

public class FrequencyPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private int thresholdCount;
    private boolean publishCorrelationEvent;
    private boolean rejectTransient;
    private boolean suppressTransient;

    public int getThresholdCount() {
        return thresholdCount;
    }

    public void setThresholdCount(int thresholdCount) {
        this.thresholdCount = thresholdCount;
    }

    public boolean getPublishCorrelationEvent() {
        return publishCorrelationEvent;
    }

    public void setPublishCorrelationEvent(boolean publishCorrelationEvent) {
        this.publishCorrelationEvent = publishCorrelationEvent;
    }

    public boolean getRejectTransient() {
        return rejectTransient;
    }

    public void setRejectTransient(boolean rejectTransient) {
        this.rejectTransient = rejectTransient;
    }

    public boolean getSuppressTransient() {
        return suppressTransient;
    }

    public void setSuppressTransient(boolean suppressTransient) {
        this.suppressTransient = suppressTransient;
    }
}
