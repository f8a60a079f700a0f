/*
 * A serializable carrier for one event definition and the data around it: MIB identity and texts,
 * behavior, severity and propagation, entity lookup, correlation with other events and with a
 * parent, key and extension var-bind names, and three maps of variable bindings. Fields marked
 * @BeanProperty are bound under EventDefinition_ names; the rest move only through getters and
 * setters. The getters return the held collections themselves, so a caller's changes show through.
 * getVarBindsAllTypes merges the three maps into a new one.
 */
package com.obviro.nvsi.alarms;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.ddi.view.form.model.SelectionItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityId;
    @BeanProperty("EventDefinition_NotificationOID")
    private String notificationOid;
    @BeanProperty("EventDefinition_Name")
    private String name;
    @BeanProperty("EventDefinition_MibName")
    private String mibName;
    /**
     * Primitive booleans such as this one read false until set.
     */
    @BeanProperty("EventDefinition_Valid")
    private boolean valid;
    @BeanProperty("EventDefinition_AdvisoryText")
    private String advisory;
    @BeanProperty("EventDefinition_Description")
    private String description;
    @BeanProperty("EventDefinition_MIBText")
    private String mibText;
    /**
     * parentName is bound, while parentDefOid below is not, and nothing here keeps the two in
     * step.
     */
    @BeanProperty("EventDefinition_ParentName")
    private String parentName;
    /**
     * These four fields and entityLookupType use types nested in IEventDefs, have no bean
     * property, and are null until set.
     */
    private IEventDefs.EventBehavior behavior;
    private IEventDefs.EventSeverity severity;
    private IEventDefs.ImpactPropagation resourcePropagation;
    private IEventDefs.ImpactPropagation servicePropagation;
    @BeanProperty("EventDefinition_ServiceAffecting")
    private boolean serviceAffecting;
    private String varBindForLookup;
    private IEventDefs.EntityLookupType entityLookupType;
    /**
     * These String lists, unlike correlatedParentData, start null, so iterate them only after a
     * null check.
     */
    @BeanProperty("EventDefinition_CorrelatedEvents")
    private List<String> correlatedEvents;
    /**
     * Starts empty so that addParentChildCorrelationData works on a fresh object.
     */
    private List<ParentChildCorrelationData> correlatedParentData = new ArrayList<ParentChildCorrelationData>();
    @BeanProperty("EventDefinition_KeyBindings")
    private List<String> keyBindings;
    @BeanProperty("EventDefinition_ExtensionBindings")
    private List<String> extensionBindings;
    private List<String> parentExtensionBindings;
    @BeanProperty("EventDefinition_ExtensionKey")
    private String extensionKey;
    @BeanProperty("EventDefinition_Parent")
    private boolean parent;
    @BeanProperty("EventDefinition_System")
    private boolean system;
    @BeanProperty("EventDefinition_Extendable")
    private boolean extendable;
    /**
     * newExtension and parentDefOid have no bean property and travel only through their setters.
     */
    private boolean newExtension;
    private String parentDefOid;
    /**
     * These SelectionItem lists are paired by name with keyBindings and extensionBindings, and
     * both are null until set.
     */
    private List<SelectionItem> keyBindingSelections;
    private List<SelectionItem> extBindingSelections;
    /**
     * The three var-bind maps start empty. Their setters accept any map, null included, and
     * getVarBindsAllTypes then skips a null one.
     */
    private Map<String, String> varBindsInTrapPayload = new HashMap<String, String>();
    private Map<String, String> varBindsCriticalMined = new HashMap<String, String>();
    private Map<String, String> varBindsLatentMined = new HashMap<String, String>();

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getNotificationOid() {
        return notificationOid;
    }

    public void setNotificationOid(String notificationOid) {
        this.notificationOid = notificationOid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMibName() {
        return mibName;
    }

    public void setMibName(String mibName) {
        this.mibName = mibName;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getAdvisory() {
        return advisory;
    }

    public void setAdvisory(String advisory) {
        this.advisory = advisory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMibText() {
        return mibText;
    }

    public void setMibText(String mibText) {
        this.mibText = mibText;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public IEventDefs.EventBehavior getBehavior() {
        return behavior;
    }

    public void setBehavior(IEventDefs.EventBehavior behavior) {
        this.behavior = behavior;
    }

    public IEventDefs.EventSeverity getSeverity() {
        return severity;
    }

    public void setSeverity(IEventDefs.EventSeverity severity) {
        this.severity = severity;
    }

    public IEventDefs.ImpactPropagation getResourcePropagation() {
        return resourcePropagation;
    }

    public void setResourcePropagation(IEventDefs.ImpactPropagation resourcePropagation) {
        this.resourcePropagation = resourcePropagation;
    }

    public IEventDefs.ImpactPropagation getServicePropagation() {
        return servicePropagation;
    }

    public void setServicePropagation(IEventDefs.ImpactPropagation servicePropagation) {
        this.servicePropagation = servicePropagation;
    }

    public boolean isServiceAffecting() {
        return serviceAffecting;
    }

    public void setServiceAffecting(boolean serviceAffecting) {
        this.serviceAffecting = serviceAffecting;
    }

    public String getVarBindForLookup() {
        return varBindForLookup;
    }

    public void setVarBindForLookup(String varBindForLookup) {
        this.varBindForLookup = varBindForLookup;
    }

    public IEventDefs.EntityLookupType getEntityLookupType() {
        return entityLookupType;
    }

    public void setEntityLookupType(IEventDefs.EntityLookupType entityLookupType) {
        this.entityLookupType = entityLookupType;
    }

    public List<String> getCorrelatedEvents() {
        return correlatedEvents;
    }

    public void setCorrelatedEvents(List<String> correlatedEvents) {
        this.correlatedEvents = correlatedEvents;
    }

    /**
     * Returns the live list, so adding to it has the same effect as addParentChildCorrelationData.
     */
    public List<ParentChildCorrelationData> getCorrelatedParentData() {
        return correlatedParentData;
    }

    public void setCorrelatedParentData(List<ParentChildCorrelationData> correlatedParentData) {
        this.correlatedParentData = correlatedParentData;
    }

    public List<String> getKeyBindings() {
        return keyBindings;
    }

    /**
     * Stores the given list, not a copy, and leaves keyBindingSelections unchanged.
     */
    public void setKeyBindings(List<String> keyBindings) {
        this.keyBindings = keyBindings;
    }

    public List<String> getExtensionBindings() {
        return extensionBindings;
    }

    /**
     * Likewise stores the given list, and extBindingSelections keeps its own value.
     */
    public void setExtensionBindings(List<String> extensionBindings) {
        this.extensionBindings = extensionBindings;
    }

    public List<String> getParentExtensionBindings() {
        return parentExtensionBindings;
    }

    public void setParentExtensionBindings(List<String> parentExtensionBindings) {
        this.parentExtensionBindings = parentExtensionBindings;
    }

    public String getExtensionKey() {
        return extensionKey;
    }

    public void setExtensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isExtendable() {
        return extendable;
    }

    public void setExtendable(boolean extendable) {
        this.extendable = extendable;
    }

    public boolean isNewExtension() {
        return newExtension;
    }

    public void setNewExtension(boolean newExtension) {
        this.newExtension = newExtension;
    }

    public String getParentDefOid() {
        return parentDefOid;
    }

    public void setParentDefOid(String parentDefOid) {
        this.parentDefOid = parentDefOid;
    }

    public List<SelectionItem> getKeyBindingSelections() {
        return keyBindingSelections;
    }

    public void setKeyBindingSelections(List<SelectionItem> keyBindingSelections) {
        this.keyBindingSelections = keyBindingSelections;
    }

    public List<SelectionItem> getExtBindingSelections() {
        return extBindingSelections;
    }

    public void setExtBindingSelections(List<SelectionItem> extBindingSelections) {
        this.extBindingSelections = extBindingSelections;
    }

    /**
     * Returns the live map, so getVarBindsInTrapPayload().put(k, v) changes this object, and the
     * change also appears in later getVarBindsAllTypes results.
     */
    public Map<String, String> getVarBindsInTrapPayload() {
        return varBindsInTrapPayload;
    }

    public void setVarBindsInTrapPayload(Map<String, String> varBindsInTrapPayload) {
        this.varBindsInTrapPayload = varBindsInTrapPayload;
    }

    public Map<String, String> getVarBindsCriticalMined() {
        return varBindsCriticalMined;
    }

    public void setVarBindsCriticalMined(Map<String, String> varBindsCriticalMined) {
        this.varBindsCriticalMined = varBindsCriticalMined;
    }

    public Map<String, String> getVarBindsLatentMined() {
        return varBindsLatentMined;
    }

    public void setVarBindsLatentMined(Map<String, String> varBindsLatentMined) {
        this.varBindsLatentMined = varBindsLatentMined;
    }

    /**
     * Appends to whichever list is held, which after setCorrelatedParentData is the caller's list.
     * After setCorrelatedParentData(null) it throws NullPointerException.
     */
    public void addParentChildCorrelationData(ParentChildCorrelationData data) {
        correlatedParentData.add(data);
    }

    /** The variables of the three kinds together, OID to name. */
    public Map<String, String> getVarBindsAllTypes() {
        // A fresh HashMap, so changing the result leaves the three fields untouched. When all
        // three maps are empty or null, the result is empty.
        Map<String, String> all = new HashMap<String, String>();
        // The order decides clashes, because putAll overwrites and a key found in several maps
        // keeps the latest value. For example, payload {k1=a, k2=b} and latent {k1=c} give {k1=c,
        // k2=b}.
        for (Map<String, String> varBinds : Arrays.asList(varBindsInTrapPayload, varBindsCriticalMined, varBindsLatentMined)) {
            // A null map can only come from a setter, since all three start empty, and it is
            // skipped because putAll would throw on it.
            if (varBinds != null) {
                all.putAll(varBinds);
            }
        }
        return all;
    }
}
