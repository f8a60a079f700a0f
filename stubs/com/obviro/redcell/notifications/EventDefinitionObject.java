// Stand-in for the host platform: an event definition, an inventory object of type
// "EventDefinition". Its OID is its notification OID.
package com.obviro.redcell.notifications;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.notifications.NotificationDefinitionNP;

import java.util.Collections;

public class EventDefinitionObject extends AbstractBaseDomainObject {

    public EventDefinitionObject() {
    }

    /** A new definition (not stored yet) with the values of the given one. */
    public EventDefinitionObject(NotificationDefinitionNP childDef) {
        init(new InvBaseObject("EventDefinition", null, Collections.<OWBCDTAttribute>emptyList()));
        storeProperties(childDef.getValues());
    }

    @Override
    public String getOID() {
        return (String) readProperty("EventDefinition_NotificationOID");
    }
}
