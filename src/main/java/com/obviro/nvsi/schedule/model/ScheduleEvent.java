/*
 * Describes the event a schedule fires: a class name, a rule name and a map of named properties.
 * setProperty adds to the map in insertion order; a repeated name replaces the value but keeps its
 * first position. getData returns the map itself, not a copy.
 */
package com.obviro.nvsi.schedule.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The event a schedule fires: its class, the rule it goes to and its properties.
 */
public class ScheduleEvent implements Serializable {
    private static final long serialVersionUID = 1L;

    private String eventClassName;
    private String ruleName;
    private Map<String, Object> data = new LinkedHashMap<String, Object>();

    public String getEventClassName() {
        return eventClassName;
    }

    public void setEventClassName(String eventClassName) {
        this.eventClassName = eventClassName;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setProperty(String name, Object value) {
        data.put(name, value);
    }
}
