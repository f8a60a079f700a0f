// Stand-in for the host platform: attribute between a low and a high value.
package com.obviro.transport.filter;

import com.obviro.transport.beans.AttributeInfo;

public class FilterRangeCriteria<T> extends FilterAttributeCriteria {
    private static final long serialVersionUID = 1L;

    private T lowValue;

    private T highValue;

    public FilterRangeCriteria() {
    }

    public FilterRangeCriteria(AttributeInfo attribute, T lowValue, T highValue) {
        setAttribute(attribute);
        setOperator(FilterOperator.BETWEEN);
        this.lowValue = lowValue;
        this.highValue = highValue;
    }

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.RANGE_CRITERIA;
    }

    public T getLowValue() {
        return lowValue;
    }

    public void setLowValue(T lowValue) {
        this.lowValue = lowValue;
    }

    public T getHighValue() {
        return highValue;
    }

    public void setHighValue(T highValue) {
        this.highValue = highValue;
    }
}
