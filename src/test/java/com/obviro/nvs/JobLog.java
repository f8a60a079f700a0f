/*
 * Test helper that polls the job log until a finished job with matching description appears, then
 * reads that job back through IJobService on the running web application.
 */
package com.obviro.nvs;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.job.Jobs;
import com.obviro.nvsi.inventory.job.IJobService;
import com.obviro.nvsi.inventory.job.model.JobNode;
import com.obviro.oware.core.job.Job;

/**
 * Finds jobs in the job log, for runs that nobody asked for by a call (scheduled runs).
 */
public final class JobLog {

    private JobLog() {
    }

    /**
     * The first finished job whose description contains the text, read through IJobService, or
     * null after 10 s.
     */
    public static JobNode awaitFinished(String text) throws Exception {
        // 100 passes with a 100 ms sleep give about 10 s, plus the time each query takes.
        for (int i = 0; i < 100; i++) {
            // Every pass reads all Job objects again, so jobs written between passes are seen.
            for (Job job : BOMUtil.resultsForClass(OWBOMEJBOptimisticClient.getBOMClient(), Job.class, true)) {
                // A matching description alone is not enough; the job must also be in the FINISHED
                // state.
                if (job.getDescription() != null && job.getDescription().contains(text) && job.getState() == Jobs.FINISHED) {
                    // Reads the job through the remote service proxy rather than the local Job, so
                    // the test sees what a client would receive.
                    return WebAppServer.service(IJobService.class).getJob(job.getJobID()).getJob();
                }
            }
            // Sleeps only when no job matched in this pass.
            Thread.sleep(100);
        }
        // Null after the last pass; callers must check for it.
        return null;
    }
}
