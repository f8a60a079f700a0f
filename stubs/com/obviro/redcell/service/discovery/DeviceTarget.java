// Stand-in for the host platform: a device that a service discovery group runs on, and whether
// its configuration is backed up and resynchronized first.
package com.obviro.redcell.service.discovery;

import java.io.Serializable;

public class DeviceTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private boolean backup;
    private boolean resync;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public boolean isResync() {
        return resync;
    }

    public void setResync(boolean resync) {
        this.resync = resync;
    }
}
