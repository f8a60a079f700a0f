// Stand-in for the host platform: a stored criterion of a stored inventory filter.
package com.obviro.redcell.inventory.base;

import java.io.Serializable;

public abstract class InvFilterCriteriaBase implements Serializable {
    private static final long serialVersionUID = 1L;

    private int properties;

    private String operator;

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    /** The operator's name (see FilterOperator). */
    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
