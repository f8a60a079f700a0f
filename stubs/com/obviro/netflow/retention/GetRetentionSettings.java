// Stand-in for the host platform: the rule that reads the traffic retention settings, as
// SaveRetentionSettings last saved them (none before), with their maximum values. The stand-in
// keeps no traffic data and sets no maximum: each is the largest int.
package com.obviro.netflow.retention;

import com.obviro.runtime.AbstractRule;

import java.util.HashMap;
import java.util.Map;

public class GetRetentionSettings extends AbstractRule<TARetentionSettingsParamSet> {
    private static final long serialVersionUID = 1L;

    public GetRetentionSettings() {
        super(TARetentionSettingsParamSet.class);
    }

    @Override
    public void runRule(TARetentionSettingsParamSet params) {
        Map<String, Integer> settings = SaveRetentionSettings.saved();
        params.setRetentionSettings(settings);
        if (settings != null) {
            Map<String, Integer> max = new HashMap<String, Integer>();
            for (String key : settings.keySet()) {
                max.put(key, Integer.MAX_VALUE);
            }
            params.setMaxValues(max);
        }
    }
}
