/*
 * Groups the enums that configure a traffic report: the chart type, and the report type, which
 * pairs a limit kind with a count.
 */
package com.obviro.nvsi.traffic;

import com.obviro.netflow.business.TALimitType;

public interface ITrafficDefs {

    /** The chart a traffic report is drawn as. */
    enum TAChartType {
        PIE, BAR, BAR_STACKED, SERIES
    }

    /** How many entries a traffic report holds: the top or bottom n, or all. */
    enum TARptType {
        /**
         * ALL has null for both the limit type and the limit, so unboxing getLimit for ALL throws
         * NullPointerException.
         */
        TOP_10(TALimitType.Top, 10), TOP_25(TALimitType.Top, 25), BOTTOM_10(TALimitType.Bottom, 10), ALL(null, null);

        private final TALimitType limitType;
        private final Integer limit;

        TARptType(TALimitType limitType, Integer limit) {
            this.limitType = limitType;
            this.limit = limit;
        }

        public TALimitType getLimitType() {
            return limitType;
        }

        public Integer getLimit() {
            return limit;
        }
    }
}
