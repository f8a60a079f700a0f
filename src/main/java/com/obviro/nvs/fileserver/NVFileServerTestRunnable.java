package com.obviro.nvs.fileserver;

import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.filexferapi.FileServerTestEvent;
import com.obviro.redcell.filexferapi.NPFileServer;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

/**
 * Runs the file server test rule for a job created beforehand. The outcome is taken from the job's
 * recorded status in dispose, not from the rule call.
 */
public class NVFileServerTestRunnable extends NVJobRunnable
{
	/**
	 * summary message
	 */
	private static final String MESSAGE = "File Server Testing";

	/**
	 * rule for testing external file servers
	 */
	static final String EXTERNAL_RULE = "com.obviro.redcell.filexferapi.FileServerTestRule";
	
	/**
	 * rule for testing internal file servers
	 */
	static final String INTERNAL_RULE = "com.obviro.redcell.filexferapi.internal.InternalFileServerTestRule";

	/**
	 * this is the data for the file server we are testing
	 */
	NPFileServer data;
	
	/**
	 * this flag identifies boolean external or internal
	 */
	boolean isInternal;
	
	/**
	 * thread job id
	 */
	String jobId;

	/**
	 * constructor
	 * @param context
	 * @param jobId
	 * @param fileServer
	 * @param isInternal
	 */
	public NVFileServerTestRunnable(RemoteContext context, String jobId, NPFileServer fileServer,
			boolean isInternal)
	{
		super(context, jobId, MESSAGE);
		this.jobId = jobId;
		data = fileServer;
		this.isInternal = isInternal;
	}

	@Override
	public void work()
	{
		try
		{
			// Waits one second first. An interrupt during the wait is swallowed and the test still
			// runs.
			delay();
			FileServerTestEvent _testEvent = new FileServerTestEvent();
			_testEvent.setJobID(jobId);
			// The caller decides internal or external; a new server is always tested as external.
			_testEvent.set_OW_RuleName((isInternal) ? INTERNAL_RULE : EXTERNAL_RULE);
			_testEvent.setFileServer(data);
			
			// The rule's return value is not read; the result comes from the job status instead.
			UtilityFactory.getOwareUtility().getRuleEngine().callRule(_testEvent);
		}
		catch (Throwable t)
		{
			//any exception that went through note it
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
	}

	/**
	 * Waits one second before the test is run.
	 */
	private void delay()
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// Success is replaced by the job's recorded outcome for jobId.
		success = NVMessaging.isJobSuccess(jobId);
		NVSError error = null;
		if (!success)
		{
			error = NVSError.create(NVSErrorType.ERROR, "File Server Test Failed (" + data.getName() + ")");
			setMessage("File Server '" + data.getName() + "' Failed Testing.");
		}
		else
		{
			setMessage("File Server '" + data.getName() + "' Tested Successfully.");
		}
		// The payload always has the flag true; the error is null when the test succeeded.
		JobPayload payload = JobPayload
				.create(jobId, true, error);
		NVMessaging
				.sendActionComplete(context, message,
						payload);

	}
	
	@Override
	public boolean getSuccess()
	{
		return success;
	}
}
