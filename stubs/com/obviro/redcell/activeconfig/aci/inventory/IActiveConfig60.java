// Stand-in for the host platform: an adaptive CLI (active configuration) of the inventory.
package com.obviro.redcell.activeconfig.aci.inventory;

import com.obviro.redcell.rci.inventory.base.IInvEntityType57;

import java.util.List;
import java.util.Map;

public interface IActiveConfig60 {

    /** The entity type it runs on. */
    String getTargetType();

    /** The stored code of what it does. */
    String getType();

    List<IScript60> getScripts();

    /** The entity type of its input, or null. */
    IInvEntityType57 getSchema();

    /** Attribute name to script label, for the attributes of the target type. */
    Map<String, String> getAttributeNameMap();
}
