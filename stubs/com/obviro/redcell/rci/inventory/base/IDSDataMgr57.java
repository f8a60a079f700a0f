// Stand-in for the host platform: queries of inventory data by filter, and entity summaries.
package com.obviro.redcell.rci.inventory.base;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public interface IDSDataMgr57 {

    IInvData57 getInvData(InvFilterNPC filter, List<String> attributes, int maxRows, EnumSet<InvDataProperty> properties);

    /** All the data that matches, with no extended properties. */
    default IInvData57 getInvData(InvFilterNPC filter, List<String> attributes) {
        return getInvData(filter, attributes, Integer.MAX_VALUE, EnumSet.noneOf(InvDataProperty.class));
    }

    Map<String, InvDataSummaryNPC> getInvDataSummaries(String entityType, Collection<String> oids);

    Map<String, InvDataSummaryNPC> getInvDataSummaries(String entityType, List<String> oids, int detailLevel);
}
