// Stand-in for the host platform: a monitor as an inventory object (PMMonitor): its settings, targets, worker configuration and the thresholds, conditions and calculations it contains; storing it also keeps its Monitor bean in the object store.
package com.obviro.broadscope.monitor;

import com.obviro.broadscope.monitor.calculation.MonitorCalculationObject;
import com.obviro.broadscope.pmi.monitor.MonitorTemplate;
import com.obviro.broadscope.pmi.monitor.ThresholdInterval;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.polling.PollingAttributeDef;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.rci.inventory.base.IInvHasContainment56;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.monitor.MonitorTargetNP;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MonitorObject extends AbstractBaseDomainObject implements IInvHasContainment56 {

    public static final String ENTITY_TYPE = "PMMonitor";

    private static final String PREFIX = "com.obviro.broadscope.monitor.Monitor_";

    /** Containment name to the contained objects, by key (attribute name, condition name or OID). */
    private Map<String, Map<String, AbstractBaseDomainObject>> contained = new LinkedHashMap<String, Map<String, AbstractBaseDomainObject>>();

    private IOWBaseBean workerConfig;

    private String workerClass;

    private String routerClass;

    private List<MonitorTargetNP> targets = new ArrayList<MonitorTargetNP>();

    private Map<String, Map<String, InvFilterNPC>> filters = new LinkedHashMap<String, Map<String, InvFilterNPC>>();

    private Map<String, String> basicMetricMappings = new LinkedHashMap<String, String>();

    private List<String> genericEntityAssociation = new ArrayList<String>();

    public MonitorObject() {
    }

    /** A new monitor made from a template; templates are not kept here, so it is a plain new monitor. */
    public MonitorObject(MonitorTemplate template) {
        init(new InvBaseObject(ENTITY_TYPE, MonitorObject.class.getName() + "::" + UUID.randomUUID(),
                Collections.<OWBCDTAttribute>emptyList()));
    }

    // ---- containment ----

    @Override
    public List<String> getContainmentNames() {
        return new ArrayList<String>(contained.keySet());
    }

    @Override
    public String getContainedEntityType(String containmentName) {
        return containedType(containmentName);
    }

    @Override
    public IInvData54 getContainedData(String containmentName, Object descriptor) {
        return null;
    }

    /** The contained objects by key. */
    @SuppressWarnings("unchecked")
    public <T> Map<String, T> getContainmentMap(String containmentName) {
        Map<String, AbstractBaseDomainObject> children = contained.get(containmentName);
        return children == null ? new LinkedHashMap<String, T>() : new LinkedHashMap<String, T>((Map<String, T>) children);
    }

    @Override
    public IInvObject54 createContained(String containmentName) {
        AbstractBaseDomainObject child;
        if ("ContainedCalculations".equals(containmentName)) {
            child = new MonitorCalculationObject();
        } else if ("ContainedConditions".equals(containmentName)) {
            child = new MonitorConditionObject(null);
        } else {
            child = new MonitorThresholdAttrObject(null, null);
        }
        return child;
    }

    @Override
    public IInvObject54 getContained(String containmentName, String key) {
        Map<String, AbstractBaseDomainObject> children = contained.get(containmentName);
        AbstractBaseDomainObject child = children == null ? null : children.get(key);
        return child == null ? null : child.copy(child.getOID());
    }

    @Override
    public void updateContained(String containmentName, IInvObject54 child) {
        Map<String, AbstractBaseDomainObject> children = contained.get(containmentName);
        if (children == null) {
            children = new LinkedHashMap<String, AbstractBaseDomainObject>();
            contained.put(containmentName, children);
        }
        AbstractBaseDomainObject object = (AbstractBaseDomainObject) child;
        children.put(keyOf(object), object.copy(object.getOID()));
    }

    @Override
    public void removeContained(String containmentName, String key) {
        Map<String, AbstractBaseDomainObject> children = contained.get(containmentName);
        if (children != null) {
            children.remove(key);
        }
    }

    private static String keyOf(AbstractBaseDomainObject child) {
        if (child instanceof MonitorThresholdAttrObject) {
            return ((MonitorThresholdAttrObject) child).getAttrName();
        }
        if (child instanceof MonitorConditionObject) {
            return ((MonitorConditionObject) child).getName();
        }
        return child.getOID();
    }

    private static String containedType(String containmentName) {
        if ("ContainedCalculations".equals(containmentName)) {
            return MonitorCalculationObject.ENTITY_TYPE;
        }
        return "ContainedConditions".equals(containmentName) ? MonitorConditionObject.ENTITY_TYPE
                : MonitorThresholdAttrObject.ENTITY_TYPE;
    }

    // ---- attributes ----

    /** The attributes the monitor polls (those its worker configuration names) and the ones its calculations make. */
    public List<IPollingAttributeDef> getFundementalAttributeDefs(boolean onlyNumeric) {
        List<IPollingAttributeDef> defs = new ArrayList<IPollingAttributeDef>();
        if (workerConfig instanceof BasicMonitorConfig) {
            for (String name : ((BasicMonitorConfig) workerConfig).getAttributeIDs()) {
                defs.add(new PollingAttributeDef(name, name, 8, 2));
            }
        }
        for (MonitorCalculationObject calc : this.<MonitorCalculationObject>getContainmentMap("ContainedCalculations").values()) {
            String name = (String) calc.readProperty(MonitorCalculationObject.NAME);
            if (name != null) {
                defs.add(new PollingAttributeDef(name, name, 8, 2));
            }
        }
        return defs;
    }

    public List<IPollingAttributeDef> getTrendableAttributeDefs() {
        return getFundementalAttributeDefs(true);
    }

    /** Each attribute's code in calculation expressions: A, B, C, ... in attribute order. */
    public Map<String, String> getCalculationCodeMap() {
        Map<String, String> codes = new LinkedHashMap<String, String>();
        for (IPollingAttributeDef def : getFundementalAttributeDefs(true)) {
            codes.put(def.getName(), String.valueOf((char) ('A' + codes.size())));
        }
        return codes;
    }

    /** Codes follow the attributes (see getCalculationCodeMap), so there is nothing to reassign. */
    public void reAssignCalcCodes() {
    }

    /** The attribute definitions are worked out when asked for, so there is nothing to refresh. */
    public void attributeDefsChanged(Object attribute) {
    }

    /** Checks each calculation against the monitor's codes: the first error, or null when all are valid. */
    public IOWBCDTValidationError validateMetrics() {
        for (MonitorCalculationObject calc : this.<MonitorCalculationObject>getContainmentMap("ContainedCalculations").values()) {
            calc.setCalculationCodes(getCalculationCodeMap());
            IOWBCDTValidationError error = calc.validate();
            if (error.isErrorSeverity()) {
                return error;
            }
        }
        return null;
    }

    /** The threshold intervals set on an attribute. */
    public List<ThresholdInterval> getThresholdIntervals(String attrName) {
        List<ThresholdInterval> intervals = new ArrayList<ThresholdInterval>();
        MonitorThresholdAttrObject attr = this.<MonitorThresholdAttrObject>getContainmentMap("ContainedThresholdAttributes")
                .get(attrName);
        if (attr != null) {
            for (MonitorThresholdObject interval : attr.getIntervals()) {
                intervals.add(new ThresholdInterval((String) interval.readProperty(MonitorThresholdObject.NAME),
                        (String) interval.readProperty("PMMonitorThreshold_TOSValue")));
            }
        }
        return intervals;
    }

    public Map<String, IOWBCDTAttribute> readAttributes(ArrayList<String> names) {
        return new LinkedHashMap<String, IOWBCDTAttribute>(readAttributes((List<String>) names));
    }

    // ---- configuration ----

    public IOWBaseBean getWorkerConfig() {
        return workerConfig;
    }

    public void setWorkerConfig(IOWBaseBean workerConfig) {
        this.workerConfig = workerConfig;
    }

    public String getWorkerClass() {
        return workerClass;
    }

    public void setWorkerClass(String workerClass) {
        this.workerClass = workerClass;
    }

    public void setRouterClass(String routerClass) {
        this.routerClass = routerClass;
    }

    public List<MonitorTargetNP> getTargets() {
        return targets;
    }

    public void setTargets(List<MonitorTargetNP> targets) {
        this.targets = targets;
    }

    public Map<String, Map<String, InvFilterNPC>> getFilters() {
        return filters;
    }

    public void setFilters(Map<String, Map<String, InvFilterNPC>> filters) {
        this.filters = filters;
    }

    /** The filters of the targets; none are kept apart from getFilters here. */
    public Map<String, MonitorFilter> getMonitorFiltersMap() {
        return new LinkedHashMap<String, MonitorFilter>();
    }

    public Map<String, String> getBasicMetricMappings() {
        return basicMetricMappings;
    }

    public void setBasicMetricMappings(Map<String, String> basicMetricMappings) {
        this.basicMetricMappings = basicMetricMappings;
    }

    public void setGenericEntityAssociation(List<String> genericEntityAssociation) {
        this.genericEntityAssociation = genericEntityAssociation;
    }

    // ---- copies and storing ----

    /** A new, unsaved monitor with the same settings and contents. */
    public MonitorObject copy(IOWBOMClient bom) {
        MonitorObject copy = (MonitorObject) copy(MonitorObject.class.getName() + "::" + UUID.randomUUID());
        copy.getObjImpl().setNew(true);
        return copy;
    }

    @Override
    public AbstractBaseDomainObject copy(String oid) {
        MonitorObject copy = (MonitorObject) super.copy(oid);
        copy.contained = new LinkedHashMap<String, Map<String, AbstractBaseDomainObject>>();
        for (Map.Entry<String, Map<String, AbstractBaseDomainObject>> e : contained.entrySet()) {
            Map<String, AbstractBaseDomainObject> children = new LinkedHashMap<String, AbstractBaseDomainObject>();
            for (Map.Entry<String, AbstractBaseDomainObject> c : e.getValue().entrySet()) {
                children.put(c.getKey(), c.getValue().copy(c.getValue().getOID()));
            }
            copy.contained.put(e.getKey(), children);
        }
        if (workerConfig instanceof BasicMonitorConfig) {
            copy.workerConfig = ((BasicMonitorConfig) workerConfig).copy();
        }
        copy.targets = new ArrayList<MonitorTargetNP>(targets);
        return copy;
    }

    /** Keeps the monitor's Monitor bean (name, type, enabled) in the object store. */
    @Override
    protected void storing() {
        Monitor bean = new Monitor(getOID());
        bean.setName((String) readProperty(PREFIX + "Name"));
        bean.setMonitorTypeID((String) readProperty(PREFIX + "MonitorTypeID"));
        bean.setEnabled(Boolean.TRUE.equals(readProperty(PREFIX + "Enabled")));
        Factory.getInstance(IOWBOMClient.class).commitObject(bean);
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}
