// Stand-in for the host platform: an aggregate traffic value (a Double or a Long).
package com.obviro.netflow.api.model;

import java.io.Serializable;

public class TATotalDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attributeName;

    private Serializable value;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public Serializable getValue() {
        return value;
    }

    public void setValue(Serializable value) {
        this.value = value;
    }
}
