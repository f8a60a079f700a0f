// Stand-in for the host platform: the answer of the object store to a request.
package com.obviro.core.bom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class OWBOMRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Vector<Object> objects;

    OWBOMRequest(Collection<?> objects) {
        this.objects = new Vector<Object>(objects);
    }

    /** The objects found, as a Vector. */
    public Object getRtnObject() {
        return objects;
    }

    /** The first object found, or null. */
    public Object getReturnObject() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    @SuppressWarnings("unchecked")
    public <E> ArrayList<E> getReturnObjects() {
        return new ArrayList<E>((Collection<E>) objects);
    }
}
