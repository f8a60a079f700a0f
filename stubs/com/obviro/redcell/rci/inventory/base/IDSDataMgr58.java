// Stand-in for the host platform: inventory data queries, also within a data context.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.redcell.container.context.IDataContext;
import java.util.EnumSet;
import java.util.List;

public interface IDSDataMgr58 extends IDSDataMgr57 {

    IInvData57 getInvData(InvFilterNPC filter, List<String> attributes);

    IInvData57 getInvData(InvFilterNPC filter, List<String> attributes, int maxRows, EnumSet<InvDataProperty> properties,
            IDataContext context);
}
