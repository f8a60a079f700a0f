// Stand-in for the host platform: an entity in (or not in) given inventory groups.
package com.obviro.transport.filter;

import java.util.HashSet;
import java.util.Set;

public class FilterMembershipCriteria<T> extends FilterAttributeCriteria {
    private static final long serialVersionUID = 1L;

    private Set<T> values;

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.MEMBERSHIP_CRITERIA;
    }

    public Set<T> getValues() {
        return values;
    }

    public void setValues(Set<T> values) {
        this.values = values == null ? null : new HashSet<T>(values);
    }
}
