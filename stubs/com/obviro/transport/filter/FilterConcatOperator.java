// Stand-in for the host platform: how the criteria of a group combine.
package com.obviro.transport.filter;

public enum FilterConcatOperator {
    AND, OR;

    /** The operator named by the value ("AND"/"OR"); AND for anything else. */
    public static FilterConcatOperator resolve(Object value) {
        return value != null && "OR".equalsIgnoreCase(String.valueOf(value)) ? OR : AND;
    }
}
