// Stand-in for the host platform: an event processing rule as the object store keeps it.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;
import com.obviro.runtime.OWVector;

public class NotificationMapping extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String icon;
    private int property;
    private boolean enabled;
    private String owner;
    private String conditionsXML;
    private boolean alarmOnly;
    private String mappingType;
    private Long domainId;
    private OWSet<String> actions = new OWSet<String>(String.class);
    private OWVector<CorrelationActionData> correlationActions = new OWVector<CorrelationActionData>(CorrelationActionData.class);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getOwner() {
        return owner;
    }

    public String getConditionsXML() {
        return conditionsXML;
    }

    public void setConditionsXML(String conditionsXML) {
        this.conditionsXML = conditionsXML;
    }

    public boolean getAlarmOnly() {
        return alarmOnly;
    }

    public void setAlarmOnly(boolean alarmOnly) {
        this.alarmOnly = alarmOnly;
    }

    public String getMappingType() {
        return mappingType;
    }

    public void setMappingType(String mappingType) {
        this.mappingType = mappingType;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public OWSet<String> getActions() {
        return actions;
    }

    public void setActions(OWSet<String> actions) {
        this.actions = actions;
    }

    public OWVector<CorrelationActionData> getCorrelationActions() {
        return correlationActions;
    }

    public void setCorrelationActions(OWVector<CorrelationActionData> correlationActions) {
        this.correlationActions = correlationActions;
    }
}
