/*
 * Returns from IKPIService the KPI definitions and values, a flag for whether KPIs are supported,
 * and an error. The values field is typed HashMap rather than Map, so its setter accepts only
 * HashMap instances, and a caller holding another Map must copy it first.
 */
package com.obviro.nvsi.performance;

import com.obviro.transport.error.NVSError;
import java.util.HashMap;
import java.util.Map;
import java.io.Serializable;

public class KPIReturnParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String,KPIDefinition> definitions;

    /**
     * Reads false until set, so a newly built object reports KPIs as unsupported.
     */
    private boolean kpiSupported;

    private NVSError response;

    private HashMap<String,KPIData> values;

    public Map<String,KPIDefinition> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(Map<String,KPIDefinition> definitions) {
        this.definitions = definitions;
    }

    public boolean isKpiSupported() {
        return kpiSupported;
    }

    public void setKpiSupported(boolean kpiSupported) {
        this.kpiSupported = kpiSupported;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public HashMap<String,KPIData> getValues() {
        return values;
    }

    public void setValues(HashMap<String,KPIData> values) {
        this.values = values;
    }
}
