// Stand-in for the host platform: a basic metric that equipment reports (CPU, memory, ...).
package com.obviro.broadscope.pmi.equipment;

public interface IBasicMetric {

    String getInvAttrName();

    int getPollingMetricType();

    int getInvDataType();

    String getDisplayName();
}
