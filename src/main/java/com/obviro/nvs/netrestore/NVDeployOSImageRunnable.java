/*
 * Runs a firmware deploy for a job on a pool thread. After a one-second pause it gets IDeployMgr
 * from Factory and passes it the job id and DeployData. Any Throwable is recorded through setError
 * as an ERROR instead of being thrown.
 */
package com.obviro.nvs.netrestore;

import com.obviro.common.binder.Factory;
import com.obviro.ddi.deploy.model.DeployData;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.netrestore.nri.deploy.IDeployMgr;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

public class NVDeployOSImageRunnable extends NVJobRunnable {

	private static final String MESSAGE = "Deploying Firmware";
		
	private String jobId;
	private DeployData deployData;
	
	public NVDeployOSImageRunnable(RemoteContext context, String jobId, DeployData deployData) {
		super(context, jobId, MESSAGE);
		this.jobId = jobId;
		this.deployData = deployData;
	}

	/**
	 * Real work performed in here
	 */
	@Override
	public void work(){
		
		try {						
			
			// The pause happens before the manager is looked up, so every deploy starts at least
			// one second after submission.
			delay();			
			IDeployMgr deployMgr = Factory.getInstance(IDeployMgr.class);			
			deployMgr.deployFirmware(jobId, deployData);
			
		} catch ( Throwable t) {
			
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}

	}

	private void delay() {
		try {
			// An interruption is swallowed without restoring the interrupt flag, so the deploy
			// still proceeds.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public boolean getSuccess() {
		// work never assigns success here, so the value comes from NVJobRunnable.
		return success;
	}

	
}
