// Stand-in for the host platform: an attribute between a low and a high value.
package com.obviro.redcell.rci.inventory.base;

public class InvFilterRangeCriteriaNPC extends InvFilterCriteriaBaseNPC {

    private Object lowValue;

    private Object highValue;

    public Object getLowValue() {
        return lowValue;
    }

    public void setLowValue(Object lowValue) {
        this.lowValue = lowValue;
    }

    public Object getHighValue() {
        return highValue;
    }

    public void setHighValue(Object highValue) {
        this.highValue = highValue;
    }
}
