// Stand-in for the host platform: the parameters of the rules that read and save the traffic retention settings.
package com.obviro.netflow.retention;

import java.util.Map;

public class TARetentionSettingsParamSet {

    private Map<String, Integer> retentionSettings;

    private Map<String, Integer> maxValues;

    public Map<String, Integer> getRetentionSettings() {
        return retentionSettings;
    }

    public void setRetentionSettings(Map<String, Integer> retentionSettings) {
        this.retentionSettings = retentionSettings;
    }

    public Map<String, Integer> getMaxValues() {
        return maxValues;
    }

    public void setMaxValues(Map<String, Integer> maxValues) {
        this.maxValues = maxValues;
    }
}
