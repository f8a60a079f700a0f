// Stand-in for the host platform: an attribute compared with one value.
package com.obviro.redcell.rci.inventory.base;

public class InvFilterCriteriaNPC extends InvFilterCriteriaBaseNPC {

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
