// Stand-in for the host platform: attribute compared with one value.
package com.obviro.transport.filter;

import com.obviro.transport.beans.AttributeInfo;

public class FilterValueCriteria<T> extends FilterAttributeCriteria {
    private static final long serialVersionUID = 1L;

    private T value;

    public FilterValueCriteria() {
    }

    public FilterValueCriteria(AttributeInfo attribute, FilterOperator operator, T value) {
        setAttribute(attribute);
        setOperator(operator);
        this.value = value;
    }

    public FilterValueCriteria(String attrName, FilterOperator operator, T value) {
        this(new AttributeInfo(attrName), operator, value);
    }

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.VALUE_CRITERIA;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
