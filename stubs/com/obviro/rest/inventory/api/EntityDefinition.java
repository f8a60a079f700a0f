// Stand-in for the host platform: the definition of the entities a service creates, read from the
// inventory's attribute definitions.
package com.obviro.rest.inventory.api;

import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.transport.attributes.DataType;

public class EntityDefinition {

    /** The attribute as the inventory defines it; an attribute it does not know counts as a plain value. */
    public EntityAttributeDefinition getAttribute(String name) {
        InvAttributeNPC attr = new DSInvDataMgr().getInvAttribute(name);
        if (attr != null && attr.getDataType() == DataType.OWOID.value()) {
            return new EntityAttributeDefinition(name, AttributeDataType.REFERENCE, attr.getMgrName());
        }
        return new EntityAttributeDefinition(name, AttributeDataType.VALUE, null);
    }
}
