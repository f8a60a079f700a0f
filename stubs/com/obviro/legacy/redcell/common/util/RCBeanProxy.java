// Stand-in for the host platform: a proxy of a bean of the object store, read and written by
// property name.
package com.obviro.legacy.redcell.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class RCBeanProxy {

    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public Object get(String property) {
        return properties.get(property);
    }

    public void set(String property, Object value) {
        properties.put(property, value);
    }
}
