// Stand-in for the host platform: shortcuts over the object store client, and a query builder:
// query(X.class).where("A").eq(v).and("B").in(list).results(bom). Conditions are joined left to
// right; group(..) builds a condition to join as one.
package com.obviro.common.utility;

import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMQuery;
import com.obviro.core.bom.OWBOMQueryAllByClass;
import com.obviro.core.bom.OWBOMQueryByOWOID;
import com.obviro.core.bom.OWBOMQueryByOWOIDs;
import com.obviro.runtime.IOWBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;

public class BOMUtil {

    public static BeanQueryBuilder query(Class<?> type) {
        return new BeanQueryBuilder(type.getName());
    }

    public static BeanQueryBuilder query(Class<?> type, boolean subclasses) {
        return new BeanQueryBuilder(type.getName());
    }

    public static BeanQueryBuilder query(String className) {
        return new BeanQueryBuilder(className);
    }

    public static BeanQueryBuilder query(String className, boolean subclasses) {
        return new BeanQueryBuilder(className);
    }

    /** The start of a condition that is joined to a query as one, by and(..) or or(..). */
    public static BeanValueBuilder group(String attribute) {
        return new BeanQueryBuilder(null).where(attribute);
    }

    /** The values of the named attributes of the objects found, by attribute name. */
    public static AttributeValueBuilder select(String... attributes) {
        return new AttributeValueBuilder(attributes);
    }

    /** The object with this OID; OWBOMNotFoundException when there is none. */
    public static <T> T result(IOWBOMClient bom, String oid) {
        return result(bom, new OWOID(oid));
    }

    public static <T> T result(IOWBOMClient bom, OWOID oid) {
        return result(bom, new OWBOMQueryByOWOID(oid));
    }

    /** The object with this OID if it is of the given type, else null. */
    public static <T> T result(IOWBOMClient bom, Class<T> type, String oid) {
        Object found = result(bom, oid);
        return type.isInstance(found) ? type.cast(found) : null;
    }

    /** The first object found, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T result(IOWBOMClient bom, OWBOMQuery query) {
        return (T) bom.getObjects(query).getReturnObject();
    }

    public static <T> T resultForUpdate(IOWBOMClient bom, OWBOMQuery query) {
        return result(bom, query);
    }

    public static <T> List<T> results(IOWBOMClient bom, OWBOMQuery query) {
        return bom.getObjects(query).getReturnObjects();
    }

    public static <T> List<T> results(IOWBOMClient bom, Collection<OWOID> oids) {
        return results(bom, new OWBOMQueryByOWOIDs(oids));
    }

    /** For each attribute, the list of its values in the objects found. */
    public static <V> Map<String, List<V>> results(IOWBOMClient bom, OWBOMQuery query, String[] attributes) {
        List<Map<String, List<V>>> rows = bom.getObjectsAttributes(query, new Vector<String>(Arrays.asList(attributes)))
                .getReturnObjects();
        return rows.get(0);
    }

    /** The objects with these OIDs (an untyped list, as the host's API gives it). */
    @SuppressWarnings("rawtypes")
    public static List resultsForOIDs(IOWBOMClient bom, Collection<String> oids) {
        return results(bom, new OWBOMQueryByOWOIDs(oids));
    }

    public static <T> List<T> resultsForClass(IOWBOMClient bom, Class<T> type, boolean subclasses) {
        return results(bom, new OWBOMQueryAllByClass(type.getName(), subclasses));
    }

    public static List<String> resultOIDs(IOWBOMClient bom, OWBOMQuery query) {
        List<String> oids = new ArrayList<String>();
        for (Object bean : bom.getObjects(query).getReturnObjects()) {
            oids.add(((IOWBean) bean).getHandle().getOID());
        }
        return oids;
    }

    /** Deletes the object with this OID and hands it back; null when there is none. */
    public static Object delete(IOWBOMClient bom, String oid) {
        List<IOWBean> found = results(bom, new OWBOMQueryByOWOIDs(Collections.singletonList(oid)));
        bom.deleteObjects(found);
        return found.isEmpty() ? null : found.get(0);
    }

    public static void delete(IOWBOMClient bom, Collection<String> oids) {
        List<IOWBean> found = results(bom, new OWBOMQueryByOWOIDs(oids));
        bom.deleteObjects(found);
    }

