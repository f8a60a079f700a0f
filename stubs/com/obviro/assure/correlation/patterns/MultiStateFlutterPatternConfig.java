// Stand-in for the host platform: the parameters of the multi-state flutter pattern.
package com.obviro.assure.correlation.patterns;

import com.obviro.runtime.OWBaseBean;

public class MultiStateFlutterPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private boolean publishCorrelationEvent;
    private boolean rejectTransient;
    private boolean suppressTransient;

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
