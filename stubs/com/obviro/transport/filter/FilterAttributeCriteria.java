// Stand-in for the host platform: a criterion on one attribute with an operator.
package com.obviro.transport.filter;

import com.obviro.transport.beans.AttributeInfo;

public abstract class FilterAttributeCriteria extends FilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private AttributeInfo attribute;

    private FilterOperator operator;

    public AttributeInfo getAttribute() {
        return attribute;
    }

    public void setAttribute(AttributeInfo attribute) {
        this.attribute = attribute;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public void setOperator(FilterOperator operator) {
        this.operator = operator;
    }
}
