// Stand-in for the host platform: a pattern in a device's answer that marks a script step as
// failed, and how many lines of the answer are checked for it.
package com.obviro.redcell.ddi.service.activeconfig;

import com.obviro.runtime.OWBaseBean;

public class ACErrorPattern extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String pattern;
    private int noLinesToCheck;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getNoLinesToCheck() {
        return noLinesToCheck;
    }

    public void setNoLinesToCheck(int noLinesToCheck) {
        this.noLinesToCheck = noLinesToCheck;
    }
}
