// Stand-in for the host platform: backs up device configurations. Backing up needs the devices'
// drivers, which this server does not have: a backup is refused as not supported.
package com.obviro.redcell.netrestore.nri.backup;

import com.obviro.ddi.configure.model.BackupData;

public class IBackupMgr {

    public void backup(String jobId, BackupData backupData) {
        throw new UnsupportedOperationException("Backup is not supported: no device driver is installed.");
    }
}
