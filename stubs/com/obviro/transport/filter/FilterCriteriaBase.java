// Stand-in for the host platform: a criterion of a filter.
package com.obviro.transport.filter;

import java.io.Serializable;

public abstract class FilterCriteriaBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private int properties;

    public abstract FilterCriteriaType getType();

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }
}
