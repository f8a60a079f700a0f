// Stand-in for the host platform: the kinds of filter criteria.
package com.obviro.transport.filter;

public enum FilterCriteriaType {
    GROUP_CRITERIA, VALUE_CRITERIA, RANGE_CRITERIA, DATE_RELATIVE_CRITERIA, REFERENCE_CRITERIA, SET_CRITERIA, HEIRARCHICAL_CRITERIA,
    MEMBERSHIP_CRITERIA
}
