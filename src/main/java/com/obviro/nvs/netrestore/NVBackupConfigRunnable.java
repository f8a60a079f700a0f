/*
 * A job runnable that backs up a configuration for a job. It logs its parameters at debug level,
 * pauses one second, then hands the job id and BackupData to the IBackupMgr obtained from Factory.
 * Any Throwable is printed and recorded through setError instead of escaping to the thread pool.
 */
package com.obviro.nvs.netrestore;

import com.obviro.common.binder.Factory;
import com.obviro.ddi.configure.model.BackupData;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.netrestore.nri.backup.IBackupMgr;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

public class NVBackupConfigRunnable extends NVJobRunnable {

	
	private static Logger LOG = Logger.getLogger(NVBackupConfigRunnable.class.getName() );
	private static final String MESSAGE = "Back Up Configuration File";
	
	private String jobId;
	private BackupData backupData;
	
	public NVBackupConfigRunnable(RemoteContext context, String jobId, BackupData backupData) {
		super(context, jobId, MESSAGE);
		this.jobId = jobId;
		this.backupData = backupData;
	}

	/**
	 * Real work performed in here
	 */
	@Override
	public void work(){

		try {
			
			// Each debug line is guarded by isDebugEnabled, so backupData's toString runs only
			// when debug logging is on.
			debug();
			delay();
			
			IBackupMgr backupMgr = Factory.getInstance(IBackupMgr.class);
			backupMgr.backup(jobId, backupData);
			
		} catch ( Throwable t) {
			
			t.printStackTrace();
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}

	}
	
	private void debug() {
		if (LOG.isDebugEnabled()) { LOG.debug( "Performing Backup with the following parameters:"); }
		if (LOG.isDebugEnabled()) { LOG.debug("Job ID  : "+ jobId ); }
		if (LOG.isDebugEnabled()) { LOG.debug("Options : "+ backupData ); }
	}

	private void delay() {
		try {
			// An interruption is swallowed without restoring the interrupt flag, and the backup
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
