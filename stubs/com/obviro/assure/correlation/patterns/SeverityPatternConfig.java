// Stand-in for the host platform: the parameters of the set severity pattern.
package com.obviro.assure.correlation.patterns;

import com.obviro.runtime.OWBaseBean;

public class SeverityPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private int severity;

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }
}
