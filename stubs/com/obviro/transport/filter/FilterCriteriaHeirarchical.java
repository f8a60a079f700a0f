// Stand-in for the host platform: entities above or below given entities of a type.
package com.obviro.transport.filter;

import java.util.List;

public class FilterCriteriaHeirarchical extends FilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private String entityType;

    private List<String> values;

    private boolean ancestors;

    @Override
    public FilterCriteriaType getType() {
        return FilterCriteriaType.HEIRARCHICAL_CRITERIA;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public boolean isAncestors() {
        return ancestors;
    }

    public void setAncestors(boolean ancestors) {
        this.ancestors = ancestors;
    }
}
