// Stand-in for the host platform: how an entity type is shown: default columns, sort and filter.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.runtime.OWSet;

public class InvEntityPresentationNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String defaultSortAttrName;

    private InvFilterCriteriaBaseNPC defaultFilter;

    private OWSet<String> defaultViewAttrNames;

    public String getDefaultSortAttrName() {
        return defaultSortAttrName;
    }

    public void setDefaultSortAttrName(String defaultSortAttrName) {
        this.defaultSortAttrName = defaultSortAttrName;
    }

    public InvFilterCriteriaBaseNPC getDefaultFilter() {
        return defaultFilter;
    }

    public void setDefaultFilter(InvFilterCriteriaBaseNPC defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    public OWSet<String> getDefaultViewAttrNames() {
        return defaultViewAttrNames;
    }

    public void setDefaultViewAttrNames(OWSet<String> defaultViewAttrNames) {
        this.defaultViewAttrNames = defaultViewAttrNames;
    }
}
