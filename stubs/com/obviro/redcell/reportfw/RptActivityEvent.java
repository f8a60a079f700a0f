// Stand-in for the host platform: the request to run a report: its target, job and options.
package com.obviro.redcell.reportfw;


import com.obviro.runtime.OWSet;
public class RptActivityEvent {

    private String targetOID;

    public void setTargetOID(String targetOID) {
        this.targetOID = targetOID;
    }

    private String jobID;

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    private int activityType;

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    private OWSet emails;

    public void setEmails(OWSet emails) {
        this.emails = emails;
    }

    private OWSet exportDirs;

    public void setExportDirs(OWSet exportDirs) {
        this.exportDirs = exportDirs;
    }

    private int reportType;

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    private boolean overwrite;

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    private boolean notify;

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    private boolean saveToDB;

    public void setSaveToDB(boolean saveToDB) {
        this.saveToDB = saveToDB;
    }

    public boolean isSaveToDB() {
        return saveToDB;
    }

    public int getReportType() {
        return reportType;
    }

    public String getTargetOID() {
        return targetOID;
    }
}
