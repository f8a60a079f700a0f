/*
 * Runs an authentication deletion as a background action. The constructor converts the OID strings
 * into an OWSet of OWOIDs, and work() passes them to the delete rule through the rule engine. A
 * failed rule status becomes a DELETE_FAILED error, and any thrown Throwable becomes a generic
 * ERROR, both recorded through setError rather than thrown.
 */
package com.obviro.nvs.inventory.auth;

import com.obviro.common.function.Functions;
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

public class NVAuthDeleteRunnable extends NVActionRunnable {

	static final String DELETE_RULE = "com.obviro.redcell.inventory.auth.RCDeleteAuthentication";
	
	OWSet<OWOID> authOids = new OWSet<OWOID>(OWOID.class);

	public NVAuthDeleteRunnable(RemoteContext context, String jobId, List<String> oids) {
		super(context, jobId);
		authOids.addAll(Functions.foreach(oids, BridgeFunctions.stringOidToOWOID()));
	}

	@Override
	public void work() {
		try {
			
			RCDeleteCommandParamSet params = new RCDeleteCommandParamSet();
			params.setOids(authOids);

			UtilityFactory.getOwareUtility().getRuleEngine().callRule(DELETE_RULE, params);

			// The rule reports its outcome through the param set, so the status is read only after
			// callRule returns.
			RCRuleStatus ruleResult = params.getStatus();
			if (!ruleResult.isSuccess()) {
				setError(NVSError.create(NVSErrorType.DELETE_FAILED, ruleResult.getMessage()));
			}
		}
		catch (Throwable t) {
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
	}

}
