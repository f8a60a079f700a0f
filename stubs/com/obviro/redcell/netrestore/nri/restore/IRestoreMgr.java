// Stand-in for the host platform: restores configuration files onto devices. Restoring needs the
// devices' drivers, which this server does not have: a restore is refused as not supported.
package com.obviro.redcell.netrestore.nri.restore;

import com.obviro.ddi.configure.model.RestoreData;

public class IRestoreMgr {

    public void restore(String jobId, RestoreData restoreData) {
        throw new UnsupportedOperationException("Restore is not supported: no device driver is installed.");
    }
}
