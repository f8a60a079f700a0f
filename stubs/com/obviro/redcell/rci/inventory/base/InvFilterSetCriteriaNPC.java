// Stand-in for the host platform: an attribute in (or not in) a set of values.
package com.obviro.redcell.rci.inventory.base;

import java.util.HashSet;
import java.util.Set;

public class InvFilterSetCriteriaNPC extends InvFilterCriteriaBaseNPC {

    private Set<Object> valueSet;

    @SuppressWarnings("rawtypes")
    public Set getValueSet() {
        return valueSet;
    }

    public void setValueSet(Set<?> valueSet) {
        this.valueSet = valueSet == null ? null : new HashSet<Object>(valueSet);
    }
}
