// Stand-in for the host platform: a stateless correlation pattern and its parameters.
package com.obviro.assure.correlation;

import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWBaseBean;

public class StatelessPatternConfig extends OWBaseBean {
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
}
