// Stand-in for the host platform: the definition of an attribute a monitor polls or calculates.
package com.obviro.polling;

public interface IPollingAttributeDef {

    String getName();

    String getDisplayName();

    boolean isComposite();

    boolean isTrendable();

    int getType();

    String getUnits();

    Number getMinValue();

    Number getMaxValue();

    int getMetricType();
}
