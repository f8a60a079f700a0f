// Stand-in for the host platform: the thresholds of one monitor attribute, with the threshold intervals it contains.
package com.obviro.broadscope.monitor;

import com.obviro.broadscope.pmi.monitor.ThresholdConfigNP;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.transport.attributes.DataType;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MonitorThresholdAttrObject extends AbstractBaseDomainObject {

    public static final String ENTITY_TYPE = "PMMonitorAttrThreshold";

    static final String ATTR_NAME = "PMMonitorAttrThreshold_AttrName";

    /** The contained threshold intervals by OID, in the order they were added. */
    private Map<String, MonitorThresholdObject> intervals = new LinkedHashMap<String, MonitorThresholdObject>();

    public MonitorThresholdAttrObject(IPollingAttributeDef attrDef, ThresholdConfigNP config) {
        init(new InvBaseObject(ENTITY_TYPE, MonitorThresholdAttrObject.class.getName() + "::" + UUID.randomUUID(),
                Arrays.asList(new OWBCDTAttribute(ATTR_NAME, DataType.STRING, null),
                        new OWBCDTAttribute("PMMonitorAttrThreshold_CombineType", DataType.CODED_VALUE, null))));
        if (config != null) {
            storeProperty(ATTR_NAME, config.getAttrName());
            storeProperty("PMMonitorAttrThreshold_CombineCount", config.getCombineCount());
            storeProperty("PMMonitorAttrThreshold_CombineType", config.getCombineType());
            storeProperty("PMMonitorAttrThreshold_PublishEvents", config.isPublishEvents());
        }
    }

    public String getAttrName() {
        return (String) readProperty(ATTR_NAME);
    }

    public List<String> getContainedThresholdOIDs() {
        return new ArrayList<String>(intervals.keySet());
    }

    List<MonitorThresholdObject> getIntervals() {
        return new ArrayList<MonitorThresholdObject>(intervals.values());
    }

    public IInvObject54 createContained(String containmentName) {
        return new MonitorThresholdObject();
    }

    public IInvObject54 getContained(String containmentName, String oid) {
        MonitorThresholdObject interval = intervals.get(oid);
        return interval == null ? null : interval.copy(oid);
    }

    public void updateContained(String containmentName, IInvObject54 child) {
        intervals.put(child.getOID(), (MonitorThresholdObject) ((AbstractBaseDomainObject) child).copy(child.getOID()));
    }

    public void removeContained(String containmentName, String oid) {
        intervals.remove(oid);
    }

    public Map<String, IOWBCDTAttribute> readAttributes(ArrayList<String> names) {
        return new LinkedHashMap<String, IOWBCDTAttribute>(readAttributes((List<String>) names));
    }

    @Override
    public AbstractBaseDomainObject copy(String oid) {
        MonitorThresholdAttrObject copy = (MonitorThresholdAttrObject) super.copy(oid);
        copy.intervals = new LinkedHashMap<String, MonitorThresholdObject>();
        for (MonitorThresholdObject interval : intervals.values()) {
            copy.intervals.put(interval.getOID(), (MonitorThresholdObject) interval.copy(interval.getOID()));
        }
        return copy;
    }
}
