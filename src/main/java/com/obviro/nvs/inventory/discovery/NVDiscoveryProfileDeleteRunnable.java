/*
 * Deletes discovery profiles by handing their OIDs to the delete rule in the rule engine and
 * turning a failed rule status into a job error.
 */
package com.obviro.nvs.inventory.discovery;

import com.obviro.common.utility.OWOID;
import com.obviro.nvs.core.function.BridgeFunctions;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

public class NVDiscoveryProfileDeleteRunnable extends NVActionRunnable {
	static final String DELETE_RULE = "com.obviro.redcell.discovery.equipment.DeleteDiscoveryProfile";
	/**
	 * Filled once in the constructor from the string OIDs.
	 */
	OWSet<OWOID> profileOids = new OWSet<OWOID>(OWOID.class);

	public NVDiscoveryProfileDeleteRunnable(RemoteContext context,
			String jobId, List<String> oids) {
		super(context, jobId);

		profileOids.addAll(BridgeFunctions.stringOidToOWOID().each(oids));
	}

	public void work() {
		try {
			RCDeleteCommandParamSet params = new RCDeleteCommandParamSet();
			params.setOids(profileOids);

			UtilityFactory.getOwareUtility().getRuleEngine()
					.callRule(DELETE_RULE, params);

			// The rule reports its outcome through a status set on the param set rather than by
			// throwing; a failed status becomes DELETE_FAILED with the rule's message.
			RCRuleStatus ruleResult = params.getStatus();
			if (!ruleResult.isSuccess())
				setError(NVSError.create(NVSErrorType.DELETE_FAILED,
						ruleResult.getMessage()));
		} catch (Throwable t) {
			// Any throwable, including one from the rule call, becomes a generic ERROR.
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
	}
}
