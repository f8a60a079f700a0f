// Stand-in for the host platform: the attributes of an inventory object changed since a point in time.
package com.obviro.redcell.inventory.base;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.rci.inventory.base.IInvObjectDelta;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InvObjectDelta implements IInvObjectDelta {

    private final String oid;

    private final Map<String, OWBCDTAttribute> modifiedAttributes;

    public InvObjectDelta(String oid, Map<String, OWBCDTAttribute> modifiedAttributes) {
        this.oid = oid;
        this.modifiedAttributes = modifiedAttributes;
    }

    @Override
    public String getOid() {
        return oid;
    }

    @Override
    public Map<String, OWBCDTAttribute> getModifiedAttributes() {
        return modifiedAttributes;
    }

    /** The stand-in's objects contain no other objects. */
    @Override
    public Map<String, List<IInvObjectDelta>> getChangedContainment() {
        return new LinkedHashMap<String, List<IInvObjectDelta>>();
    }
}
