// Stand-in for the host platform: an attribute that a script reads out of a device's answer with a
// pattern.
package com.obviro.redcell.activeconfig.inventory;

import com.obviro.runtime.OWBaseBean;

public class AttributeExtractionNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String attributeName;
    private String pattern;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
