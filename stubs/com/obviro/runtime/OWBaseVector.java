// Stand-in for the host platform: a typed vector held by beans.
package com.obviro.runtime;

import java.util.Vector;

public class OWBaseVector<T> extends Vector<T> {
    private static final long serialVersionUID = 1L;

    public OWBaseVector() {
    }

    public OWBaseVector(Class<T> elementType) {
    }
}
