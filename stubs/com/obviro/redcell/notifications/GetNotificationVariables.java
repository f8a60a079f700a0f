// Stand-in for the host platform: the rule that lists a notification's variables. The variables
// in a trap's payload are the OBJECTS of the trap in the loaded MIBs (an extension, "<oid>::<key>",
// has its trap's); no variable is mined from devices here.
package com.obviro.redcell.notifications;

import com.obviro.redcell.rci.snmp.MibNode;
import com.obviro.redcell.rci.snmp.MibVariable;
import com.obviro.redcell.snmp.MibCache;
import com.obviro.runtime.AbstractRule;

public class GetNotificationVariables extends AbstractRule<GetNotificationVariablesParamSet> {
    private static final long serialVersionUID = 1L;

    public GetNotificationVariables() {
        super(GetNotificationVariablesParamSet.class);
    }

    @Override
    public void runRule(GetNotificationVariablesParamSet params) {
        String oid = params.getNotificationOID();
        MibNode trap = oid == null ? null : MibCache.getInstance().getTrap(oid.split("::")[0]);
        if (trap != null) {
            for (MibVariable variable : trap.getVariables()) {
                params.getVariablesInTrapPayload().put(variable.getOID(), variable.getName());
            }
        }
    }
}
