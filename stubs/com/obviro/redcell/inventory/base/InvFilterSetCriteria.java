// Stand-in for the host platform: a stored criterion testing an attribute against a set of values.
package com.obviro.redcell.inventory.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InvFilterSetCriteria extends InvFilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private String attrName;

    private ArrayList<Object> valueSet = new ArrayList<Object>();

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    @SuppressWarnings("rawtypes")
    public List getValueSet() {
        return valueSet;
    }

    public void setValueSet(Collection<?> values) {
        valueSet = values == null ? new ArrayList<Object>() : new ArrayList<Object>(values);
    }
}
