/*
 * Handles firmware and configuration deploy requests, running them now or saving them as
 * schedules. The immediate path creates a root job through the rule engine and puts its id in the
 * returned token. It then submits a runnable to the NVBridgeManager thread pool, so the call
 * returns before the deploy finishes. The scheduled path stores the deploy data with
 * IScheduleService under a schedule type name. Failures are reported in the returned ReturnParams
 * rather than thrown.
 */
package com.obviro.nvs.netrestore;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.ddi.deploy.model.DeployData;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.netrestore.IDeployService;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.netrestore.nri.archive.ArchiveDeployData;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

import oware.job.CreateRootJobEvent;

public class DeployServiceImpl implements IDeployService {
	
	/**
	 * Used both as the rule passed to callRule and as the rule name stored on the event itself.
	 */
	private static final String OWARE_JOB_CREATE_ROOT_JOB = "oware.job.CreateRootJob";
	private static Logger LOG = Logger.getLogger(DeployServiceImpl.class.getName() );
	
	@Inject	IOWBOMClient bom;
	@Inject RemoteContext context;
	/**
	 * Used only by createJob, so it must be injected before either execute method is called.
	 */
	@Inject IOWRuleEngineClient ruleEngine;
	
	public ReturnParams executeDeploy(DeployData deployData) {

		ReturnParams retVal = new ReturnParams();
		String jobId = null;
		
		// Create Job
		try {
			// The job is created first because its id is needed both by the runnable and by the
			// caller for tracking. If creation fails, the method returns an ERROR response with no
			// token, and nothing is submitted.
			jobId = createJob("Deploying Firmware");
			retVal.setToken(jobId);
		}
		catch (Exception e) {
			LOG.error("Exception creating job: ",e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " + e.getMessage()));
			return retVal;
		}

		// Process in another thread
		try {
			// A rejected submission still leaves the token set, so the caller can get a job id
			// together with a TASK error for a job that will never run.
			NVBridgeManager.getThreadPool().submit(new NVDeployOSImageRunnable(context, jobId, deployData));
		} catch (Exception e) {
			LOG.error("Exception submitting runnable: ",e);
			retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return retVal;
	}

	/**
	 * Fills a CreateRootJobEvent with this class name, the description and the rule name, then
	 * calls the rule. The job id is read back from the same event object after the call, and any
	 * exception propagates to the caller.
	 */
	private String createJob(String msg) throws Exception {
		String jobId = null;
		CreateRootJobEvent rootJobEvent = new CreateRootJobEvent();
		rootJobEvent.setLogCategoryName(this.getClass().getName());
		rootJobEvent.setDescription(msg);
		rootJobEvent.set_OW_RuleName(OWARE_JOB_CREATE_ROOT_JOB);
		ruleEngine.callRule(OWARE_JOB_CREATE_ROOT_JOB, rootJobEvent);
		jobId = rootJobEvent.getJobID();
		return jobId;
	}

	public ReturnParams scheduleDeploy(DeployData deployData, ScheduleData schedule) {
		ReturnParams result = new ReturnParams();
		
		try {
			IScheduleService service = Factory.getInstance(IScheduleService.class);
			// Success sets no response, so a plain ReturnParams means the schedule was stored.
			// Failure copies the service's own response.
			ModificationParams params = service.saveScheduleData("NetrestoreDeploy", schedule, deployData);
			if (!params.isSuccess()) {
				result.setResponse(params.getResponse());
			}

		} catch (Exception e) {
			LOG.error("Unable to create schedule for restore:"+e.getMessage(),e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + e.getMessage(), e));
		} catch (Throwable t) {
			LOG.error("Unable to create schedule for restore:"+t.getMessage(),t);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + t.getMessage(), t));
		}
		
		return result;
	}

	public ReturnParams executeDeployForConfiguration(ArchiveDeployData deployData) {
		
		ReturnParams retVal = new ReturnParams();
		String jobId = null;
		
		// Create Job
		try {
			jobId = createJob("Deploying Configuration");
			retVal.setToken(jobId);
		}
		catch (Exception e) {
			LOG.error("Exception creating job: ",e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " + e.getMessage()));
			return retVal;
		}

		// Process in another thread
		try {
			// This has the same token and error behaviour as the firmware path, but the runnable
			// carries ArchiveDeployData.
			NVBridgeManager.getThreadPool().submit(new NVDeployConfigurationRunnable(context, jobId, deployData));
		} catch (Exception e) {
			LOG.error("Exception submitting runnable: ",e);
			retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return retVal;
	}

	public ReturnParams scheduleDeployForConfiguration(ArchiveDeployData deployData, ScheduleData schedule) {
		ReturnParams result = new ReturnParams();
		
		try {
			IScheduleService service = Factory.getInstance(IScheduleService.class);
			// "NetrestoreArchive" keeps configuration-archive schedules separate from the
			// "NetrestoreDeploy" firmware schedules.
			ModificationParams params = service.saveScheduleData("NetrestoreArchive", schedule, deployData);
			if (!params.isSuccess()) {
				result.setResponse(params.getResponse());
			}
			if (!params.isSuccess()) {
				result.setResponse(params.getResponse());
			}
		} catch (Exception e) {
			LOG.error("Unable to create schedule for restore:"+e.getMessage(),e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + e.getMessage(), e));
		} catch (Throwable t) {
			LOG.error("Unable to create schedule for restore:"+t.getMessage(),t);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + t.getMessage(), t));
		}
		
		return result;	
	}
}
