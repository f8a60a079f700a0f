// Stand-in for the host platform: supplies the summaries of the entities of one entity type.
package com.obviro.redcell.dsi;

public interface IDSIGetSummariesSupplier<T> {

    void setEntityType(String entityType);

    /** The attribute that names the entities. */
    String getNameProperty();
}
