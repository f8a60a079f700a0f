// Stand-in for the host platform: one stored version of a file in file management; kept in the
// object store. Its file name is the file's name followed by "$$$".
package com.obviro.redcell.filemanagement;

import com.obviro.runtime.OWBean;

import java.util.Date;

public class FileVersion extends OWBean {
    private static final long serialVersionUID = 1L;

    private String projectName;
    private String fileName;
    private int version;
    private Date dateStored;

    public FileVersion() {
    }

    FileVersion(String projectName, String fileName, int version) {
        this.projectName = projectName;
        this.fileName = fileName;
        this.version = version;
        this.dateStored = new Date();
    }

    public String getProjectName() {
        return projectName;
    }

    public String getFileName() {
        return fileName;
    }

    public int getVersion() {
        return version;
    }

    public Date getDateStored() {
        return dateStored;
    }
}
