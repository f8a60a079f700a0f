// Stand-in for the host platform: an action of an event processing rule, kept in the object store.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWBean;

public class ActionData extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String icon;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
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
