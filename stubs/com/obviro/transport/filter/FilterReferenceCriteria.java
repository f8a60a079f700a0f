// Stand-in for the host platform: a reference attribute pointing at (or not at) given OIDs.
package com.obviro.transport.filter;

import com.obviro.transport.beans.AttributeInfo;
import java.util.HashSet;
import java.util.Set;

public class FilterReferenceCriteria extends FilterAttributeCriteria {
    private static final long serialVersionUID = 1L;

    private String referenceEntityType;

    private Set<String> values;

    public FilterReferenceCriteria() {
    }

    public FilterReferenceCriteria(String referenceEntityType, AttributeInfo attribute, FilterOperator operator, Set<String> values) {
        this.referenceEntityType = referenceEntityType;
        setAttribute(attribute);
        setOperator(operator);
        setValues(values);
    }

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.REFERENCE_CRITERIA;
    }

    public String getReferenceEntityType() {
        return referenceEntityType;
    }

    public Set<String> getValues() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public void setValues(Set<?> values) {
        this.values = values == null ? null : new HashSet<String>((Set<String>) values);
    }
}
