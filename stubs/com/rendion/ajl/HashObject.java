// Stand-in for the host platform: one row of a DB query, its columns in order.
package com.rendion.ajl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HashObject {
    private final LinkedHashMap<String, Object> columns = new LinkedHashMap<String, Object>();

    void put(String column, Object value) {
        columns.put(column, value);
    }

    /** The value of the column at this position (0 = first). */
    public Object get(int index) {
        return new ArrayList<Object>(columns.values()).get(index);
    }

    Map<String, Object> unwrap() {
        return new LinkedHashMap<String, Object>(columns);
    }
}
