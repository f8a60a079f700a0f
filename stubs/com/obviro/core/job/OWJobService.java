// Stand-in for the host platform: reads the state of the jobs in the job log.
package com.obviro.core.job;

public class OWJobService {

    /** 1 when the job finished successfully, else 0. */
    public int getJobStatus(String id) {
        Jobs.State job = Jobs.JOBS.get(id);
        return job != null && job.state == Jobs.FINISHED && job.success ? 1 : 0;
    }

    /** 1 while the job is in progress, 2 once finished, 0 for an unknown job. */
    public int getJobState(String id) {
        Jobs.State job = Jobs.JOBS.get(id);
        return job == null ? 0 : job.state;
    }

    public String createRootJob(String logCategory, String startJobMsg, Object completionRule, Object options) {
        return Jobs.createRoot(logCategory, startJobMsg);
    }

    /** A cancelled job ends as failed. */
    public void jobCancelled(String jobId) {
        Jobs.close(jobId, false);
    }

    public void cancelJob(String jobID, boolean force) {
        Jobs.close(jobID, false);
    }
}
