// Stand-in for the host platform: names the files that reports are written to.
package com.obviro.reports.impl.util;

import com.obviro.reports.api.ReportOutputType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RPTExporterUtil {

    /** <oware.home>/temp/reportfw/<report name>_<run date>.<type>, the directory made. */
    public String createFileName(String reportName, Date rundate, ReportOutputType type) {
        File dir = new File(System.getProperty("oware.home") + File.separator + "temp" + File.separator + "reportfw");
        dir.mkdirs();
        return new File(dir, reportName + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(rundate) + "."
                + type.name().toLowerCase()).getPath();
    }
}
