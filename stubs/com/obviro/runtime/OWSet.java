// Stand-in for the host platform: a typed set held by beans; keeps each value once, in order.
package com.obviro.runtime;

import java.util.Collection;
import java.util.List;

public class OWSet<T> extends OWBaseVector<T> {
    private static final long serialVersionUID = 1L;

    public OWSet(Class<T> elementType) {
        super(elementType);
    }

    public OWSet(Class<T> elementType, int initialCapacity) {
        super(elementType);
    }

    public OWSet(Class<T> elementType, Collection<? extends T> values) {
        super(elementType);
        addAll(values);
    }

    public OWSet(Collection<? extends T> values) {
        addAll(values);
    }

    @Override
    public synchronized boolean add(T value) {
        return !contains(value) && super.add(value);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> values) {
        boolean changed = false;
        for (T value : values) {
            changed |= add(value);
        }
        return changed;
    }

    public List<T> getCollection() {
        return this;
    }

    public synchronized void setCollection(List<T> values) {
        clear();
        addAll(values);
    }

    /** Values given untyped: the elements of a collection, or one value. */
    @SuppressWarnings("unchecked")
    public OWSet(Class<T> elementType, Object values) {
        super(elementType);
        if (values instanceof Collection) {
            addAll((Collection<? extends T>) values);
        } else if (values != null) {
            add((T) values);
        }
    }
}
