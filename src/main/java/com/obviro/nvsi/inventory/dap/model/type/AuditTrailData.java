/*
 * Carries two lookup maps. actionMap nests a string-to-string map under each key, and componentMap
 * maps strings to strings. Both are null until set and are returned as held, not copied.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import java.util.Map;
import java.io.Serializable;

public class AuditTrailData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, Map<String, String>> actionMap;
    private Map<String, String> componentMap;

    public Map<String, Map<String, String>> getActionMap() {
        return actionMap;
    }

    public void setActionMap(Map<String, Map<String, String>> actionMap) {
        this.actionMap = actionMap;
    }

    public Map<String, String> getComponentMap() {
        return componentMap;
    }

    public void setComponentMap(Map<String, String> componentMap) {
        this.componentMap = componentMap;
    }
}
