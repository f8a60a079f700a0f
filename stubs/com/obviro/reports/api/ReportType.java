// Stand-in for the host platform: the kinds of report; a standard report is made from a template.
package com.obviro.reports.api;

public enum ReportType {
    STANDARD
}
