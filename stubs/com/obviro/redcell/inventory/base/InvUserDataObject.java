// Stand-in for the host platform: an object of an entity type defined by users (no class of its own).
package com.obviro.redcell.inventory.base;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.rci.inventory.base.IInvObject70;
import com.obviro.redcell.rci.inventory.base.IInvObjectDelta;
import java.util.List;
import java.util.Map;

public class InvUserDataObject extends AbstractBaseDomainObject implements IInvObject70 {

    @Override
    public List<String> getAttributeNames() {
        return objImpl.getAttributeNames();
    }

    @Override
    public IInvObjectDelta getInvObjectDelta(long since) {
        return new InvObjectDelta(getOID(), objImpl.readAttributesTouchedSince(since, this));
    }

    @Override
    public Map<String, OWBCDTAttribute> readAllAttributes(Object descriptor) {
        return objImpl.readAllAttributes(descriptor);
    }

    @Override
    public Map<String, OWBCDTAttribute> readAttributesTouchedSince(long touchPoint, Object descriptor) {
        return objImpl.readAttributesTouchedSince(touchPoint, descriptor);
    }
}
