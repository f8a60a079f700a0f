// Stand-in for the host platform: attribute in (or not in) a set of values.
package com.obviro.transport.filter;

import com.obviro.transport.beans.AttributeInfo;
import java.util.HashSet;
import java.util.Set;

public class FilterSetCriteria extends FilterAttributeCriteria {
    private static final long serialVersionUID = 1L;

    private Set<?> values;

    public FilterSetCriteria() {
    }

    public FilterSetCriteria(AttributeInfo attribute, FilterOperator operator, Set<?> values) {
        setAttribute(attribute);
        setOperator(operator);
        setValues(values);
    }

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.SET_CRITERIA;
    }

    @SuppressWarnings("unchecked")
    public <V> Set<V> getValues() {
        return (Set<V>) values;
    }

    public void setValues(Set<?> values) {
        this.values = values == null ? null : new HashSet<Object>(values);
    }
}
