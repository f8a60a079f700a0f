/*
 * Enumerates the four ways a schedule can repeat. ONLY_ONCE is the default ScheduleData starts
 * with.
 */
package com.obviro.nvsi.schedule;

/**
 * How a schedule recurs.
 */
public enum RecurrenceType {
    ONLY_ONCE, EVERY, INCREMENT_BY_MINUTES, ONLY_AT_STARTUP
}
