// Stand-in for the host platform: the parameters of a delete rule: the objects to delete, and the
// status the rule reports.
package com.obviro.redcell.inventory.base.commandhandler;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWEvent;
import com.obviro.runtime.OWSet;

public class RCDeleteCommandParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private OWSet<OWOID> oids;

    public OWSet<OWOID> getOids() {
        return oids;
    }

    public void setOids(OWSet<OWOID> oids) {
        this.oids = oids;
    }

    private RCRuleStatus status;

    public RCRuleStatus getStatus() {
        return status;
    }

    public void setStatus(RCRuleStatus status) {
        this.status = status;
    }
}