    /** A query with its conditions so far; and/or add the next one. */
    public static class BeanOperatorBuilder {
        private final String className;
        private Predicate<IOWBean> condition;

        BeanOperatorBuilder(String className) {
            this.className = className;
        }

        public BeanValueBuilder and(String attribute) {
            return new BeanValueBuilder(this, attribute, false);
        }

        public BeanValueBuilder or(String attribute) {
            return new BeanValueBuilder(this, attribute, true);
        }

        public BeanOperatorBuilder and(BeanOperatorBuilder group) {
            return add(group.condition, false);
        }

        public BeanOperatorBuilder or(BeanOperatorBuilder group) {
            return add(group.condition, true);
        }

        BeanOperatorBuilder add(Predicate<IOWBean> term, boolean or) {
            if (term != null) {
                condition = condition == null ? term : or ? condition.or(term) : condition.and(term);
            }
            return this;
        }

        public OWBOMQuery build() {
            final Predicate<IOWBean> test = condition;
            return new OWBOMQuery(className) {
                private static final long serialVersionUID = 1L;

                @Override
                protected boolean accepts(IOWBean bean) {
                    return super.accepts(bean) && (test == null || test.test(bean));
                }
            };
        }

        /** Raw, as the host has it: callers assign or cast it to the list type they expect. */
        @SuppressWarnings("rawtypes")
        public List results(IOWBOMClient bom) {
            return BOMUtil.results(bom, build());
        }

        public <T> T result(IOWBOMClient bom) {
            return BOMUtil.result(bom, build());
        }

        public List<String> resultOIDs(IOWBOMClient bom) {
            return BOMUtil.resultOIDs(bom, build());
        }

        public String resultOID(IOWBOMClient bom) {
            List<String> oids = resultOIDs(bom);
            return oids.isEmpty() ? null : oids.get(0);
        }

        public int count(IOWBOMClient bom) {
            return bom.getCount(build());
        }
    }

    public static class BeanQueryBuilder extends BeanOperatorBuilder {
        BeanQueryBuilder(String className) {
            super(className);
        }

        public BeanValueBuilder where(String attribute) {
            return and(attribute);
        }
    }

    /** An attribute waiting for its operator and value. */
    public static class BeanValueBuilder {
        private final BeanOperatorBuilder query;
        private final String attribute;
        private final boolean or;

        BeanValueBuilder(BeanOperatorBuilder query, String attribute, boolean or) {
            this.query = query;
            this.attribute = attribute;
            this.or = or;
        }

        public BeanOperatorBuilder eq(Object value) {
            return add("=", value);
        }

        public BeanOperatorBuilder ne(Object value) {
            return add("<>", value);
        }

        public BeanOperatorBuilder notEqual(Object value) {
            return add("<>", value);
        }

        public BeanOperatorBuilder not(Object value) {
            return add("<>", value);
        }

        public BeanOperatorBuilder in(Collection<?> values) {
            return add("IN", values);
        }

        /** "%" and "*" match any text. */
        public BeanOperatorBuilder like(String pattern) {
            return add("LIKE", pattern);
        }

        public BeanOperatorBuilder greaterThan(Object value) {
            return add(">", value);
        }

        private BeanOperatorBuilder add(String operator, Object value) {
            return query.add(new OWBOMAttribValueOperator(attribute, operator, value)::matches, or);
        }
    }

    /** select(names).from(X.class).where("A").eq(v).results(bom) */
    public static class AttributeValueBuilder {
        private final String[] attributes;
        private BeanQueryBuilder query;
        private BeanValueBuilder pending;

        AttributeValueBuilder(String[] attributes) {
            this.attributes = attributes;
        }

        public AttributeValueBuilder from(Class<?> type) {
            query = BOMUtil.query(type);
            return this;
        }

        public AttributeValueBuilder where(String attribute) {
            pending = query.where(attribute);
            return this;
        }

        public AttributeValueBuilder eq(Object value) {
            pending.eq(value);
            return this;
        }

        public <V> Map<String, List<V>> results(IOWBOMClient bom) {
            return BOMUtil.results(bom, query.build(), attributes);
        }
    }
}
