// Stand-in for the host platform: a task definition as an inventory object ("RC-TaskDef"), made
// from the TaskDefinition the object store keeps; its attributes are "RC-TaskDef_<Name>".
package com.obviro.redcell.inventory.task;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.task.ITaskDefinition57;

import java.util.Collections;

public class TaskDefInvObject extends AbstractBaseDomainObject implements ITaskDefinition57 {

    /** An object the object manager fills (init) when it creates an "RC-TaskDef". */
    public TaskDefInvObject() {
    }

    public TaskDefInvObject(TaskDefinition definition) {
        InvBaseObject data = new InvBaseObject("RC-TaskDef", definition.getHandle().getOID(),
                Collections.<OWBCDTAttribute>emptyList());
        data.setNew(false);
        init(data);
        storeProperty("RC-TaskDef_Name", definition.getName());
        storeProperty("RC-TaskDef_Description", definition.getDescription());
        storeProperty("RC-TaskDef_Family", definition.getFamily());
        storeProperty("RC-TaskDef_TargetType", definition.getTargetType());
        storeProperty("RC-TaskDef_ImplementorType", definition.getImplementorType());
        storeProperty("RC-TaskDef_SchemaOID", definition.getSchemaOID());
        storeProperty("RC-TaskDef_Owner", definition.getOwner());
    }

    @Override
    public String getName() {
        return (String) readProperty("RC-TaskDef_Name");
    }

    @Override
    public String getOwner() {
        return (String) readProperty("RC-TaskDef_Owner");
    }

    @Override
    public String getTargetType() {
        return (String) readProperty("RC-TaskDef_TargetType");
    }

    @Override
    public String getSchemaOID() {
        return (String) readProperty("RC-TaskDef_SchemaOID");
    }
}
