// Stand-in for the host platform: a device's configuration file kept under a backup label.
package com.obviro.redcell.netrestore.label;

public class LabelItemNPC {

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    private int version;

    public int getVersion() {
        return version;
    }

    private String fileVersionOID;

    public String getFileVersionOID() {
        return fileVersionOID;
    }

    private String labelOID;

    public String getLabelOID() {
        return labelOID;
    }

    private String labelName;

    public String getLabelName() {
        return labelName;
    }
}
