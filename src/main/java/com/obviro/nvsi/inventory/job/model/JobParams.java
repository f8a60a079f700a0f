/*
 * Wraps one job tree together with an error; isSuccess is true whenever no error is set, even if
 * job is null.
 */
package com.obviro.nvsi.inventory.job.model;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;

public class JobParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Root of the returned tree; its children hold the sub-jobs.
     */
    private JobNode job;
    private NVSError response;

    public JobNode getJob() {
        return job;
    }

    public void setJob(JobNode job) {
        this.job = job;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == null;
    }
}
