// Stand-in for the host platform: a data context: an entity type and the entities in view.
package com.obviro.redcell.container.context;

import java.util.List;

public interface IDataContext {

    String getEntityType();

    List<String> getContextItems();

    void setContext(String entityType, List<String> entityIds);
}
