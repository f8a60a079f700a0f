/*
 * Restores a configuration file for a job. It logs the job id and RestoreData at debug level,
 * pauses one second, then passes both to the IRestoreMgr obtained from Factory. Any Throwable is
 * printed and recorded through setError instead of being thrown, the same pattern used for backup.
 */
package com.obviro.nvs.netrestore;

import com.obviro.common.binder.Factory;
import com.obviro.ddi.configure.model.RestoreData;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.netrestore.nri.restore.IRestoreMgr;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

public class NVRestoreConfigRunnable extends NVJobRunnable {

	private static Logger LOG = Logger.getLogger(NVRestoreConfigRunnable.class.getName() );
	private static final String MESSAGE = "Restore Configuration File";
	
	private String jobId;
	private RestoreData restoreData;
	
	public NVRestoreConfigRunnable(RemoteContext context, String jobId, RestoreData restoreData) {
		super(context, jobId, MESSAGE);
		this.jobId = jobId;
		this.restoreData = restoreData;
	}

	/**
	 * Real work performed in here
	 */
	@Override
	public void work(){

		try {
			
			debug();
			delay();
			
			IRestoreMgr restoreMgr = Factory.getInstance(IRestoreMgr.class);
			restoreMgr.restore(jobId, restoreData);
			
		} catch ( Throwable t) {
			
			t.printStackTrace();
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}

	}
	
	private void debug() {
		// Guarding each line with isDebugEnabled means restoreData's toString runs only when debug
		// logging is on.
		if (LOG.isDebugEnabled()) { LOG.debug( "Performing Restore with the following parameters:"); }
		if (LOG.isDebugEnabled()) { LOG.debug("Job ID  : "+ jobId ); }
		if (LOG.isDebugEnabled()) { LOG.debug("Options : "+ restoreData ); }
	}

	private void delay() {
		try {
			// An interruption is swallowed without restoring the interrupt flag, and the restore
			// then goes ahead.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public boolean getSuccess() {
		// work never assigns success in this class, so the value comes from NVJobRunnable.
		return success;
	}



}
