// Stand-in for the host platform: a typed table keyed by name, held by beans.
package com.obviro.runtime;

import java.util.Hashtable;

public class OWBaseHashtable<T> extends Hashtable<String, T> {
    private static final long serialVersionUID = 1L;
}
