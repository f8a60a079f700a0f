// Stand-in for the host platform: works out the settings of a traffic context.
package com.obviro.netflow.business;

public class TAContextController {
    private static final long HOUR = 3600000L;

    private final TAContext context;

    public TAContextController(TAContext context) {
        this.context = context;
    }

    /** The rollup whose points suit the context's time range: the longer the range, the coarser. */
    public TARollupType getRollupType() {
        TimeRange range = context.getTimeRange();
        long span = range.getEnd().getTime() - range.getStart().getTime();
        if (span <= 6 * HOUR) {
            return TARollupType.OneMinute;
        }
        if (span <= 24 * HOUR) {
            return TARollupType.TenMinute;
        }
        if (span <= 7 * 24 * HOUR) {
            return TARollupType.Hourly;
        }
        return span <= 90 * 24 * HOUR ? TARollupType.Daily : TARollupType.Weekly;
    }
}
