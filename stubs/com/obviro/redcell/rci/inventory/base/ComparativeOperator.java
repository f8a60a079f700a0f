// Stand-in for the host platform: the comparison operators of inventory filter criteria.
package com.obviro.redcell.rci.inventory.base;

public enum ComparativeOperator {
    EQUAL, NOT_EQUAL, LIKE, NOT_LIKE, CONTAINS, DOES_NOT_CONTAIN, BEGINS_WITH, DOES_NOT_BEGIN_WITH, ENDS_WITH, DOES_NOT_END_WITH,
    IN, NOT_IN, SPECIFIED, NOT_SPECIFIED, REGEX, REGEX_NOT_MATCH, BETWEEN, NOT_BETWEEN, GT, LT, GTE, LTE, WITHIN_LAST,
    NOT_WITHIN_LAST, WITHIN_NEXT;

    public String getValue() {
        return name();
    }

    /** The operator of that name, or null. */
    public static ComparativeOperator getOperator(String name) {
        for (ComparativeOperator o : values()) {
            if (o.name().equals(name)) {
                return o;
            }
        }
        return null;
    }
}
