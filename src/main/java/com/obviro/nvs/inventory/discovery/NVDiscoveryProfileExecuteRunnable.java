/*
 * Starts a discovery job by firing the network element discovery rule, either for a saved profile
 * named by its OID or for profile data passed in directly. The constructor used sets profileMode,
 * which decides what the event carries.
 */
package com.obviro.nvs.inventory.discovery;

import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.discovery.equipment.DiscoverNetworkElementsEvent;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryProfileNPC;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

public class NVDiscoveryProfileExecuteRunnable extends NVJobRunnable {
	
	private static final String MESSAGE = "Discovery Profile Execute";
	String discoveryProfileOid;
	boolean profileMode = false;
	private RCDiscoveryProfileNPC profileData;

	public NVDiscoveryProfileExecuteRunnable(RemoteContext context, String jobId, String discoveryProfileOid) {
		super(context, jobId, MESSAGE);
		profileMode = true;
		this.discoveryProfileOid = discoveryProfileOid;
	}
	
	public NVDiscoveryProfileExecuteRunnable(RemoteContext context, String jobId, RCDiscoveryProfileNPC profileData) {
		super(context, jobId, MESSAGE);
		profileMode = false;
		this.profileData = profileData;
	}

	@Override
	public void work() {
		try {
			DiscoverNetworkElementsEvent event = new DiscoverNetworkElementsEvent();
			event.setProfileMode(profileMode);
			// The inherited job id ties the rule's run to this job, and getSuccess later queries
			// by the same id.
			event.setDiscoveryJobID(id);
			if (profileMode) {
				event.setDiscoveryDataKey(discoveryProfileOid);
			} else {
				event.setDiscoveryData(profileData);
			}
			
			event.set_OW_RuleName("com.obviro.redcell.discovery.equipment.DiscoveryNetworkElements");
			
			UtilityFactory.getOwareUtility().getRuleEngine().callRule(event);
		} catch (Exception e) {
			e.printStackTrace();
			setError(NVSError.create(NVSErrorType.ERROR, "Unable to execute discovery profile: Exception occured: " + e.getMessage(), e));
		}
	}
	
	@Override
	public boolean getSuccess() {
		// Success is read from the messaging layer's job record whenever an id is set; without
		// one, the inherited success field is returned unchanged.
		if (id != null) {
			success = NVMessaging.isJobSuccess(id);
		}
		return success;
	}
}
