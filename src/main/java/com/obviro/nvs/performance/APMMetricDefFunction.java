/*
 * Converts an APMMetricDefinition into an APMMetricInfo: the scalar fields go through the
 * constructor, then the optional series definitions, threshold intervals and monitor name are
 * copied, with intervals converted through APMIntervalFunction.
 */
package com.obviro.nvs.performance;

import com.obviro.broadscope.pmi.performance.APMMetricDefinition;
import com.obviro.common.function.Function;
import com.obviro.nvsi.performance.APMMetricInfo;

public class APMMetricDefFunction extends Function<APMMetricDefinition, APMMetricInfo>
{
    
    public static APMMetricDefFunction get()
    {
        return new APMMetricDefFunction();
    }
    
    public APMMetricInfo apply(APMMetricDefinition attr)
    {
        APMMetricInfo metricInfo = new APMMetricInfo(
                attr.getAttributeID(),
                attr.getAttributeName(),
                attr.getDisplayName(),
                attr.getUnits(),
                attr.getType(),
                attr.getMetricType(),
                attr.getMinValue(),
                attr.getMaxValue(),
                attr.isComposite());
        // Each optional part is set only when non-null, so otherwise the APMMetricInfo keeps
        // whatever its constructor gave it.
        if (attr.getSeriesDefinitions() != null)
        {
            metricInfo.setSeriesDefinitions(attr.getSeriesDefinitions());
        }
        if (attr.getThresholdIntervals() != null)
        {
            // The interval collection is handed to a new APMIntervalFunction's each, which turns
            // the pmi intervals into APMThresholdInfo values.
            metricInfo.setThresholdIntervals(APMIntervalFunction.get().each(attr.getThresholdIntervals()));
        }
        if (attr.getMonitorName() != null)
        {
            metricInfo.setMonitorName(attr.getMonitorName());
        }
        return metricInfo;
    }
}
