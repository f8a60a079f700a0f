// Stand-in for the host platform: deploys OS images (firmware) onto devices. Deploying needs the
// devices' drivers, which this server does not have: a deploy is refused as not supported.
package com.obviro.redcell.netrestore.nri.deploy;

import com.obviro.ddi.deploy.model.DeployData;

public class IDeployMgr {

    public void deployFirmware(String jobId, DeployData deployData) {
        throw new UnsupportedOperationException("Deploy is not supported: no device driver is installed.");
    }
}
