// Stand-in for the host platform: the base of beans. A property "Name" is read through getName()
// or isName() and stored through setName(..); without those, through the field of that name;
// without a field, it is kept beside the bean. The interfaces IOWBaseBean, IOWBean and IOWEvent
// read and store properties this way too.
package com.obviro.runtime;

import com.obviro.common.utility.OWAttributeValuePair;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

public class OWBaseBean implements IOWBaseBean, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** Properties of other beans that have neither accessor nor field for them. */
    private static final Map<Object, Map<String, Object>> OTHER_PROPERTIES =
            Collections.synchronizedMap(new WeakHashMap<Object, Map<String, Object>>());

    /** Properties of this bean that have neither accessor nor field for them. */
    private LinkedHashMap<String, Object> otherProperties = new LinkedHashMap<String, Object>();

    public Vector<OWAttributeValuePair> readProperties() {
        return properties(this);
    }

    /** A copy of the bean (the object store keeps and hands out copies). */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() {
        try {
            OWBaseBean copy = (OWBaseBean) super.clone();
            synchronized (otherProperties) {
                copy.otherProperties = (LinkedHashMap<String, Object>) otherProperties.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object read(Object bean, String name) {
        String property = propertyName(name);
        Method getter = findGetter(bean.getClass(), property);
        if (getter != null) {
            return invoke(bean, getter);
        }
        Field field = findField(bean.getClass(), property);
        if (field != null) {
            try {
                return field.get(bean);
            } catch (IllegalAccessException e) {
                throw new OWMutatorException(e.toString());
            }
        }
        Map<String, Object> others = others(bean);
        synchronized (others) {
            return others.get(property);
        }
    }

    static void store(Object bean, String name, Object value) {
        String property = propertyName(name);
        Method setter = findSetter(bean.getClass(), property, value);
        if (setter != null) {
            Class<?> type = setter.getParameterTypes()[0];
            if (value != null || !type.isPrimitive()) {
                invoke(bean, setter, convert(value, type));
            }
            return;
        }
        Field field = findField(bean.getClass(), property);
        if (field != null) {
            if (value != null || !field.getType().isPrimitive()) {
                try {
                    field.set(bean, convert(value, field.getType()));
                } catch (IllegalAccessException e) {
                    throw new OWMutatorException(e.toString());
                }
            }
            return;
        }
        Map<String, Object> others = others(bean);
        synchronized (others) {
            others.put(property, value);
        }
    }

    static Vector<String> names(Object bean) {
        Vector<String> names = new Vector<String>();
        for (Method method : bean.getClass().getMethods()) {
            String property = getterProperty(method);
            if (property != null) {
                addName(names, property);
            }
        }
        for (Class<?> c = bean.getClass(); isBeanClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    addName(names, Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1));
                }
            }
        }
        Map<String, Object> others = others(bean);
        synchronized (others) {
            for (String property : others.keySet()) {
                addName(names, property);
            }
        }
        return names;
    }

    static Vector<OWAttributeValuePair> properties(Object bean) {
        Vector<OWAttributeValuePair> properties = new Vector<OWAttributeValuePair>();
        for (String name : names(bean)) {
            properties.add(new OWAttributeValuePair(name, read(bean, name)));
        }
        return properties;
    }

    private static void addName(Vector<String> names, String name) {
        for (String known : names) {
            if (known.equalsIgnoreCase(name)) {
                return;
            }
        }
        names.add(name);
    }

    private static Map<String, Object> others(Object bean) {
        if (bean instanceof OWBaseBean) {
            return ((OWBaseBean) bean).otherProperties;
        }
        return OTHER_PROPERTIES.computeIfAbsent(bean, b -> new LinkedHashMap<String, Object>());
    }

    /** "a.b.Class_Attr" names the attribute "Attr" of that class. */
    private static String propertyName(String name) {
        int index = name.lastIndexOf('_');
        if (index > 0 && name.lastIndexOf('.', index) >= 0) {
            return name.substring(index + 1);
        }
        return name;
    }

    /** Classes and interfaces of this package, and Object, hold no properties. */
    private static boolean isBeanClass(Class<?> c) {
        return c != null && c != Object.class && c.getPackage() != OWBaseBean.class.getPackage();
    }

    /** The property a public getter reads, or null. */
    private static String getterProperty(Method method) {
        if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                || !isBeanClass(method.getDeclaringClass())) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class) {
            return name.substring(3);
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return name.substring(2);
        }
        return null;
    }

    private static Method findGetter(Class<?> type, String property) {
        for (Method method : type.getMethods()) {
            String name = getterProperty(method);
            if (name != null && name.equalsIgnoreCase(property)) {
                return method;
            }
        }
        return null;
    }

    private static Method findSetter(Class<?> type, String property, Object value) {
        Method found = null;
        for (Method method : type.getMethods()) {
            if (method.getParameterCount() == 1 && !Modifier.isStatic(method.getModifiers())
                    && isBeanClass(method.getDeclaringClass())
                    && method.getName().equalsIgnoreCase("set" + property)) {
                if (value == null || box(method.getParameterTypes()[0]).isInstance(value)) {
                    return method;
                }
                found = method;
            }
        }
        return found;
    }

    private static Field findField(Class<?> type, String property) {
        for (Class<?> c = type; isBeanClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(property)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object invoke(Object bean, Method method, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(bean, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new OWMutatorException(String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new OWMutatorException(e.toString());
        }
    }

    /** A value for a property of the given type; numbers convert, other types must match. */
    private static Object convert(Object value, Class<?> type) {
        Class<?> boxed = box(type);
        if (value == null || boxed.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (boxed == Integer.class) {
                return number.intValue();
            } else if (boxed == Long.class) {
                return number.longValue();
            } else if (boxed == Double.class) {
                return number.doubleValue();
            } else if (boxed == Float.class) {
                return number.floatValue();
            } else if (boxed == Short.class) {
                return number.shortValue();
            } else if (boxed == Byte.class) {
                return number.byteValue();
            }
        }
        throw new ClassCastException(value.getClass().getName() + " cannot be cast to " + boxed.getName());
    }

    private static final Map<Class<?>, Class<?>> BOXES = Map.of(boolean.class, Boolean.class, int.class,
            Integer.class, long.class, Long.class, double.class, Double.class, float.class, Float.class,
            short.class, Short.class, byte.class, Byte.class, char.class, Character.class);

    private static Class<?> box(Class<?> type) {
        return type.isPrimitive() ? BOXES.get(type) : type;
    }
}
