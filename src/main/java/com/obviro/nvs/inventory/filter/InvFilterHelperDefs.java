/*
 * Holds shared constants for inventory filtering: a wildcard value and, for each kind of
 * attribute, an array listing the FilterOperator values that apply to it. The arrays are public
 * static fields that other code reads directly, and nothing here picks between them, so the caller
 * decides which list fits an attribute. Each WithValidValues variant is a shorter subset of its
 * base list; for example, the string variant keeps six of the thirteen string operators.
 */
package com.obviro.nvs.inventory.filter;

import com.obviro.transport.filter.FilterOperator;

public class InvFilterHelperDefs {

    /**
     * A single asterisk held as a shared value constant; nothing in this class reads or interprets
     * it.
     */
    public static final String VALUE_ALL = "*";

    /**
     * Thirteen operators for plain string attributes, covering equality, membership, prefix,
     * suffix, substring and LIKE matching, and the SPECIFIED/NOT_SPECIFIED presence checks, which
     * carry no operand value.
     */
    public static FilterOperator[] stringOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.CONTAINS,
            FilterOperator.DOES_NOT_CONTAIN,
            FilterOperator.ENDS_WITH,
            FilterOperator.BEGINS_WITH,
            FilterOperator.IN,
            FilterOperator.NOT_IN,
            FilterOperator.DOES_NOT_BEGIN_WITH,
            FilterOperator.DOES_NOT_END_WITH,
            FilterOperator.LIKE,
            FilterOperator.NOT_SPECIFIED,
            FilterOperator.SPECIFIED
    };


    public static FilterOperator[] stringWithValidValuesOperators = new FilterOperator[]{
            FilterOperator.IN,
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.NOT_SPECIFIED,
            FilterOperator.SPECIFIED,
            FilterOperator.NOT_IN
    };

    /**
     * A short list holding the only regex operators defined here, next to CONTAINS and
     * DOES_NOT_CONTAIN; it has no equality or presence operators.
     */
    public static FilterOperator[] extStrOperators = new FilterOperator[]{
            FilterOperator.CONTAINS,
            FilterOperator.DOES_NOT_CONTAIN,
            FilterOperator.REGEX,
            FilterOperator.REGEX_NOT_MATCH
    };

    /**
     * Besides equality and membership, IP attributes get LIKE/NOT_LIKE and BETWEEN/NOT_BETWEEN, so
     * ranges can be expressed, but there are no presence checks.
     */
    public static FilterOperator[] ipOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.LIKE,
            FilterOperator.NOT_LIKE,
            FilterOperator.IN,
            FilterOperator.NOT_IN,
            FilterOperator.BETWEEN,
            FilterOperator.NOT_BETWEEN
    };

    public static FilterOperator[] owoidOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.IN,
            FilterOperator.NOT_IN,
            FilterOperator.NOT_SPECIFIED,
            FilterOperator.SPECIFIED
    };

    public static FilterOperator[] numericOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.GT,
            FilterOperator.LT,
            FilterOperator.GTE,
            FilterOperator.LTE,
            FilterOperator.IN,
            FilterOperator.BETWEEN,
            FilterOperator.NOT_IN
    };

    public static FilterOperator[] numericWithValidValuesOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.IN,
            FilterOperator.NOT_IN
    };

    /**
     * Dates add the relative operators WITHIN_LAST, NOT_WITHIN_LAST and WITHIN_NEXT, which match
     * the time span and unit kept by relative date criteria; this list has no NOT_WITHIN_NEXT.
     */
    public static FilterOperator[] dateOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.GT,
            FilterOperator.LT,
            FilterOperator.BETWEEN,
            FilterOperator.WITHIN_LAST,
            FilterOperator.NOT_WITHIN_LAST,
            FilterOperator.WITHIN_NEXT,
            FilterOperator.NOT_SPECIFIED,
            FilterOperator.SPECIFIED
    };

    public static FilterOperator[] dateWithValidValuesOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL
    };

    /**
     * Only EQUAL is offered here, making this the narrowest operator list in the class.
     */
    public static FilterOperator[] graphicOperators = new FilterOperator[]{
            FilterOperator.EQUAL
    };

    public static FilterOperator[] codedValueOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL,
            FilterOperator.IN,
            FilterOperator.NOT_IN
    };

    public static FilterOperator[] membershipValueOperators = new FilterOperator[]{
            FilterOperator.IN,
            FilterOperator.NOT_IN
    };

    public static FilterOperator[] booleanValueOperators = new FilterOperator[]{
            FilterOperator.EQUAL,
            FilterOperator.NOT_EQUAL
    };
}
