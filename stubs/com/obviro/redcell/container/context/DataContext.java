// Stand-in for the host platform: a data context: an entity type and the entities in view.
package com.obviro.redcell.container.context;

import java.util.ArrayList;
import java.util.List;

public class DataContext implements IDataContext {

    private String entityType;

    private List<String> contextItems = new ArrayList<String>();

    @Override
    public void setContext(String entityType, List<String> entityIds) {
        this.entityType = entityType;
        this.contextItems = entityIds == null ? new ArrayList<String>() : new ArrayList<String>(entityIds);
    }

    @Override
    public List<String> getContextItems() {
        return contextItems;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }
}
