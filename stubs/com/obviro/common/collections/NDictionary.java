// Stand-in for the host platform: a dictionary of keys and values.
package com.obviro.common.collections;

import java.util.HashMap;
import java.util.Map;

public class NDictionary {
    private final HashMap<Object, Object> entries = new HashMap<Object, Object>();

    public NDictionary(Map<?, ?> entries) {
        this.entries.putAll(entries);
    }

    public Map<Object, Object> asHashMap() {
        return new HashMap<Object, Object>(entries);
    }
}
