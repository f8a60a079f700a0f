/*
 * Carries a fixed entity id plus two independent flags and a backup date. The flags and date can
 * be changed through setters and stay false or null until set.
 */
package com.obviro.nvsi.sc.model;

import java.io.Serializable;
import java.util.Date;

/** A device of a service discovery group, with its last backup. */
public class DiscoveryTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor; there is no setter.
     */
    private String entityId;
    private boolean backup;
    private boolean resynch;
    /**
     * Null until set. Nothing here ties it to the backup flag.
     */
    private Date backupDate;

    public DiscoveryTarget(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public boolean isResynch() {
        return resynch;
    }

    public void setResynch(boolean resynch) {
        this.resynch = resynch;
    }

    public Date getBackupDate() {
        return backupDate;
    }

    public void setBackupDate(Date backupDate) {
        this.backupDate = backupDate;
    }
}
