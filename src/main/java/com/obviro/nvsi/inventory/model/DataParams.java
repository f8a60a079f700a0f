/*
 * Serializable wrapper around one mutable nested map of per-entity values; there is no setter, so
 * callers fill it by writing through the map that getModel returns.
 */
package com.obviro.nvsi.inventory.model;

import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

public class DataParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One entry per entity, by OID: the entity's summary values by name. */
    private Map<String, Map<String, Comparable<?>>> model = new HashMap<String, Map<String, Comparable<?>>>();

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes show up in this
     * object.
     */
    public Map<String, Map<String, Comparable<?>>> getModel() {
        return model;
    }
}
