// Stand-in for the host platform: criteria combined by AND or OR.
package com.obviro.transport.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterCriteriaGroup extends FilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private FilterConcatOperator operator = FilterConcatOperator.AND;

    private List<FilterCriteriaBase> criteriaList = new ArrayList<FilterCriteriaBase>();

    public FilterCriteriaGroup() {
    }

    public FilterCriteriaGroup(FilterConcatOperator operator) {
        this.operator = operator;
    }

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.GROUP_CRITERIA;
    }

    public void addFilter(FilterCriteriaBase criteria) {
        criteriaList.add(criteria);
    }

    public FilterConcatOperator getOperator() {
        return operator;
    }

    public void setOperator(FilterConcatOperator operator) {
        this.operator = operator;
    }

    public List<FilterCriteriaBase> getCriteriaList() {
        return criteriaList;
    }

    public void setCriteriaList(List<FilterCriteriaBase> criteriaList) {
        this.criteriaList = criteriaList;
    }
}
