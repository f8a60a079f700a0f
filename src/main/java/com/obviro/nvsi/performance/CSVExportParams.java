/*
 * Carries the data for a CSV export, which IPerformance.createPerformanceCSV takes together with a
 * title: a label map, a data map and a target string.
 */
package com.obviro.nvsi.performance;

import java.util.Date;
import java.util.Map;
import java.io.Serializable;

public class CSVExportParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String,String> labelMap;

    /**
     * Each Date keys a row whose string keys map to serializable values. Row order depends on the
     * Map implementation the caller passes, since none is chosen here.
     */
    private Map<Date,Map<String,Serializable>> dataMap;

    private String target;

    public Map<String,String> getLabelMap() {
        return labelMap;
    }

    public void setLabelMap(Map<String,String> labelMap) {
        this.labelMap = labelMap;
    }

    public Map<Date,Map<String,Serializable>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<Date,Map<String,Serializable>> dataMap) {
        this.dataMap = dataMap;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
