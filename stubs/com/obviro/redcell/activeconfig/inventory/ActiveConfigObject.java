// Stand-in for the host platform: an adaptive CLI ("AC_Config") of the inventory, with its scripts
// and the entity type of its input (schema). It runs as a task: when it is first stored (an imported
// one too), a task definition (family "Adaptive CLI") is made for it, whose OID it keeps in
// AC_Config_TaskDefOID; deleting it deletes that task definition.
// Script labels of attributes are "_<entity type>_<attribute label>", non-word characters as "_".
package com.obviro.redcell.activeconfig.inventory;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.activeconfig.aci.inventory.IActiveConfig60;
import com.obviro.redcell.activeconfig.aci.inventory.IScript60;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvEntityType57;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActiveConfigObject extends AbstractBaseDomainObject implements IActiveConfig60 {

    private List<IScript60> scripts = new ArrayList<IScript60>();
    private IInvEntityType57 schema;

    @Override
    public String getTargetType() {
        return (String) readProperty("AC_Config_TargetType");
    }

    @Override
    public String getType() {
        return (String) readProperty("AC_Config_Type");
    }

    @Override
    public List<IScript60> getScripts() {
        return new ArrayList<IScript60>(scripts);
    }

    @Override
    public IInvEntityType57 getSchema() {
        return schema;
    }

    public void setSchema(IInvEntityType57 schema) {
        this.schema = schema;
    }

    /** A new script; it belongs to the configuration once updateScript is given it. */
    public IScript60 createScript() {
        return new ScriptObject();
    }

    public IScript60 getScript(String oid) {
        for (IScript60 script : scripts) {
            if (((ScriptObject) script).getOID().equals(oid)) {
                return script;
            }
        }
        return null;
    }

    /** Adds the script, or replaces the script with its OID. */
    public void updateScript(IScript60 script) {
        IScript60 old = getScript(((ScriptObject) script).getOID());
        if (old != null) {
            scripts.set(scripts.indexOf(old), script);
        } else {
            scripts.add(script);
        }
    }

    @Override
    public Map<String, String> getAttributeNameMap() {
        Map<String, String> names = new LinkedHashMap<String, String>();
        String targetType = getTargetType();
        if (targetType != null) {
            for (InvAttributeNPC attr : Factory.getInstance(IDSDefinitionMgr57.class).getInvAttributes(targetType)) {
                names.put(attr.getAttrName(), label(targetType, attr));
            }
        }
        return names;
    }

    /** Script label to attribute, for the attributes of the entity type. */
    public static Map<String, InvAttributeNPC> getLabelAttributeMap(String entityType, int version) {
        Map<String, InvAttributeNPC> labels = new LinkedHashMap<String, InvAttributeNPC>();
        for (InvAttributeNPC attr : Factory.getInstance(IDSDefinitionMgr57.class).getInvAttributes(entityType)) {
            labels.put(label(entityType, attr), attr);
        }
        return labels;
    }

    private static String label(String entityType, InvAttributeNPC attr) {
        return ("_" + entityType + "_" + attr.getName()).replaceAll("\\W", "_");
    }

    /** An unsaved copy with copies of the scripts; the copy gets its own task definition. */
    public IActiveConfig60 copyActiveConfig(boolean copySchema) {
        ActiveConfigObject copy = (ActiveConfigObject) Factory.getInstance(IDSObjectMgr57.class).createInvObject("AC_Config");
        for (String name : objImpl.getAttributeNames()) {
            if (!name.equals("AC_Config_TaskDefOID")) {
                copy.storeProperty(name, readProperty(name));
            }
        }
        for (IScript60 script : scripts) {
            ScriptObject scriptCopy = new ScriptObject();
            for (String name : ((ScriptObject) script).getObjImpl().getAttributeNames()) {
                scriptCopy.storeProperty(name, ((ScriptObject) script).readProperty(name));
            }
            copy.scripts.add(scriptCopy);
        }
        copy.schema = copySchema ? schema : null;
        return copy;
    }

    /** Copies carry copies of the scripts, so that a change counts once the configuration is stored. */
    @Override
    public AbstractBaseDomainObject copy(String oid) {
        ActiveConfigObject copy = (ActiveConfigObject) super.copy(oid);
        copy.scripts = new ArrayList<IScript60>();
        for (IScript60 script : scripts) {
            copy.scripts.add((IScript60) ((ScriptObject) script).copy(((ScriptObject) script).getOID()));
        }
        return copy;
    }

    @Override
    protected void storing() {
        if (isNew() || readProperty("AC_Config_TaskDefOID") == null) {
            TaskDefinition definition = new TaskDefinition();
            definition.setName((String) readProperty("AC_Config_Name"));
            definition.setDescription((String) readProperty("AC_Config_Description"));
            definition.setFamily("Adaptive CLI");
            definition.setTargetType(getTargetType());
            definition.setImplementorType(ActiveConfigObject.class.getName());
            definition.setSchemaOID(schema == null ? null : schema.getOID());
            definition.setOwner("AC");
            Factory.getInstance(IOWBOMClient.class).commitObject(definition);
            storeProperty("AC_Config_TaskDefOID", definition.getHandle().getOID());
        }
    }

    @Override
    protected void deleted() {
        Object taskDefOid = readProperty("AC_Config_TaskDefOID");
        if (taskDefOid != null) {
            BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), (String) taskDefOid);
        }
    }
}
