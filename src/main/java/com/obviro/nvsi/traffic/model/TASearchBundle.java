/*
 * Carries the results of one search as a serializable list of TASearchResult entries, together
 * with the object type the search was made for.
 */
package com.obviro.nvsi.traffic.model;

import java.util.List;
import java.io.Serializable;

public class TASearchBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResults is called; the list is kept as given, not copied.
     */
    private List<TASearchResult> results;

    /**
     * Held beside the object type that each TASearchResult carries, and set separately from it.
     */
    private String objectType;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public List<TASearchResult> getResults() {
        return results;
    }

    public void setResults(List<TASearchResult> results) {
        this.results = results;
    }
}
