// Stand-in for the host platform: a schedule item as the scheduler hands it out: its category,
// the rule it fires and the event it fires the rule with.
package com.obviro.core.scheduler;

import com.obviro.runtime.IOWEvent;

public class OWScheduleItem {

    private final String category;
    private final String eJBName;
    private final IOWEvent runtimeEvent;

    public OWScheduleItem(String category, String eJBName, IOWEvent runtimeEvent) {
        this.category = category;
        this.eJBName = eJBName;
        this.runtimeEvent = runtimeEvent;
    }

    public String getCategory() {
        return category;
    }

    public String getEJBName() {
        return eJBName;
    }

    public IOWEvent getRuntimeEvent() {
        return runtimeEvent;
    }
}
