/*
 * Extends APMDashboardView with a string-keyed map of APMMetricInfo, which is null until set. The
 * no-argument constructor relies on the parent's no-argument constructor, while the other passes
 * viewName to the parent's.
 */
package com.obviro.nvsi.performance;

import com.obviro.broadscope.pmi.dashboard.APMDashboardView;
import java.util.Map;
import java.io.Serializable;

public class APMRTDashboardView extends APMDashboardView implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String,APMMetricInfo> metricInfo;

    public Map<String,APMMetricInfo> getMetricInfo() {
        return metricInfo;
    }

    public void setMetricInfo(Map<String,APMMetricInfo> metricInfo) {
        this.metricInfo = metricInfo;
    }

    public APMRTDashboardView() {
    }

    public APMRTDashboardView(String viewName) {
        super(viewName);
    }
}
