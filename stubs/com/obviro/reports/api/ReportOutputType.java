// Stand-in for the host platform: the output types of a report, each with its type code.
package com.obviro.reports.api;

public enum ReportOutputType {
    PDF(0);

    private final int type;

    ReportOutputType(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }
}
