/*
 * Eight units, from MINUTES to YEARS. ScheduleData's recurrenceUnit stays null until set.
 */
package com.obviro.nvsi.schedule;

/**
 * The unit of an EVERY recurrence.
 */
public enum RecurrenceUnit {
    MINUTES, HOURS, DAYS, WEEKDAYS, WEEKENDDAYS, WEEKS, MONTHS, YEARS
}
