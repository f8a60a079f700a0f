/*
 * Starts a discovery inspection by registering the job with the shared
 * DiscoveryInspectionListener, converting the DTO's networks and options into a setup event, and
 * calling the detect rule, whose progress events the listener forwards to the client. On success
 * the job stays registered until the listener sees the finish event. On failure the registration
 * is undone and the job is closed as failed.
 */
package com.obviro.nvs.inventory.discovery;

import com.obviro.core.job.Jobs;
import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.nvsi.inventory.discovery.DiscoveryDTO;
import com.obviro.redcell.discovery.equipment.RCNetworkDiscoveryEvent;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryOptionsNPC;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoverySetupEvent;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

public class NVDiscoveryProfileInspectRunnable
extends NVAbstractRunnable {
	private static final String DETECT_NETWORK_ELEMENTS = "com.obviro.redcell.discovery.equipment.DetectNetworkElements";
	
	static Logger LOG = Logger.getLogger(NVDiscoveryProfileInspectRunnable.class);
	private DiscoveryDTO model;
	private String jobID;

	public NVDiscoveryProfileInspectRunnable(RemoteContext context, String jobId, 
			DiscoveryDTO model) {
		super(context);
		jobID = jobId;
		this.model = model;
	}

	public void work() {
				
		LOG.info("Initiating Inspection: "+ jobID);
		try {
			// Any failure in this block is logged, unregisters the job from the listener and
			// closes the job as failed.
			try {
				// Register this job with the shared inspection listener
				DiscoveryInspectionListener.getInstance().addEventListener(getContext(), jobID);
				LOG.info("Event Listener Added");
				// inflate object from model
				RCDiscoverySetupEvent networkData = DiscoveryDBHelper.transformDTO(model.getNetworks());
				networkData.setAdvancedMode(true);
				LOG.info("Discovery Networks transformed into Event");
				LOG.trace("RCDiscoverySetupEvent: " + networkData);
				
				RCDiscoveryOptionsNPC optionsData = DiscoveryDBHelper.transformDTO(model.getOptions());
				// The options travel inside the setup event rather than on the rule event itself.
				networkData.setOptions(optionsData);
				LOG.info("Discovery Options transformed into NPC");
				LOG.trace("RCDiscoveryOptionsNPC: "+optionsData);
				
				RCNetworkDiscoveryEvent event = new RCNetworkDiscoveryEvent();
				event.setDiscoverySetup(networkData);
				event.setJobID(jobID);
				event.set_OW_RuleName(DETECT_NETWORK_ELEMENTS);
				LOG.info("Calling Inspeciton rule: " + DETECT_NETWORK_ELEMENTS);
				LOG.trace("RCNetworkDiscoveryEvent: " + event);
				
				// Registration happens before this call so that events emitted while the rule runs
				// find the job in the listener's map instead of being dropped.
				UtilityFactory.getOwareUtility().getRuleEngine().callRule(event);
			}
			catch (Throwable e) {
				LOG.error("startDiscovery() calling stopDiscovery with false from exception.",e);
				setError(NVSError.create(NVSErrorType.ERROR, "Unable to execute discovery profile: Exception occured: " + e.getMessage(), e));
				// Undoing the registration also drops the shared subscription if no other job
				// remains.
				DiscoveryInspectionListener.getInstance().removeEventListener(jobID);
				Jobs.close(jobID, false);
			}
		} catch (Throwable e) {
			// Reached only when the cleanup in the inner catch itself throws, so the error is
			// still recorded.
			LOG.error("Excpetion occured during initiating inspection", e);
			setError(NVSError.create(NVSErrorType.ERROR, "Unable to execute discovery profile: Exception occured: " + e.getMessage(), e));
		}
		LOG.info("Inspection Finished: " + jobID);
	}
	
	public void init () {
	}
	
	public void dispose () {
	}
}
