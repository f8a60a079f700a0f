/*
 * Runs one mediation server test off the calling thread. MediationServiceImpl creates a root job,
 * builds this runnable with that job id and submits it to the pool. work runs the mediation server
 * service's test under that job id and turns any Throwable into an error. dispose marks the job
 * complete using the inherited success flag.
 */
package com.obviro.nvs.inventory.mediation;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.interfaces.mediation.IMediationServerService;
import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

/**
 * A runnable that should be submitted to a thread pool and processed in a threaded manner.
 * work() is the method called in a separate thread to allow this longer running process to be
 * separate from the main thread.
 *
 */
public class NVMediationTestRunnable extends NVJobRunnable {
    private static final String MESSAGE="Mediation Server Testing";


    IMediationServerService medService;
    MediationServerDTO server;
    String jobId;

    public NVMediationTestRunnable(RemoteContext context, String jobId, MediationServerDTO server) {
        super (context, jobId, MESSAGE);
        this.jobId = jobId;
        this.server = server;
        // The service is resolved when the runnable is built, on the submitting thread, not when
        // work runs.
        this.medService = Factory.getInstance(IMediationServerService.class);
    }

    public void work() {
        try {
            this.medService.testMedServer(server, jobId);
        } catch (Throwable t) {
            this.setError(NVSError.create(NVSErrorType.ERROR,t.getMessage(), t));
        }
    }

    /**
     * Completes the job only when the inherited id is set, passing the current success value.
     */
    public void dispose(){
        if (id != null) {
            RCJobUtil.JobComplete(id, this.getSuccess());
        }
    }

    public boolean getSuccess(){
        return success;
    }

}
