// Stand-in for the host platform: what changed on an inventory object since a point in time.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import java.util.List;
import java.util.Map;

public interface IInvObjectDelta {

    String getOid();

    Map<String, OWBCDTAttribute> getModifiedAttributes();

    Map<String, List<IInvObjectDelta>> getChangedContainment();
}
