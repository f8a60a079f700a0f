/*
 * Builds an APMThresholdInfo from an APMThresholdInterval by copying its name, value, min and max
 * bounds, severity and color.
 */
package com.obviro.nvs.performance;

import com.obviro.broadscope.pmi.dashboard.APMThresholdInfo;
import com.obviro.broadscope.pmi.performance.APMThresholdInterval;
import com.obviro.common.function.Function;

public class APMIntervalFunction extends Function<APMThresholdInterval, APMThresholdInfo>
{
    
    public static APMIntervalFunction get()
    {
        return new APMIntervalFunction();
    }
    
    public APMThresholdInfo apply(APMThresholdInterval attr)
    {
        // The getter results are passed by position, so their order must match the
        // APMThresholdInfo constructor's parameters; a null attr fails on the first getter.
        APMThresholdInfo metricInterval = new APMThresholdInfo(
                attr.getIntervalName(),
                attr.getValue(),
                attr.getMinValue(),
                attr.getMaxValue(),
                attr.getSeverity(),
                attr.getColor());
        return metricInterval;
    }
}
