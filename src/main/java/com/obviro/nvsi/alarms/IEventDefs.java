/*
 * Groups the enumerations used to configure an event definition: how bind objects are correlated,
 * the behavior an event takes (alarm, suppress or reject), its severity, how impact propagates and
 * how an entity is looked up. Each constant carries a display name, a fixed int code read through
 * getValue(), or both. The codes are written out for each constant, so they stay the same when
 * constants are reordered, while ordinal() would not.
 */
package com.obviro.nvsi.alarms;

public interface IEventDefs {

    enum BindObjectCorrelationType {
        BY_INDEX("By Index"), BY_VALUE("By Value");

        private final String displayName;

        BindObjectCorrelationType(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    enum EventBehavior {
        /**
         * The codes 0 to 2 follow declaration order, so getValue() happens to equal ordinal()
         * here; store getValue(), since only it stays fixed if a constant is inserted.
         */
        ALARM(0, "Alarm"), SUPPRESS(1, "Suppress"), REJECT(2, "Reject");

        private final int value;
        private final String displayName;

        EventBehavior(int value, String displayName) {
            this.value = value;
            this.displayName = displayName;
        }

        public int getValue() {
            return value;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    /** The values index IEventService.SEVERITY_TABLE_TEXT. */
    enum EventSeverity {
        /**
         * Each code equals the constant's position, and its display name equals the table entry at
         * that index. For example, MAJOR has code 5 and SEVERITY_TABLE_TEXT[5] is "Major", so
         * adding or moving a severity means changing that table as well.
         */
        CLEARED(0, "Cleared"), INDETERMINATE(1, "Indeterminate"), INFORMATIONAL(2, "Informational"),
        WARNING(3, "Warning"), MINOR(4, "Minor"), MAJOR(5, "Major"), CRITICAL(6, "Critical");

        private final int value;
        private final String displayName;

        EventSeverity(int value, String displayName) {
            this.value = value;
            this.displayName = displayName;
        }

        public int getValue() {
            return value;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    enum ImpactPropagation {
        DEFAULT("Default"), UP("Up"), DOWN("Down"), BOTH("Both");

        private final String displayName;

        ImpactPropagation(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    enum EntityLookupType {
        /**
         * These codes start at 1, so they differ from ordinal(): BY_IF_INDEX has ordinal 0 but
         * code 1.
         */
        BY_IF_INDEX(1), BY_PHYSICAL_INDEX_SIMPLE(2), BY_PHYSICAL_INDEX_FIND_PARENT(3);

        private final int value;

        EntityLookupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

