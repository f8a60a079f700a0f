/*
 * NEVER is the default ScheduleData starts with.
 */
package com.obviro.nvsi.schedule;

/**
 * When a schedule stops: at a date, after a number of occurrences, or never.
 */
public enum StopType {
    DATE, OCCURENCE, NEVER
}
