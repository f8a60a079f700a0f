// Stand-in for the host platform: what a configuration backup backs up: its targets, the file
// name and description, the label ("<oid>;<name>", or the label OID once resolved) and the
// drivers' options.
package com.obviro.ddi.configure.model;

import com.obviro.ddi.view.form.TabbedFormPresentation;

import java.io.Serializable;
import java.util.List;

public class BackupData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userLabelID;
    private String fileName;
    private String fileDescription;
    private List<BackupTarget> targets;
    private TabbedFormPresentation driverOptions;

    public String getUserLabelID() {
        return userLabelID;
    }

    public void setUserLabelID(String userLabelID) {
        this.userLabelID = userLabelID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    public List<BackupTarget> getTargets() {
        return targets;
    }

    public void setTargets(List<BackupTarget> targets) {
        this.targets = targets;
    }

    public TabbedFormPresentation getDriverOptions() {
        return driverOptions;
    }

    public void setDriverOptions(TabbedFormPresentation driverOptions) {
        this.driverOptions = driverOptions;
    }
}
