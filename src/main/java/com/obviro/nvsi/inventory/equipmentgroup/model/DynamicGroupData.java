/*
 * Holds a dynamic group's filter both as its oid and as the Filter object; the two are set
 * separately, and nothing here keeps them matching.
 */
package com.obviro.nvsi.inventory.equipmentgroup.model;

import com.obviro.transport.filter.Filter;
import java.io.Serializable;

public class DynamicGroupData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String filterOid;
    private Filter filter;

    public String getFilterOid() {
        return filterOid;
    }

    public void setFilterOid(String filterOid) {
        this.filterOid = filterOid;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }
}
