/*
 * Starts allocation syncs through the pool service and reads back the jobs they leave behind. The
 * public finished helper, which other tests use to wait on background jobs, polls the job service
 * until a job reports FINISHED.
 */
package com.obviro.nvs.inventory.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obviro.core.job.Jobs;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.job.IJobService;
import com.obviro.nvsi.inventory.job.model.JobNode;
import com.obviro.nvsi.inventory.pool.IPoolService;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import org.junit.Test;

public class JobServiceTest {

    /** The job once it has finished. */
    public static JobNode finished(String jobId) throws Exception {
        IJobService jobs = WebAppServer.service(IJobService.class);
        JobNode job = jobs.getJob(jobId).getJob();
        // Polls every 100 ms for at most 100 tries, about ten seconds in all. A job that has not
        // finished by then is returned as last read, so the caller's assertions fail on its state
        // instead of the test waiting forever.
        for (int i = 0; i < 100 && job.getState() != Jobs.FINISHED; i++) {
            Thread.sleep(100);
            job = jobs.getJob(jobId).getJob();
        }
        return job;
    }

    @Test
    public void readsTheJobsThatServicesRunWithTheirOutcome() throws Exception {
        IPoolService pools = WebAppServer.service(IPoolService.class);
        String first = pools.syncAllocations(Lists.newArrayList("eq-1"));
        String second = pools.syncAllocations(Lists.newArrayList("eq-2", "eq-3"));

        for (String id : Lists.newArrayList(first, second)) {
            JobNode job = finished(id);
            assertEquals(id, job.getJobID());
            assertEquals("Synchronizing Device Allocations", job.getDescription());
            // No device answers here, so a device's sync fails and so does the job.
            assertEquals(Jobs.STATUS_FAILED, job.getStatus());
            assertNotNull(job.getCompletedTime());
        }
        // An unknown job ID gives a response of type BOM instead of a job.
        assertEquals(NVSErrorType.BOM, WebAppServer.service(IJobService.class).getJob("no-job").getResponse().getType());
    }
}
