/*
 * Adds to the request fields of APMDataParams a map from each string key to a list of strings,
 * stored by reference as given and null until set.
 */
package com.obviro.nvsi.performance;

import java.util.Map;
import java.util.List;
import java.io.Serializable;

public class APMCompositeDataParams extends APMDataParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, List<String>> compositeMap;

    public Map<String, List<String>> getCompositeMap() {
        return compositeMap;
    }

    public void setCompositeMap(Map<String, List<String>> compositeMap) {
        this.compositeMap = compositeMap;
    }
}
