// Stand-in for the host platform: the result of an inventory data query.
package com.obviro.redcell.rci.inventory.base;

import java.util.Map;
import java.util.Set;

public interface IInvData54 {

    InvDataNPC getDataValues();

    Set<String> getEntityIds();

    /** OID to value of the attribute, for every entity found. */
    <V> Map<String, V> getAttributeValues(String attributeName);
}
