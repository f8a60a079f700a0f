// Stand-in for the host platform: a task definition as an inventory object ("RC-TaskDef") over
// the TaskDefinition bean of the object store with the same OID: its attributes are the bean's
// properties as "RC-TaskDef_<Name>"; storing it writes them to the bean (made when there is none),
// and deleting it deletes the bean.
package com.obviro.redcell.inventory.task;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.rci.task.ITaskDefinition57;

import java.util.Collections;

public class TaskDefInvObject extends InvUserDataObject implements ITaskDefinition57 {

    private static final String PREFIX = "RC-TaskDef_";

    /** An object the object manager fills (init) when it creates or reads an "RC-TaskDef". */
    public TaskDefInvObject() {
    }

    public TaskDefInvObject(TaskDefinition definition) {
        InvBaseObject data = new InvBaseObject("RC-TaskDef", definition.getHandle().getOID(),
                Collections.<OWBCDTAttribute>emptyList());
        data.setNew(false);
        init(data);
        for (String property : definition.readPropertyNames()) {
            storeProperty(PREFIX + property, definition.readProperty(property));
        }
    }

    private static IOWBOMClient bom() {
        return Factory.getInstance(IOWBOMClient.class);
    }

    @Override
    protected void storing() {
        TaskDefinition definition;
        try {
            definition = BOMUtil.result(bom(), TaskDefinition.class, getOID());
        } catch (OWBOMNotFoundException e) {
            definition = null;
        }
        if (definition == null) {
            definition = new TaskDefinition(getOID());
        }
        for (String property : definition.readPropertyNames()) {
            if (!"Handle".equals(property) && getAttributeNames().contains(PREFIX + property)) {
                definition.storeProperty(property, readProperty(PREFIX + property));
            }
        }
        bom().commitObject(definition);
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(bom(), getOID());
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
