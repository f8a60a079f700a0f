// Stand-in for the host platform: a correlation (or syslog escalation) action held by a rule.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWBean;

public class CorrelationActionData extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String owner;
    private int property;
    private String actionDefIdKey;
    private String actionDataKey;
    private String actionParmsXML;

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

    public String getOwner() {
        return owner;
    }

    public int getProperty() {
        return property;
    }

    public String getActionDefIdKey() {
        return actionDefIdKey;
    }

    public void setActionDefIdKey(String actionDefIdKey) {
        this.actionDefIdKey = actionDefIdKey;
    }

    public String getActionDataKey() {
        return actionDataKey;
    }

    public void setActionDataKey(String actionDataKey) {
        this.actionDataKey = actionDataKey;
    }

    public String getActionParmsXML() {
        return actionParmsXML;
    }

    public void setActionParmsXML(String actionParmsXML) {
        this.actionParmsXML = actionParmsXML;
    }
}
