// Stand-in for the host platform: a notification (event) definition as the notification cache
// holds it: the values of an "EventDefinition" inventory object, by attribute name.
package com.obviro.redcell.rci.notifications;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotificationDefinitionNP {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    /** The values by attribute name ("EventDefinition_Name", ...). */
    public Map<String, Object> getValues() {
        return values;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) {
        return (T) values.get("EventDefinition_" + name);
    }

    private void set(String name, Object value) {
        values.put("EventDefinition_" + name, value);
    }

    public String getName() {
        return get("Name");
    }

    public void setName(String value) {
        set("Name", value);
    }

    public String getAdvisoryText() {
        return get("AdvisoryText");
    }

    public void setAdvisoryText(String value) {
        set("AdvisoryText", value);
    }

    public String getBehavior() {
        return get("Behavior");
    }

    public void setBehavior(String value) {
        set("Behavior", value);
    }

    public List<String> getCorrelatedEvents() {
        return get("CorrelatedEvents");
    }

    public void setCorrelatedEvents(List<String> value) {
        set("CorrelatedEvents", value);
    }

    public List<ParentChildCorrelationNP> getCorrelatedParentData() {
        return get("CorrelatedParentData");
    }

    public void setCorrelatedParentData(List<ParentChildCorrelationNP> value) {
        set("CorrelatedParentData", value);
    }

    public List<String> getCorrelatedChildTypeOIDs() {
        return get("CorrelatedChildTypeOIDs");
    }

    public void setCorrelatedChildTypeOIDs(List<String> value) {
        set("CorrelatedChildTypeOIDs", value);
    }

    public String getDescription() {
        return get("Description");
    }

    public void setDescription(String value) {
        set("Description", value);
    }

    public List<String> getExtensionBindings() {
        return get("ExtensionBindings");
    }

    public void setExtensionBindings(List<String> value) {
        set("ExtensionBindings", value);
    }

    public String getExtensionKey() {
        return get("ExtensionKey");
    }

    public void setExtensionKey(String value) {
        set("ExtensionKey", value);
    }

    public String getIcon() {
        return get("Icon");
    }

    public void setIcon(String value) {
        set("Icon", value);
    }

    public String getImpactPropagation() {
        return get("ImpactPropagation");
    }

    public void setImpactPropagation(String value) {
        set("ImpactPropagation", value);
    }

    public List<String> getKeyBindings() {
        return get("KeyBindings");
    }

    public void setKeyBindings(List<String> value) {
        set("KeyBindings", value);
    }

    public String getNotificationOID() {
        return get("NotificationOID");
    }

    public void setNotificationOID(String value) {
        set("NotificationOID", value);
    }

    public String getMibName() {
        return get("MibName");
    }

    public void setMibName(String value) {
        set("MibName", value);
    }

    public List<String> getObjectsInTrap() {
        return get("ObjectsInTrap");
    }

    public void setObjectsInTrap(List<String> value) {
        set("ObjectsInTrap", value);
    }

    public List<String> getObjectsCriticalMined() {
        return get("ObjectsCriticalMined");
    }

    public void setObjectsCriticalMined(List<String> value) {
        set("ObjectsCriticalMined", value);
    }

    public List<String> getObjectsLatentMined() {
        return get("ObjectsLatentMined");
    }

    public void setObjectsLatentMined(List<String> value) {
        set("ObjectsLatentMined", value);
    }

    public Boolean getParent() {
        return get("Parent");
    }

    public void setParent(Boolean value) {
        set("Parent", value);
    }

    public Integer getPrivLevel() {
        return get("PrivLevel");
    }

    public void setPrivLevel(Integer value) {
        set("PrivLevel", value);
    }

    public String getSeverity() {
        return get("Severity");
    }

    public void setSeverity(String value) {
        set("Severity", value);
    }

    public Boolean getSystem() {
        return get("System");
    }

    public void setSystem(Boolean value) {
        set("System", value);
    }
}
