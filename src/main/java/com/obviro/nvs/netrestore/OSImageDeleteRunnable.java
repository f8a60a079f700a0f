/*
 * Deletes a set of file server entries as a background job by handing their OIDs to the
 * archive-instance delete rule through the rule engine. A failed rule status or any thrown error
 * becomes the job's error.
 */
package com.obviro.nvs.netrestore;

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

public class OSImageDeleteRunnable extends NVActionRunnable {
    static final String DELETE_RULE = "com.obviro.redcell.netrestore.DeleteArchiveInstanceRule";
    /**
     * Filled once by the constructor; a null or empty list leaves it empty, and it is still passed
     * to the rule.
     */
    OWSet<OWOID> oids = new OWSet<OWOID>(OWOID.class);

    public OSImageDeleteRunnable(RemoteContext context,
            String jobId,List<String> fileServerOIDs) {
        super(context,jobId);
        if(CollectionUtils.isNotEmpty(fileServerOIDs)) {
          for(String oid : fileServerOIDs) {
              oids.add(new OWOID(oid));
          }
        }
    }

    @Override
    public void work() {
        try {
            RCDeleteCommandParamSet params = new RCDeleteCommandParamSet();
            params.setOids(oids);
            UtilityFactory.getOwareUtility().getRuleEngine().callRule(DELETE_RULE,params);
            // The rule reports back through the same parameter set, so its status is read from
            // params after the call.
            RCRuleStatus ruleResult = params.getStatus();
            if(!ruleResult.isSuccess()) {
                setError(NVSError.create(NVSErrorType.DELETE_FAILED, ruleResult.getMessage()));
            }
        } catch(Throwable t) {
            setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(),t));
        }
    }

}
