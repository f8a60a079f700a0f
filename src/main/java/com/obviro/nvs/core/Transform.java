package com.obviro.nvs.core;

import com.obviro.common.collections.Tuples;
import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.nvs.core.domain.PrimitiveType;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeDataNPC;
import com.obviro.redcell.rci.inventory.base.InvDataEntityNPC;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.IOWPersistent;
import com.obviro.runtime.OWBaseHashtable;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/*
 * Use to transform inventory according to pojo
 */
public class Transform {
    /**
     * Transform an InvDataEntity instance to a POJO instance by matching the attributes
     * 
     * @param pojo
     *            POJO instance to copy to
     * @param obj
     *            inventory instance to copy from
     * @return POJO instance
     */
    public static <T extends Serializable> T fromInvDataEntity(T pojo, InvDataEntityNPC obj) {
        // Only fields declared on the POJO's own class are mapped; superclass fields are skipped.
        List<Tuples.T2<Field, BeanProperty>> fields = getFields(pojo.getClass());
        try {
            OWBaseHashtable<InvAttributeDataNPC> attribs = obj.getInvAttributeDataNPCs();
            for (Tuples.T2<Field, BeanProperty> t : fields) {
                // An oid field takes the entity id instead of an attribute value.
                if (t.e1.oid()) {
                    set(t.e0, obj.getEntityId(), pojo);
                    continue;
                }
                // A missing attribute leaves the POJO field unchanged.
                InvAttributeDataNPC value = attribs.get(t.e1.value());
                if (value != null) {
                    set(t.e0, value.getValue(), pojo);
                }
            }
        } catch (Throwable t) {
            // The first failure stops the loop, so the POJO is returned with only the fields
            // handled before it filled.
            t.printStackTrace();
        }
        return pojo;
    }

    /**
     * Unlike the entity variant, every property is read, but set ignores nulls, so absent values
     * leave fields unchanged.
     */
    public static <T extends Serializable> T fromInvObject(T pojo, IInvObject54 obj) {
        List<Tuples.T2<Field, BeanProperty>> fields = getFields(pojo.getClass());

        try {
            for (Tuples.T2<Field, BeanProperty> t : fields) {
                if (t.e1.oid()) {
                    set(t.e0, obj.getOID(), pojo);
                    continue;
                }
                set(t.e0, obj.readProperty(t.e1.value()), pojo);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return pojo;
    }

    public static <T extends Serializable> T fromOWBean(T pojo, IOWBaseBean obj) {
        List<Tuples.T2<Field, BeanProperty>> fields = getFields(pojo.getClass());
        try {
            for (Tuples.T2<Field, BeanProperty> t : fields) {
                // The oid is taken from the handle only for persistent beans; other beans read a
                // property named by the annotation value.
                if (t.e1.oid() && obj instanceof IOWPersistent) {
                    set(t.e0, ((IOWPersistent) obj).getHandle().getOID(), pojo);
                    continue;
                }
                set(t.e0, obj.readProperty(t.e1.value()), pojo);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return pojo;
    }


    /**
     * Return the declared fields annotated with BeanProperty, making every declared field accessible
     * 
     * @param <T>
     * @param type
     *            type of class to query
     * @return list of annotated fields with their annotations
     */
    static <T extends Serializable> List<Tuples.T2<Field, BeanProperty>> getFields(Class<T> type) {
        Field[] fields = type.getDeclaredFields();
        List<Tuples.T2<Field, BeanProperty>> rv = Lists.newArrayList();
        for (Field f : fields) {
            // Every declared field is made accessible, not just annotated ones, so private fields
            // can be read and written by reflection.
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            if (f.isAnnotationPresent(BeanProperty.class)) {
                rv.add(Tuples.t(f, f.getAnnotation(BeanProperty.class)));
            }
        }
        return rv;
    }

    /**
     * Set the value on a given property
     * 
     * @param <T>
     * @param f
     *            field to set the value
     * @param v
     *            value to derive
     * @param property
     *            object containing the field
     * @throws IllegalAccessException
     */
    static <T extends Serializable> void set(Field f, Object v, T property) throws IllegalAccessException {
        if (v != null) {
            // A primitive field type never accepts a boxed value here:
            // int.class.isAssignableFrom(Integer.class) is false, so an int field goes through
            // PrimitiveType conversion.
            if (f.getType().isAssignableFrom(v.getClass())) {
                f.set(property, v);
            } else {
                PrimitiveType type = PrimitiveType.forField(f);
                // VIOLATION means no conversion exists, and the field keeps its current value.
                if (type != PrimitiveType.VIOLATION) {
                    f.set(property, PrimitiveType.valueFor(type, v));
                }
            }
        }
    }

    /**
     * Attempt to transform an inventory-aware spec object (POJO) to a persistable inventory object (i.e. anything
     * implementing IInvObject54)
     * 
     * @param obj
     *            object to populate
     * @param pojo
     *            POJO to use for inspection
     */
    public static <T extends Serializable> void toInvObject(IInvObject54 obj, T pojo) {
        List<Tuples.T2<Field, BeanProperty>> fields = getFields(pojo.getClass());
        try {
            for (Tuples.T2<Field, BeanProperty> t : fields) {
                // Oid fields are never written back to the inventory object.
                if (!t.e1.oid()) {
                    obj.storeProperty(t.e1.value(), t.e0.get(pojo));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Attempt to transform an inventory-aware spec object (POJO) to a bean (i.e. anything
     * implementing IOWBaseBean)
     * 
     * @param obj
     *            object to populate
     * @param pojo
     *            POJO to use for inspection
     */
    public static <T extends Serializable> void toOWBean(IOWBaseBean obj, T pojo) {
        List<Tuples.T2<Field, BeanProperty>> fields = getFields(pojo.getClass());
        try {
            for (Tuples.T2<Field, BeanProperty> t : fields) {
                if (!t.e1.oid()) {
                    try {
                        obj.storeProperty(t.e1.value(), t.e0.get(pojo));
                    } catch (ClassCastException ce) {
                        // retry with the value as a string when the bean expects one
                        if (ce.getMessage() != null && (ce.getMessage().contains("cast to java.lang.String")
                                || ce.getMessage().contains("cast to class java.lang.String"))) {
                            Object tmp = t.e0.get(pojo);
                            if (tmp != null) {
                                obj.storeProperty(t.e1.value(),
                                        String.valueOf(tmp));
                            } else {
                                obj.storeProperty(t.e1.value(), null);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any other failure stops the loop, so properties after it are not stored.
            t.printStackTrace();
        }
    }
}
