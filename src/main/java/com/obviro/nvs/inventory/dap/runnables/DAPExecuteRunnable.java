/*
 * Runs a data aging policy as a background job: after a one-second pause it announces the start,
 * audits policies that are not new, picks archive directories, fills an RCDAPExecuteParamSet from
 * the policy and calls the rule for the policy's type. The secondary directory is always the
 * repository's failover, and the job stops early only when both the primary and the failover probe
 * as unwritable. Any throwable becomes the job error, and the end notification is published on
 * every exit, including that early return.
 */
package com.obviro.nvs.inventory.dap.runnables;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.legacy.redcell.common.util.RedCellRuleEngineUtil;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.nvs.inventory.dap.functions.DAPFunctions;
import com.obviro.nvs.inventory.dap.functions.DAPTypeFunctions;
import com.obviro.nvsi.inventory.dap.model.DAP;
import com.obviro.redcell.interfaces.repo.IDiskRepoService;
import com.obviro.redcell.rci.audit.AuditTrailEvent;
import com.obviro.redcell.rci.audit.exceptions.AuditTrailException;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;
import com.obviro.redcell.rci.dap.RCDAPExecuteParamSet;
import com.obviro.redcell.rci.notifications.NotificationBuilder;
import com.obviro.redcell.rci.notifications.NotificationFactory;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class DAPExecuteRunnable extends NVJobRunnable {
	
	private static Logger LOG = Logger.getLogger(DAPExecuteRunnable.class.getName());
	
	private static final String MESSAGE = "Aging Policy %s";
	private String jobId;
	private DAP dap;
	private boolean primaryWriteable = true;
	
	public DAPExecuteRunnable(RemoteContext context, String jobId, DAP dap) {
		super(context, jobId, String.format(MESSAGE, dap.getName()));
		this.jobId = jobId;
		this.dap = dap;

	}

	@Override
	public void work() {
		
		try {
			delay();
			
			publishJobBeginNotification();
			
			// The audit entry is skipped for a new policy, and audit failures are only logged, so
			// the job still runs.
			if (!dap.isNew()) {
				try {
					IAuditTrailLog auditTrail = Factory.getInstance(IAuditTrailLog.class);
					if (auditTrail != null) {
						AuditTrailEvent auditEvent = new AuditTrailEvent();
						auditEvent.setComponentName("RC");
						auditEvent.setAction(53);
						auditEvent.setSubject(dap.getName());
						auditEvent.setSubjectOID(dap.getOid());
						auditEvent.setJobID(jobId);
						auditTrail.createAuditTrail(auditEvent);
					}
				} catch (AuditTrailException e) {
					LOG.warn(e, e);
				}
			}
			String archivePath = null;
			IDiskRepoService repo = Factory.getInstance(IDiskRepoService.class);
			try {
				// The archive location holds a repository ID as text. A non-numeric value or a
				// failing resolve lands in the catch, which uses the failover repo as the primary
				// path and leaves primaryWriteable true.
				archivePath = repo.resolvePath(Long.parseLong(dap.getArchiveLocation()));
				// When the primary resolves but cannot be written, archivePath keeps the primary
				// path and only the flag changes. The failover still reaches the rule as the
				// secondary location.
				if (!hasWriteAccess(archivePath)) {
					LOG.warn("Unable to write to primary location: " + archivePath);
					primaryWriteable = false;
					RCJobUtil.LogJobStatus(jobId, "com.obviro.redcell.rci.dap.exceptions", 3, 100, "Unable to write to primary archive location. Using failover location instead.", String.format("%s %s","No Write Access: ",archivePath));
				}
			} catch (Exception e) {
				archivePath = repo.resolvePath(repo.getFailOverRepo());
			}
			
			String secondaryPath = repo.resolvePath(repo.getFailOverRepo());
			// The failover is probed only after a failed primary probe, so a failover reached
			// through the catch above is not probed here.
			if (!primaryWriteable && !hasWriteAccess(secondaryPath)) {
				LOG.error("Unable to write to primary or failover archive location: " + secondaryPath);
				RCJobUtil.LogJobStatus(jobId, "com.obviro.redcell.rci.dap.exceptions", 4, 100, "Unable to write to primary or failover archive locations.", String.format("%s %s","No Write Access: ",secondaryPath));
				setMessage(String.format("%s failed.", jobName));
				setError(NVSError.create(NVSErrorType.ERROR, getMessage()));
				return;
			}
			
			RCDAPExecuteParamSet params = new RCDAPExecuteParamSet();
			params.setDAPType(dap.getType().getType());
			params.setRecordThreshold(0L);
			params.setPrimaryArchiveLocation(archivePath);
			params.setSecondaryArchiveLocation(secondaryPath);
			params.setBaseArchiveName(dap.getBaseArchiveName());
			params.setCompress(dap.isCompress());
			params.setName(dap.getName());
			
			// Type-specific policy parameters are serialized into the user data by the transformer
			// chosen for the policy's type.
			params.setUserData(DAPFunctions.transform(dap.getType()).save(dap.getParams()));
			params.setJobId(jobId);
			
			// The rule name is looked up from the policy type and stored on the params, and the
			// call then reads it back from them.
			params.set_OW_RuleName(DAPTypeFunctions.executeRule().apply(dap.getType()));
			RedCellRuleEngineUtil.callRule(params.get_OW_RuleName(), params);
			
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
		finally
		{
			publishJobEndNotification();
		}
		
	}
	
	private void publishJobBeginNotification()
	{
		try
		{
			// Failures while building or publishing are logged and not rethrown, so a notification
			// problem does not fail the job.
			NotificationBuilder builder = new NotificationBuilder("1.3.6.1.4.1.3477.1.6.9.1", null, null);
			builder.addStringBinding("1.3.6.1.4.1.3477.1.7.1.1", jobId);
			builder.addStringBinding("1.3.6.1.4.1.3477.1.6.8.1", dap.getName());
			NotificationFactory.getPublisher().publish(builder.buildNotification()); 
		}
		catch (Exception e)
		{
			LOG.error("Error while building start notification for job", e);
			//circumvent exception
		}
	}
	
	private void publishJobEndNotification()
	{
		try
		{
			NotificationBuilder builder = new NotificationBuilder("1.3.6.1.4.1.3477.1.6.9.2", null, null);
			builder.addStringBinding("1.3.6.1.4.1.3477.1.7.1.1", jobId);
			builder.addStringBinding("1.3.6.1.4.1.3477.1.6.8.1", dap.getName());
			
			NotificationFactory.getPublisher().publish(builder.buildNotification());
		}
		catch (Exception e)
		{
			LOG.error("Error while building end notification for job", e);
			//circumvent exception
		}
	}
	
	/**
	 * An interrupt ends the wait early and is otherwise ignored, so work carries on.
	 */
	private void delay() {
		try {
			Thread.sleep(1000L);
		}
		catch (InterruptedException e) {
			
			
		}
	}
	
	@Override
	public boolean getSuccess() {
		// Success means no error was recorded, and each failure path in work calls setError.
		return error == null;
	}
	
	/**
	 * Helper method that only writes a temp file. 
	 */
	static boolean hasWriteAccess (String archivePath) {
		// Probes by creating and then deleting a file named tempFile under the path. An
		// IOException from the touch means no write access, and the quiet delete does not throw.
		try {
			File tempFile = new File(archivePath + "\\tempFile");
			FileUtils.touch(tempFile);
			FileUtils.deleteQuietly(tempFile);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
