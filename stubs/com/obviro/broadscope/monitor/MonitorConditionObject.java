// Stand-in for the host platform: a condition of a monitor (a named filter on its attributes that raises an event).
package com.obviro.broadscope.monitor;

import com.obviro.broadscope.pmi.monitor.ConditionConfigNP;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;

import java.util.Collections;
import java.util.UUID;

public class MonitorConditionObject extends AbstractBaseDomainObject {

    public static final String ENTITY_TYPE = "PMMonitorCondition";

    static final String NAME = "PMMonitorCondition_ConditionName";

    public MonitorConditionObject(ConditionConfigNP config) {
        init(new InvBaseObject(ENTITY_TYPE, MonitorConditionObject.class.getName() + "::" + UUID.randomUUID(),
                Collections.<OWBCDTAttribute>emptyList()));
        if (config != null) {
            storeProperty(NAME, config.getName());
        }
    }

    public String getName() {
        return (String) readProperty(NAME);
    }
}
