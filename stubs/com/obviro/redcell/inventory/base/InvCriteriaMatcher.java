// Stand-in for the host platform: decides whether a stored inventory object meets filter criteria.
// Text compares as text ("*" in LIKE patterns matches anything), numbers and dates by value.
package com.obviro.redcell.inventory.base;

import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterDateRelativeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterInvGroupCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterRangeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterReferenceCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.runtime.OWSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;

public class InvCriteriaMatcher {

    private InvCriteriaMatcher() {
    }

    /** No criteria match every object. */
    public static boolean matches(InvFilterCriteriaBaseNPC criteria, IInvObject54 obj) {
        if (criteria == null) {
            return true;
        }
        if (criteria instanceof InvFilterCriteriaGroupNPC) {
            InvFilterCriteriaGroupNPC group = (InvFilterCriteriaGroupNPC) criteria;
            boolean or = group.getConcatenationOperator() == ConcatOperator.OR;
            if (group.getCriteria() == null || group.getCriteria().isEmpty()) {
                return true;
            }
            for (InvFilterCriteriaBaseNPC c : group.getCriteria()) {
                boolean m = matches(c, obj);
                if (or && m) {
                    return true;
                }
                if (!or && !m) {
                    return false;
                }
            }
            return !or;
        }
        if (criteria.getAttribute() == null) {
            // A criterion on an attribute nobody defined, or one the stand-in cannot judge
            // (hierarchies), matches nothing.
            return false;
        }
        Object value = valueOf(obj, criteria.getAttribute().getAttrName());
        ComparativeOperator op = criteria.getOperator();
        if (criteria instanceof InvFilterCriteriaNPC) {
            return compare(op, value, ((InvFilterCriteriaNPC) criteria).getValue());
        } else if (criteria instanceof InvFilterSetCriteriaNPC) {
            return inSet(op, value, ((InvFilterSetCriteriaNPC) criteria).getValueSet());
        } else if (criteria instanceof InvFilterReferenceCriteriaNPC) {
            OWSet<String> oids = ((InvFilterReferenceCriteriaNPC) criteria).getOIDs();
            return inSet(op, value, oids == null ? Collections.emptyList() : oids.getCollection());
        } else if (criteria instanceof InvFilterInvGroupCriteriaNPC) {
            OWSet<String> groups = ((InvFilterInvGroupCriteriaNPC) criteria).getGroupOIDs();
            return inSet(op, value, groups == null ? Collections.emptyList() : groups.getCollection());
        } else if (criteria instanceof InvFilterRangeCriteriaNPC) {
            InvFilterRangeCriteriaNPC range = (InvFilterRangeCriteriaNPC) criteria;
            boolean in = value != null && order(value, range.getLowValue()) >= 0 && order(value, range.getHighValue()) <= 0;
            return op == ComparativeOperator.NOT_BETWEEN ? !in : in;
        } else if (criteria instanceof InvFilterDateRelativeCriteriaNPC) {
            return withinSpan(op, value, (InvFilterDateRelativeCriteriaNPC) criteria);
        }
        return false;
    }

    /** The OWOID attribute is the object's OID; every other attribute is read from the object. */
    private static Object valueOf(IInvObject54 obj, String attrName) {
        return "OWOID".equals(attrName) ? obj.getOID() : obj.readProperty(attrName);
    }

