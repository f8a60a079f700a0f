// Stand-in for the host platform: a prompt in a device's answer that a script answers to go on.
package com.obviro.redcell.ddi.service.activeconfig;

import com.obviro.runtime.OWBaseBean;

public class ACContinuePattern extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String pattern;
    private String response;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
