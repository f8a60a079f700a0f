/*
 * Deletes a set of equipment groups as a background action by handing their OIDs to a delete rule
 * in the rule engine. The constructor converts the string ids to OWOIDs once, and work() runs the
 * rule and turns any failure into an error on the runnable instead of throwing.
 */
package com.obviro.nvs.inventory.equipmentgroup;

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

public class NVEquipmentGroupDeleteRunnable extends NVActionRunnable {

    static final String DELETE_RULE = "com.obviro.redcell.inventory.group.RCDeleteGroup";

    OWSet<OWOID> oids = new OWSet<>(OWOID.class);

    public NVEquipmentGroupDeleteRunnable(RemoteContext context, String jobId, List<String> oids) {
        super(context, jobId);
        this.oids.addAll(BridgeFunctions.stringOidToOWOID().each(oids));
    }

    @Override
    public void work() {
        try {
            RCDeleteCommandParamSet params = new RCDeleteCommandParamSet();
            params.setOids(oids);
            // The rule reports its outcome by writing a status into the same params object, so the
            // status must be read from params after this call returns.
            UtilityFactory.getOwareUtility().getRuleEngine().callRule(DELETE_RULE, params);

            RCRuleStatus ruleResult = params.getStatus();
            if (!ruleResult.isSuccess()) {
                setError(NVSError.create(NVSErrorType.DELETE_FAILED, ruleResult.getMessage()));
            }


        } catch (Throwable t) {
            setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
        }
    }
}
