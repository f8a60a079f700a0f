// Stand-in for the host platform: names a file in file management: its project (folder) and name.
package com.obviro.redcell.filemanagement;

public class FileKeyInfo {
    private final String projectName;
    private final String fileName;

    public FileKeyInfo(String projectName, String fileName) {
        this.projectName = projectName;
        this.fileName = fileName;
    }

    public FileKeyInfo(String projectName, String fileName, int fileType) {
        this(projectName, fileName);
    }

    public FileKeyInfo(String projectName, String fileName, int fileType, String description) {
        this(projectName, fileName);
    }

    public String getProjectName() {
        return projectName;
    }

    public String getFileName() {
        return fileName;
    }
}
