// Stand-in for the host platform: one stored row of a filter's criteria tree. Groups have an id
// above 0; every row names its parent group (0 for the root).
package com.obviro.redcell.inventory.base;

import java.io.Serializable;

public class InvFilterCriteriaData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int groupId;

    private int parentGroupId;

    private InvFilterCriteriaBase filterCriteria;

    public InvFilterCriteriaData(int groupId, int parentGroupId, InvFilterCriteriaBase filterCriteria) {
        this.groupId = groupId;
        this.parentGroupId = parentGroupId;
        this.filterCriteria = filterCriteria;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getParentGroupId() {
        return parentGroupId;
    }

    public InvFilterCriteriaBase getFilterCriteria() {
        return filterCriteria;
    }
}
