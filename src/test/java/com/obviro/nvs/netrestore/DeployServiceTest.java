/*
 * Starts deploy jobs through the deploy service and waits for each by its token. No device driver
 * is present, so both jobs end without success. The tests tell the two cases apart by whether the
 * finished job carries an error.
 */
package com.obviro.nvs.netrestore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.ddi.deploy.model.DeployData;
import com.obviro.ddi.deploy.model.DeployTarget;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.netrestore.IDeployService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.netrestore.nri.archive.ArchiveDeployData;

import java.util.Arrays;

import org.junit.Test;

public class DeployServiceTest {

    /**
     * Builds deploy data for one archive image OID and the single target device-1.
     */
    private static DeployData deploy() {
        DeployData data = new DeployData();
        data.setOsImageOID("com.obviro.redcell.netrestore.Archive::lab");
        data.setTargets(Arrays.asList(new DeployTarget("device-1")));
        return data;
    }

    @Test
    public void deploysAnImageInTheBackgroundAndReportsThatNoDriverCanDoIt() throws Exception {
        ReturnParams started = WebAppServer.service(IDeployService.class).executeDeploy(deploy());

        assertTrue(started.isSuccess());
        // A plain image deploy finishes with an error whose message contains "not supported".
        assertTrue(WebAppServer.awaitJob(started.getToken()).getError().getMessage().contains("not supported"));
    }

    @Test
    public void aConfigurationDeployRunsTheArchiveTaskWhichFailsWithoutADriver() throws Exception {
        ArchiveDeployData archive = new ArchiveDeployData();
        // The configuration deploy wraps the same deploy data together with a label.
        archive.setData(deploy());
        archive.setLabel("Deployed");

        ReturnParams started = WebAppServer.service(IDeployService.class).executeDeployForConfiguration(archive);

        assertTrue(started.isSuccess());
        JobPayload job = WebAppServer.awaitJob(started.getToken());
        // The task ran (its definition is there) and failed: no error from a missing definition.
        assertNull(job.getError());
        // The job has no error object, yet it is not a success.
        assertFalse(job.isSuccess());
    }
}
