// Stand-in for the host platform: context data made of other context data (A and Z endpoints, application).
package com.obviro.netflow.business;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompositeData extends ContextData {

    private final Map<String, ContextData> compositeData = new LinkedHashMap<String, ContextData>();

    public Map<String, ContextData> getCompositeData() {
        return compositeData;
    }
}
