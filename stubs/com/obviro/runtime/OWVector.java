// Stand-in for the host platform: a typed vector held by beans.
package com.obviro.runtime;

public class OWVector<T> extends OWBaseVector<T> {
    private static final long serialVersionUID = 1L;

    public OWVector(Class<T> elementType) {
        super(elementType);
    }
}
