/*
 * Deletes a batch of file servers as a background action: the constructor turns the OID strings
 * into a set, and work() passes that set to the delete rule through the rule engine. A failed rule
 * status or any thrown error is recorded through setError, not thrown.
 */
package com.obviro.nvs.fileserver;

import com.obviro.common.utility.OWOID;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class NVFileServerDeleteRunnable extends NVActionRunnable
{
	static final String DELETE_RULE = "com.obviro.redcell.filexferapi.DeleteFileServerInstanceRule";
	OWSet<OWOID> oids = new OWSet<OWOID>(OWOID.class);

	public NVFileServerDeleteRunnable(RemoteContext context, String jobId, List<String> fileServerOIDs)
	{
		super(context, jobId);

		// A null or empty list leaves the set empty, so the rule is still called, with no OIDs.
		if (CollectionUtils.isNotEmpty(fileServerOIDs))
		{
			for (String oid : fileServerOIDs)
			{
				oids.add(new OWOID(oid));
			}
		}
	}

	@Override
	public void work()
	{
		try
		{
			RCDeleteCommandParamSet params = new RCDeleteCommandParamSet();
			params.setOids(oids); 
			UtilityFactory.getOwareUtility().getRuleEngine().callRule(DELETE_RULE, params);
			// The rule reports its outcome by filling in the status on the same param set.
			RCRuleStatus ruleResult = params.getStatus();
			if (!ruleResult.isSuccess())
			{
				setError(NVSError.create(NVSErrorType.DELETE_FAILED, ruleResult.getMessage()));
			}
		}
		catch (Throwable t)
		{
			setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
	}
}
