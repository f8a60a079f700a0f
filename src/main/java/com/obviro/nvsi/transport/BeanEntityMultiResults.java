/*
 * Collects query results as a map from entity type to a list of BeanEntity.
 */
package com.obviro.nvsi.transport;

import com.obviro.transport.beans.BeanEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query results of several entity types, by entity type.
 */
public class BeanEntityMultiResults implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A LinkedHashMap, so iteration gives the types in the order they were first added.
     */
    private Map<String, List<BeanEntity>> results = new LinkedHashMap<String, List<BeanEntity>>();

    /**
     * Adding a type that is already present replaces its list but keeps its original place in the
     * order.
     */
    public void addResult(String entityType, List<BeanEntity> entities) {
        results.put(entityType, entities);
    }

    public Map<String, List<BeanEntity>> getResults() {
        return results;
    }

    /**
     * Replaces the whole map; iteration order is then that of the given map.
     */
    public void setResults(Map<String, List<BeanEntity>> results) {
        this.results = results;
    }
}
