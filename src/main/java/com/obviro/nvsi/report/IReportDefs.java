/*
 * Holds report constants as interface fields, which Java makes public, static and final.
 */
package com.obviro.nvsi.report;

public interface IReportDefs {

    /** The attributes of a report's run history that its summary shows. */
    String[] RPT_HISTORY_SUMMARY_ATTRIBUTES = { "com.obviro.reports.impl.model.HistoryEntity_rundate" };
}
