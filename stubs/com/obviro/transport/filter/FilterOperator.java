// Stand-in for the host platform: the operators of a filter criterion.
package com.obviro.transport.filter;

public enum FilterOperator {
    EQUAL, LIKE, NOT_SPECIFIED, SPECIFIED, IN, NOT_EQUAL, CONTAINS, DOES_NOT_CONTAIN, ENDS_WITH, BEGINS_WITH, NOT_IN, DOES_NOT_BEGIN_WITH, DOES_NOT_END_WITH, REGEX, REGEX_NOT_MATCH, NOT_LIKE, BETWEEN, NOT_BETWEEN, GT, LT, GTE, LTE, WITHIN_LAST, NOT_WITHIN_LAST, WITHIN_NEXT;

    public String getName() {
        return name();
    }
}
