// Stand-in for the host platform: one condition of a query, "<attribute> <operator> <value>",
// joined to the conditions before it by "AND" or "OR". Operators: "=", "<>", "IN", "LIKE" (with
// "%" or "*" as wildcards), ">".
package com.obviro.core.bom;

import com.obviro.runtime.IOWBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Pattern;

public class OWBOMAttribValueOperator implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String conjunction;
    private final String attribute;
    private final String operator;
    private final Object value;

    public OWBOMAttribValueOperator(String attribute, String operator, Object value) {
        this("AND", attribute, operator, value);
    }

    public OWBOMAttribValueOperator(String conjunction, String attribute, String operator, Object value) {
        this.conjunction = conjunction;
        this.attribute = attribute;
        this.operator = operator;
        this.value = value;
    }

    boolean isOr() {
        return "OR".equalsIgnoreCase(conjunction);
    }

    /** Whether the bean's attribute meets this condition. */
    public boolean matches(IOWBean bean) {
        return test(bean.readProperty(attribute));
    }

    boolean test(Object actual) {
        switch (operator.trim().toUpperCase()) {
        case "=":
            return same(actual, value);
        case "<>":
        case "!=":
            return !same(actual, value);
        case "IN":
            return in(actual, value);
        case "LIKE":
            return actual != null && value != null && like(String.valueOf(actual), String.valueOf(value));
        case ">":
            return actual != null && value != null && compare(actual, value) > 0;
        default:
            throw new OWBOMRequestException("Unknown operator: " + operator);
        }
    }

    private static boolean same(Object actual, Object expected) {
        if (actual == null || expected == null) {
            return actual == expected;
        }
        if (actual instanceof Number && expected instanceof Number) {
            return compare(actual, expected) == 0;
        }
        return actual.equals(expected) || String.valueOf(actual).equals(String.valueOf(expected));
    }

    private static boolean in(Object actual, Object values) {
        Collection<?> collection = values instanceof Collection ? (Collection<?>) values
                : values instanceof Object[] ? Arrays.asList((Object[]) values) : null;
        if (collection == null) {
            return same(actual, values);
        }
        for (Object candidate : collection) {
            if (same(actual, candidate)) {
                return true;
            }
        }
        return false;
    }

    private static boolean like(String actual, String pattern) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%' || c == '*') {
                regex.append(Pattern.quote(literal.toString())).append(".*");
                literal.setLength(0);
            } else {
                literal.append(c);
            }
        }
        regex.append(Pattern.quote(literal.toString()));
        return actual.matches(regex.toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString()));
        }
        if (actual instanceof Comparable && actual.getClass().isInstance(expected)) {
            return ((Comparable) actual).compareTo(expected);
        }
        return String.valueOf(actual).compareTo(String.valueOf(expected));
    }
}
