// Stand-in for the host platform: runs reports. A run writes a plain one-page PDF naming the report
// and the time it ran, and hands back the file's path; one saved to the database is recorded as a
// HistoryEntity in the inventory. A past run's report is not made again.
package com.obviro.reports.impl.util;

import com.obviro.common.binder.Factory;
import com.obviro.netflow.reports.TAPDFReportUtil;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.reportfw.RptActivityEvent;
import com.obviro.reports.api.IReportService;
import com.obviro.reports.api.ReportOutputType;
import com.obviro.reports.api.model.ReportDTO;
import com.obviro.reports.impl.generation.exceptions.RCReportValidationException;
import com.obviro.reports.impl.model.HistoryEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class RPTInventoryUtil {

    /** The id at the end of an OID "<class>::<id>". */
    public static Long getIdFromString(String oid) {
        return Long.valueOf(oid.substring(oid.lastIndexOf("::") + 2));
    }

    /** Runs the report that the event targets; returns the path of the file written. */
    public String executeReport(RptActivityEvent event, ReportOutputType type) throws IOException {
        ReportDTO report = Factory.getInstance(IReportService.class).findReportById(getIdFromString(event.getTargetOID()));
        if (report == null) {
            String error = "No report " + event.getTargetOID();
            throw new RCReportValidationException(error, Collections.singletonList(error));
        }
        Date rundate = new Date();
        String file = new RPTExporterUtil().createFileName(report.getName(), rundate, type);
        Files.write(Paths.get(file), TAPDFReportUtil.pdf(Arrays.asList(report.getName(), "Run " + rundate)));
        if (event.isSaveToDB()) {
            Factory.getInstance(IDSObjectMgr57.class).saveInvObject(new HistoryEntity(report.getId(), rundate));
        }
        return file;
    }

    /** Runs the report on the entities of the filter; the stand-in's report lists no entities. */
    public String executeReport(RptActivityEvent event, ReportOutputType type, InvFilterNPC filter, boolean applyFilter)
            throws IOException {
        return executeReport(event, type);
    }

    /** The report of a past run; the stand-in does not make it again, so none. */
    public String createHistoricalReport(RptActivityEvent event, ReportOutputType type) {
        return null;
    }
}
