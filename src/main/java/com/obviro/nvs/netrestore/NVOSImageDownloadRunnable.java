/*
 * Starts a firmware download from a supplier as part of a job. After a one-second pause it builds
 * a DownloadFirmwareForProviderEvent carrying the job id and supplier OID. It sends the event to
 * the rule engine reached through UtilityFactory. Exceptions are recorded through setError as an
 * ERROR.
 */
package com.obviro.nvs.netrestore;

import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.netrestore.autofwd.DownloadFirmwareForProviderEvent;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

public class NVOSImageDownloadRunnable extends NVJobRunnable {

	private static final String MESSAGE = "Downloading Firmware";
		
	/**
	 * Holds the firmware supplier OID passed to the constructor. It is copied onto the event as
	 * the supplier.
	 */
	String oid;
	String jobId;
	
	public NVOSImageDownloadRunnable(RemoteContext context, String jobId, String firmwareSupplierOID) {
		
		super(context, jobId, MESSAGE);
		this.jobId = jobId;
		oid = firmwareSupplierOID;
	}

	/**
	 * Real work performed in here
	 */
	@Override
	public void work(){
		
		try {			
			delay();			
			DownloadFirmwareForProviderEvent _testEvent = new DownloadFirmwareForProviderEvent();
			_testEvent.setJobID(jobId);
			// callRule is given only the event, so the rule to run has to travel on the event's
			// rule-name field.
			_testEvent.set_OW_RuleName("com.obviro.redcell.netrestore.autofwd.DownloadFirmwareForProvider");
			_testEvent.setSupplierOID(oid);

			UtilityFactory.getOwareUtility().getRuleEngine().callRule(_testEvent);

		} catch ( Throwable t) {
			
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}

	}

	private void delay() {
		try {
			// An interruption is swallowed without restoring the interrupt flag, so the download
			// request is still sent.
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
