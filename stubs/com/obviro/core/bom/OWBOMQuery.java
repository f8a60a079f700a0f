// Stand-in for the host platform: a query of the object store for the objects of a class.
package com.obviro.core.bom;

import com.obviro.runtime.IOWBean;

import java.io.Serializable;

public class OWBOMQuery implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String className;

    public OWBOMQuery(String className) {
        this.className = className;
    }

    /** Whether a stored object answers this query; the object store asks it of each object. */
    protected boolean accepts(IOWBean bean) {
        return className == null || isA(bean.getClass(), className);
    }

    /** A class named by a query matches its subclasses too; nested classes match "Outer.Inner". */
    private static boolean isA(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (name.equals(c.getName()) || name.equals(c.getCanonicalName())) {
                return true;
            }
            for (Class<?> i : c.getInterfaces()) {
                if (isA(i, name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
