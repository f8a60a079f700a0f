// Stand-in for the host platform: a calculation of a monitor (an expression over the codes of its attributes).
package com.obviro.broadscope.monitor.calculation;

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

public class MonitorCalculationObject extends AbstractBaseDomainObject {

    public static final String ENTITY_TYPE = "PMMonitorCalculation";

    public static final String NAME = "PMMonitorCalculation_Name";

    private Map<String, String> calculationCodes;

    public MonitorCalculationObject() {
        init(new InvBaseObject(ENTITY_TYPE, MonitorCalculationObject.class.getName() + "::" + UUID.randomUUID(),
                Arrays.asList(new OWBCDTAttribute(NAME, DataType.STRING, null),
                        new OWBCDTAttribute("PMMonitorCalculation_Expression", DataType.STRING, null),
                        new OWBCDTAttribute("PMMonitorCalculation_Type", DataType.CODED_VALUE, null),
                        new OWBCDTAttribute("PMMonitorCalculation_MaxValue", DataType.INT, null))));
    }

    /** Gives the object another OID (none leaves it as it is). */
    public void setOID(String oid) {
        if (oid != null) {
            objImpl = objImpl.copy(oid);
        }
    }

    /** The codes of the monitor's attributes that the expression may use. */
    public void setCalculationCodes(Map<String, String> calculationCodes) {
        this.calculationCodes = calculationCodes;
    }

    public Map<String, IOWBCDTAttribute> readAttributes(ArrayList<String> names) {
        return new LinkedHashMap<String, IOWBCDTAttribute>(readAttributes((List<String>) names));
    }
}