    private static boolean compare(ComparativeOperator op, Object value, Object expected) {
        if (op == null) {
            op = ComparativeOperator.EQUAL;
        }
        String text = value == null ? "" : String.valueOf(value);
        String wanted = expected == null ? "" : String.valueOf(expected);
        switch (op) {
        case EQUAL:
            return value != null && order(value, expected) == 0;
        case NOT_EQUAL:
            return value == null || order(value, expected) != 0;
        case LIKE:
            return like(text, wanted);
        case NOT_LIKE:
            return !like(text, wanted);
        case CONTAINS:
            return text.toLowerCase().contains(wanted.toLowerCase());
        case DOES_NOT_CONTAIN:
            return !text.toLowerCase().contains(wanted.toLowerCase());
        case BEGINS_WITH:
            return text.toLowerCase().startsWith(wanted.toLowerCase());
        case DOES_NOT_BEGIN_WITH:
            return !text.toLowerCase().startsWith(wanted.toLowerCase());
        case ENDS_WITH:
            return text.toLowerCase().endsWith(wanted.toLowerCase());
        case DOES_NOT_END_WITH:
            return !text.toLowerCase().endsWith(wanted.toLowerCase());
        case SPECIFIED:
            return value != null && !text.isEmpty();
        case NOT_SPECIFIED:
            return value == null || text.isEmpty();
        case REGEX:
            return Pattern.compile(wanted).matcher(text).find();
        case REGEX_NOT_MATCH:
            return !Pattern.compile(wanted).matcher(text).find();
        case GT:
            return value != null && order(value, expected) > 0;
        case GTE:
            return value != null && order(value, expected) >= 0;
        case LT:
            return value != null && order(value, expected) < 0;
        case LTE:
            return value != null && order(value, expected) <= 0;
        case IN:
        case NOT_IN:
            return inSet(op, value, expected instanceof Collection ? (Collection<?>) expected : Collections.singleton(expected));
        default:
            return false;
        }
    }

    /** IN / EQUAL: the value (or one element of a set value) is among the values; NOT_ forms negate. */
    private static boolean inSet(ComparativeOperator op, Object value, Collection<?> values) {
        boolean in = false;
        Collection<?> own = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
        for (Object v : own) {
            for (Object candidate : values) {
                if (v != null && candidate != null && order(v, candidate) == 0) {
                    in = true;
                }
            }
        }
        return op == ComparativeOperator.NOT_IN || op == ComparativeOperator.NOT_EQUAL ? !in : in;
    }

    private static boolean like(String text, String pattern) {
        String[] parts = pattern.split("\\*", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(parts[i]));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
    }

    /** Numbers and dates by value (text that reads as a number counts as one), the rest as text. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static int order(Object a, Object b) {
        if (b == null) {
            return a == null ? 0 : 1;
        }
        Double x = number(a);
        Double y = number(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Boolean || b instanceof Boolean) {
            return String.valueOf(a).equalsIgnoreCase(String.valueOf(b)) ? 0 : 1;
        }
        if (a.getClass().equals(b.getClass()) && a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Date) {
            return null;
        }
        try {
            return o instanceof String ? Double.valueOf((String) o) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean withinSpan(ComparativeOperator op, Object value, InvFilterDateRelativeCriteriaNPC criteria) {
        if (!(value instanceof Date)) {
            return op == ComparativeOperator.NOT_WITHIN_LAST;
        }
        long span = unitMillis(criteria.getTimeUnits()) * criteria.getTimeSpan();
        long now = System.currentTimeMillis();
        long t = ((Date) value).getTime();
        if (op == ComparativeOperator.WITHIN_NEXT) {
            return t >= now && t <= now + span;
        }
        boolean within = t <= now && t >= now - span;
        return op == ComparativeOperator.NOT_WITHIN_LAST ? !within : within;
    }

    /** Milliseconds in one unit named like "MINUTES", "HOURS", "DAYS", "WEEKS", "MONTHS", "YEARS". */
    private static long unitMillis(String units) {
        String u = units == null ? "DAYS" : units.toUpperCase();
        long day = 24L * 60 * 60 * 1000;
        if (u.startsWith("SEC")) {
            return 1000L;
        } else if (u.startsWith("MIN")) {
            return 60L * 1000;
        } else if (u.startsWith("HOUR")) {
            return 60L * 60 * 1000;
        } else if (u.startsWith("WEEK")) {
            return 7 * day;
        } else if (u.startsWith("MONTH")) {
            return 30 * day;
        } else if (u.startsWith("YEAR")) {
            return 365 * day;
        }
        return day;
    }
}
