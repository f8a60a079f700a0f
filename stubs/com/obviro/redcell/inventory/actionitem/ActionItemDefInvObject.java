// Stand-in for the host platform: an action item definition (RC-ActionItemDefinition) of the
// inventory. Its default message type and priority are coded values and its solutions a set.
// Storing it writes the definition's bean (ActionItemDefinition, same OID) to the object store;
// deleting it removes that bean.
package com.obviro.redcell.inventory.actionitem;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;

import java.util.Arrays;
import java.util.Collections;

public class ActionItemDefInvObject extends AbstractBaseDomainObject {

    @Override
    public void init(InvBaseObject data) {
        super.init(data);
        storeAttributes(Arrays.<OWBCDTAttribute>asList(
                new OWBCDTMappedCodedValueAttr("RC-ActionItemDefinition_DefaultMessageType", null, null),
                new OWBCDTMappedCodedValueAttr("RC-ActionItemDefinition_DefaultPriority", null, null),
                new OWBCDTSetAttr("RC-ActionItemDefinition_SolutionList", DataType.STRING, new OWSet<String>(String.class))));
    }

    public OWBCDTAttribute getAttribute(String name) {
        return readAttributes(Collections.singletonList(name)).get(name);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void storing() {
        Factory.getInstance(IOWBOMClient.class).commitObject(new ActionItemDefinition(new OWOID(getOID()),
                (OWSet<String>) readProperty("RC-ActionItemDefinition_SolutionList")));
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}
