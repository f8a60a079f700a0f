// Stand-in for the host platform: the summaries supplier of entity types without their own.
package com.obviro.redcell.dsi.base;

import com.obviro.redcell.dsi.IDSIGetSummariesSupplier;
import com.obviro.redcell.inventory.base.DSInvDataMgr;

public class DefaultSummariesSupplier implements IDSIGetSummariesSupplier<Object> {

    private String entityType;

    @Override
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @Override
    public String getNameProperty() {
        return new DSInvDataMgr().getNameProperty(entityType);
    }
}
