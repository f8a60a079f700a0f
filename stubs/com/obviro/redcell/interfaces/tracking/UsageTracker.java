// Stand-in for the host platform: counts how often task definitions are used, by usage key; kept
// in memory.
package com.obviro.redcell.interfaces.tracking;

import com.obviro.redcell.interfaces.tracking.dto.TaskUsageDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageTracker {
    private static final Map<String, Map<String, Integer>> USAGE = new HashMap<String, Map<String, Integer>>();

    /** The most used task definitions under the key (any key for null), most used first. */
    public List< TaskUsageDTO > getTaskUsage(String usageKey, int max) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        synchronized (USAGE) {
            for (Map.Entry<String, Map<String, Integer>> entry : USAGE.entrySet()) {
                if (usageKey == null || usageKey.equals(entry.getKey())) {
                    for (Map.Entry<String, Integer> count : entry.getValue().entrySet()) {
                        counts.merge(count.getKey(), count.getValue(), Integer::sum);
                    }
                }
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<TaskUsageDTO> result = new ArrayList<TaskUsageDTO>();
        for (Map.Entry<String, Integer> entry : sorted.subList(0, Math.min(max, sorted.size()))) {
            result.add(new TaskUsageDTO(entry.getKey()));
        }
        return result;
    }

    public Object incrementTaskUsage(String usageKey, List<String> taskDefOids) {
        for (String taskDefOid : taskDefOids) {
            incrementTaskUsage(usageKey, taskDefOid);
        }
        return null;
    }

    public void incrementTaskUsage(String usageKey, String taskDefOid) {
        synchronized (USAGE) {
            USAGE.computeIfAbsent(usageKey, k -> new HashMap<String, Integer>()).merge(taskDefOid, 1, Integer::sum);
        }
    }
}
