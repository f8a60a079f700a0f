/*
 * Holds a QoS monitor's settings as a serializable bean: attribute IDs, object type, policy
 * direction, policy names and a map of config filters. Most setters replace a field outright.
 * setConfigFilter instead adds one entry to the filter map and creates the map on first use.
 */
package com.obviro.nvsi.monitor.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The configuration of a QoS monitor: the policies, direction and objects it polls. */
public class QOSConfiguration implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> attributeIDs;

    private int objectType;

    private int policyDirection;

    private List<String> policyNames;

    private Map<String, Object> configFilters;

    public List<String> getAttributeIDs() {
        return attributeIDs;
    }

    public void setAttributeIDs(List<String> attributeIDs) {
        this.attributeIDs = attributeIDs;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getPolicyDirection() {
        return policyDirection;
    }

    public void setPolicyDirection(int policyDirection) {
        this.policyDirection = policyDirection;
    }

    public List<String> getPolicyNames() {
        return policyNames;
    }

    public void setPolicyNames(List<String> policyNames) {
        this.policyNames = policyNames;
    }

    public Map<String, Object> getConfigFilters() {
        return configFilters;
    }

    public void setConfigFilters(Map<String, Object> configFilters) {
        this.configFilters = configFilters;
    }


    /**
     * Puts one filter into the map. An existing entry under the same attributeName is replaced,
     * and a map passed earlier to setConfigFilters is changed in place.
     */
    public void setConfigFilter(String attributeName, Object value) {
        // The map is created lazily, so a bean that never had a filter still returns null from
        // getConfigFilters.
        if (configFilters == null) {
            configFilters = new HashMap<String, Object>();
        }
        configFilters.put(attributeName, value);
    }
}
