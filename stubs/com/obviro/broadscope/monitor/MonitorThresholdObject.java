// Stand-in for the host platform: one threshold interval of a monitor attribute.
package com.obviro.broadscope.monitor;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.transport.attributes.DataType;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MonitorThresholdObject extends AbstractBaseDomainObject {

    public static final String ENTITY_TYPE = "PMMonitorThreshold";

    static final String NAME = "PMMonitorThreshold_IntervalName";

    public MonitorThresholdObject() {
        init(new InvBaseObject(ENTITY_TYPE, MonitorThresholdObject.class.getName() + "::" + UUID.randomUUID(),
                Arrays.asList(new OWBCDTAttribute(NAME, DataType.STRING, null),
                        new OWBCDTAttribute("PMMonitorThreshold_Severity", DataType.CODED_VALUE, null))));
    }

    /** Gives the object another OID (none leaves it as it is). */
    public void setOID(String oid) {
        if (oid != null) {
            objImpl = objImpl.copy(oid);
        }
    }

    public Map<String, IOWBCDTAttribute> readAttributes(ArrayList<String> names) {
        return new LinkedHashMap<String, IOWBCDTAttribute>(readAttributes((List<String>) names));
    }
}
