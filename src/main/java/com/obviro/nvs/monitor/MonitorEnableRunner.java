/*
 * Runs a background job that asks the rule engine to enable or disable a group of monitors. The
 * constructor copies the given OID list, and a null list becomes empty. work() builds one
 * EnableMonitorEvent from the OIDs, the flag and the inherited job id, then calls
 * EnableMonitorRule. Any exception only clears the inherited success flag.
 */
package com.obviro.nvs.monitor;

import com.obviro.broadscope.monitor.EnableMonitorEvent;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.ejb.ruleengine.OWRuleEngineClient;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;

public class MonitorEnableRunner extends NVJobRunnable {
	
	/**
	 * This is a private copy filled by the constructor, so later changes to the caller's list do
	 * not reach the job.
	 */
	List<String> monitorOIDs = Lists.newArrayList();
	boolean enable;
	
	public MonitorEnableRunner(RemoteContext context, String jobId, String jobName,
			List<String> monitorOIDs, boolean enable) {
		super(context, jobId, jobName);
		if (monitorOIDs != null) {
			this.monitorOIDs.addAll(monitorOIDs);
		}
		this.enable = enable;
	}

	@Override
	public boolean getSuccess() {
		return this.success;
	}

	@Override
	public void work() {
		
		try {
			
			EnableMonitorEvent _event = new EnableMonitorEvent();
			// Wrapping the list in a HashSet drops duplicate OIDs before they reach the rule.
			_event.setOIDs(Sets.newHashSet(this.monitorOIDs));
			_event.setEnableValue(this.enable);
			_event.setJobId(this.id);
			
			IOWRuleEngineClient _ruleEngineClient = new OWRuleEngineClient();
			_ruleEngineClient.callRule("com.obviro.broadscope.monitor.EnableMonitorRule", _event);
				
		}catch (Exception e) {
			this.success = false;
		}
		
	}

}
