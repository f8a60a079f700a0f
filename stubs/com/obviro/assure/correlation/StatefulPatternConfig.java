// Stand-in for the host platform: a stateful correlation pattern (it keeps events for an
// interval) and its parameters.
package com.obviro.assure.correlation;

import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWBaseBean;

public class StatefulPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String correlationPatternClassName;
    private IOWBaseBean patternParams;

    public String getCorrelationPatternClassName() {
        return correlationPatternClassName;
    }

    public void setCorrelationPatternClassName(String correlationPatternClassName) {
        this.correlationPatternClassName = correlationPatternClassName;
    }

    public IOWBaseBean getPatternParams() {
        return patternParams;
    }

    public void setPatternParams(IOWBaseBean patternParams) {
        this.patternParams = patternParams;
    }

    private int interval;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
