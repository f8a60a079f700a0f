/*
 * Holds shared monitor constants: three code tables and the MetricType enum, whose number is
 * exposed raw by value() and boxed by getValue() for IValueEnum.
 */
package com.obviro.nvsi.monitor;

import com.obviro.common.pattern.IValueEnum;

public interface IMonitorDefs {

    /** The codes of a monitor target's availability: not applicable, not available, no data, available. */
    int[] MONITOR_EQ_STATE_AVAILABLE_CODE_TABLE = { 0, 1, 2, 3 };

    /** The codes of the calculation types. */
    String[] MONITOR_CALCULATION_TYPE_TABLE = { "0", "1" };

    /** The codes of the ways a threshold's occurrences combine. */
    String[] MONITOR_THRESHOLD_COMBINE_TYPE_TABLE = { "0", "1" };

    /** How a metric's values are read. */
    enum MetricType implements IValueEnum<Integer> {
        /**
         * Each number equals the constant's position today, but both getters read the stored
         * field, not ordinal(), so reordering the constants keeps their numbers.
         */
        NONE(0), COUNTER(1), GAUGE(2), BOOLEAN(3), TIMETICKS(4);

        private final int value;

        MetricType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        @Override
        public Integer getValue() {
            return value;
        }
    }
}
