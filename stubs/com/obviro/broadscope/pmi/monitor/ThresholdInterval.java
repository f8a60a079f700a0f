// Stand-in for the host platform: a threshold interval of a monitor attribute.
package com.obviro.broadscope.pmi.monitor;

public class ThresholdInterval {

    private final String intervalName;

    private final String TOSValue;

    public ThresholdInterval(String intervalName, String TOSValue) {
        this.intervalName = intervalName;
        this.TOSValue = TOSValue;
    }

    public String getIntervalName() {
        return intervalName;
    }

    public String getTOSValue() {
        return TOSValue;
    }
}
