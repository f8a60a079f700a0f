// Stand-in for the host platform: an action item (RC-ActionItem) of the inventory. Its message
// type, status and priority are coded values; it gets the next action item number when first
// stored.
package com.obviro.redcell.inventory.actionitem;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.actionitem.IActionItem60;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActionItemInvObject extends AbstractBaseDomainObject implements IActionItem60 {

    private static final AtomicInteger IDS = new AtomicInteger();

    @Override
    public void init(InvBaseObject data) {
        super.init(data);
        List<OWBCDTAttribute> defined = new ArrayList<OWBCDTAttribute>();
        for (String name : new String[] { "RC-ActionItem_MessageType", "RC-ActionItem_Status", "RC-ActionItem_Priority" }) {
            defined.add(new OWBCDTMappedCodedValueAttr(name, null, null));
        }
        for (String name : new String[] { "RC-ActionItem_SubjectType", "RC-ActionItem_SubjectOID", "RC-ActionItem_DefinitionOID" }) {
            defined.add(new OWBCDTAttribute(name, null, null));
        }
        storeAttributes(defined);
    }

    public OWBCDTAttribute getAttribute(String name) {
        return readAttributes(Collections.singletonList(name)).get(name);
    }

    @Override
    protected void storing() {
        if (readProperty("RC-ActionItem_ID") == null) {
            storeProperty("RC-ActionItem_ID", IDS.incrementAndGet());
        }
    }

    @Override
    public int getStatus() {
        Object status = readProperty("RC-ActionItem_Status");
        return status == null ? 0 : Integer.parseInt(String.valueOf(status));
    }

    @Override
    public String getOwner() {
        return (String) readProperty("RC-ActionItem_Owner");
    }

    @Override
    public String getUserGroup() {
        return (String) readProperty("RC-ActionItem_UserGroup");
    }

    @Override
    public void setDeleted(boolean deleted) {
        storeProperty("RC-ActionItem_Deleted", deleted);
    }

    @Override
    public Object getID() {
        return readProperty("RC-ActionItem_ID");
    }
}
