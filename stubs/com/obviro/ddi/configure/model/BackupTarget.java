// Stand-in for the host platform: a device (or group) to back up, with its driver (owner) and the
// outcome of its last backup.
package com.obviro.ddi.configure.model;

import java.io.Serializable;
import java.util.Date;

public class BackupTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityID;
    private String ownerID;
    private boolean group;
    private String backupResult;
    private Date backupDate;
    private String backupIcon;

    public BackupTarget() {
    }

    public BackupTarget(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getBackupResult() {
        return backupResult;
    }

    public void setBackupResult(String backupResult) {
        this.backupResult = backupResult;
    }

    public Date getBackupDate() {
        return backupDate;
    }

    public void setBackupDate(Date backupDate) {
        this.backupDate = backupDate;
    }

    public String getBackupIcon() {
        return backupIcon;
    }

    public void setBackupIcon(String backupIcon) {
        this.backupIcon = backupIcon;
    }
}
