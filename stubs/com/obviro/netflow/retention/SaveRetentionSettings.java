// Stand-in for the host platform: the rule that saves the traffic retention settings of its
// event, kept in memory (none until saved).
package com.obviro.netflow.retention;

import com.obviro.runtime.AbstractRule;

import java.util.HashMap;
import java.util.Map;

public class SaveRetentionSettings extends AbstractRule<TARetentionSettingsParamSet> {
    private static final long serialVersionUID = 1L;

    private static Map<String, Integer> saved;

    public SaveRetentionSettings() {
        super(TARetentionSettingsParamSet.class);
    }

    @Override
    public void runRule(TARetentionSettingsParamSet params) {
        synchronized (SaveRetentionSettings.class) {
            saved = new HashMap<String, Integer>(params.getRetentionSettings());
        }
    }

    /** A copy of the saved settings; null when none were saved. */
    static synchronized Map<String, Integer> saved() {
        return saved == null ? null : new HashMap<String, Integer>(saved);
    }
}
