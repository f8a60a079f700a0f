// Stand-in for the host platform: the definition of an attribute a monitor polls or calculates.
package com.obviro.polling;

public class PollingAttributeDef implements IPollingAttributeDef {

    private final String name;

    private final String displayName;

    private final int type;

    private final int metricType;

    public PollingAttributeDef(String name, String displayName, int type, int metricType) {
        this.name = name;
        this.displayName = displayName;
        this.type = type;
        this.metricType = metricType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public boolean isTrendable() {
        return true;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getUnits() {
        return null;
    }

    @Override
    public Number getMinValue() {
        return null;
    }

    @Override
    public Number getMaxValue() {
        return null;
    }

    @Override
    public int getMetricType() {
        return metricType;
    }
}
