// Stand-in for the host platform: narrows queries to the entities related to a data context.
package com.obviro.redcell.container.context;

import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import java.util.List;

public interface IContextHelper {

    List<String> getSupportedContextEntityTypes();

    InvFilterCriteriaBaseNPC getContextFilter();
}
