// Stand-in for the host platform: the parameters of the rule that lists the basic metrics.
package com.obviro.broadscope.monitor;

import java.util.Map;

public class GetBasicMetricsParamSet {

    private Map<String, String> metricsMap;

    public Map<String, String> getMetricsMap() {
        return metricsMap;
    }
}
