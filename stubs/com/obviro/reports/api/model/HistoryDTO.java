// Stand-in for the host platform: a past run of a report: the report and when it ran.
package com.obviro.reports.api.model;

import java.io.Serializable;
import java.util.Date;

public class HistoryDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long reportId;
    private Date rundate;

    public HistoryDTO(Long reportId, Date rundate) {
        this.reportId = reportId;
        this.rundate = rundate;
    }

    public Long getReportId() {
        return reportId;
    }

    public Date getRundate() {
        return rundate;
    }
}
