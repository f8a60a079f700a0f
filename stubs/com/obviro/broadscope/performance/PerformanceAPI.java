// Stand-in for the host platform: the performance API. The metrics of an entity are the attributes of
// the monitors that target it, with their thresholds; no pollers run here, so there is no polled data
// and every data query finds none.
package com.obviro.broadscope.performance;

import com.obviro.broadscope.monitor.Monitor;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.MonitorThresholdAttrObject;
import com.obviro.broadscope.pmi.equipment.IBasicMetric;
import com.obviro.broadscope.pmi.performance.APMMetricDefinition;
import com.obviro.broadscope.pmi.performance.APMResult;
import com.obviro.broadscope.pmi.performance.APMThresholdInterval;
import com.obviro.broadscope.pmi.performance.IPerformanceAPI;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.container.context.IDataContext;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.monitor.MonitorTargetNP;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PerformanceAPI implements IPerformanceAPI {

    @Override
    public List<APMMetricDefinition> getMetricDefinitions(String entityOID) {
        return getMetricDefinitions(Collections.singletonList(entityOID), true);
    }

    @Override
    public List<APMMetricDefinition> getMetricDefinitions(List<String> entityOIDs, boolean includeComposites) {
        List<APMMetricDefinition> defs = new ArrayList<APMMetricDefinition>();
        for (MonitorObject monitor : monitorsTargeting(entityOIDs)) {
            for (IPollingAttributeDef attr : monitor.getFundementalAttributeDefs(true)) {
                defs.add(definition(monitor, attr));
            }
        }
        return defs;
    }

    @Override
    public List<APMMetricDefinition> getMetricDefinitions(List<String> entityOIDs, boolean includeComposites,
            boolean includeAggregates) {
        return getMetricDefinitions(entityOIDs, includeComposites);
    }

    @Override
    public List<APMMetricDefinition> getMetricDefinitionsByAttribute(List<String> attributeIDs) {
        List<APMMetricDefinition> defs = new ArrayList<APMMetricDefinition>();
        for (String attributeID : attributeIDs) {
            MonitorObject monitor = monitor(PMUtil.extractMonitorOID(attributeID));
            if (monitor != null) {
                String name = PMUtil.extractAttributeName(attributeID);
                for (IPollingAttributeDef attr : monitor.getFundementalAttributeDefs(true)) {
                    if (attr.getName().equals(name)) {
                        defs.add(definition(monitor, attr));
                    }
                }
            }
        }
        return defs;
    }

    /** Parts of equipment are not monitored apart from it here. */
    @Override
    public List<APMMetricDefinition> getChildMetricDefinitions(String parentOID) {
        return new ArrayList<APMMetricDefinition>();
    }

    @Override
    public List<APMMetricDefinition> getSpecialMetricDefinitions(String entityOID) {
        return new ArrayList<APMMetricDefinition>();
    }

    @Override
    public List<String> getCompositeSubjects(String entityOID) {
        return new ArrayList<String>();
    }

    /** Basic metrics come from device drivers, and none are installed here. */
    @Override
    public Set<IBasicMetric> getBasicMetricDefinitions() {
        return new HashSet<IBasicMetric>();
    }

    @Override
    public Map<String, IBasicMetric> getBasicMetricDefinitionsMap() {
        return new HashMap<String, IBasicMetric>();
    }

    @Override
    public List<APMMonitorInfo> getMonitorsByEntities(List<String> entityOIDs, boolean includeInactive) {
        List<APMMonitorInfo> monitors = new ArrayList<APMMonitorInfo>();
        for (MonitorObject monitor : monitorsTargeting(entityOIDs)) {
            monitors.add(PMUtil.getMonitorInfo(monitor.getOID()));
        }
        return monitors;
    }

    @Override
    public APMResult getAggregateDataForSeries(IDataContext context, List<String> attributeIDs, int pollingPeriod,
            Date start, Date end) {
        return new APMResult();
    }

    @Override
    public APMResult getAggregateDataForSummary(IDataContext context, List<String> attributeIDs, int pollingPeriod,
            Date start, Date end) {
        return new APMResult();
    }

    @Override
    public APMResult getCompositeData(String entityOID, String attributeID, int period, Date start, Date end,
            boolean forceOverall) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByAttribute(String attributeID, String metricID, List<String> entityOIDs, int period,
            Date start, Date end) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByAttribute(String attributeID, String metricID, int period, Date start, Date end,
            boolean top, int count) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByAttribute(String attributeID, String metricID, List<String> entityOIDs, int period,
            Date start, Date end, boolean top, int count) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByEquipment(String entityOID, List<String> attributeIDs, List<String> metrics, int period,
            Date start, Date end) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByEquipment(String entityOID, List<String> attributeIDs, List<String> metrics, Date start,
            Date end) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByEquipmentMetricName(String entityOID, List<String> metrics, Date start, Date end) {
        return new APMResult();
    }

    @Override
    public APMResult getLatestAttributeData(String entityOID, List<String> attributeIDs, int period, Date start,
            Date end) {
        return new APMResult();
    }

    @Override
    public APMResult getLatestBasicMetricData(String entityOID, List<String> metrics) {
        return new APMResult();
    }

    @Override
    public APMResult getChildDataByEquipment(String entityOID, String attributeID, Date start, Date end, boolean top,
            int count) {
        return new APMResult();
    }

    @Override
    public APMResult getChildDataByMetricName(String metric, String entityOID, Date start, Date end, boolean top,
            int count, boolean series) {
        return new APMResult();
    }

    @Override
    public APMResult getChildDataByMetricName(String metric, List<String> entityOIDs, Date start, Date end,
            boolean top, int count, boolean series) {
        return new APMResult();
    }

    @Override
    public APMResult getTopAggregatedCompositeData(IDataContext context, String metric, int pollingPeriod, Date start,
            Date end, boolean top, int count) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByMetricName(String metric, Date start, Date end, boolean top, int count, boolean series,
            long overrideDomainID) {
        return new APMResult();
    }

    @Override
    public APMResult getDataByMetricName(String metric, List<String> entityOIDs, Date start, Date end, boolean top,
            int count, boolean series) {
        return new APMResult();
    }

    /** The monitors with a target that is one of the entities (or their equipment). */
    private static List<MonitorObject> monitorsTargeting(Collection<String> entityOIDs) {
        List<MonitorObject> monitors = new ArrayList<MonitorObject>();
        List<Monitor> beans = BOMUtil.query(Monitor.class).results(Factory.getInstance(IOWBOMClient.class));
        for (Monitor bean : beans) {
            MonitorObject monitor = monitor(bean.getHandle().getOID());
            if (monitor != null) {
                for (MonitorTargetNP target : monitor.getTargets()) {
                    if (entityOIDs.contains(target.getSubjectOID()) || entityOIDs.contains(target.getEquipMgrOID())) {
                        monitors.add(monitor);
                        break;
                    }
                }
            }
        }
        return monitors;
    }

    private static MonitorObject monitor(String monitorOID) {
        IInvObject54 monitor = monitorOID == null ? null
                : InvDataUtilFactory57.createInvObjMgr().getInvObject(MonitorObject.ENTITY_TYPE, monitorOID);
        return monitor instanceof MonitorObject ? (MonitorObject) monitor : null;
    }

    /** The metric of a monitor attribute, with the threshold intervals set on it. */
    private static APMMetricDefinition definition(MonitorObject monitor, IPollingAttributeDef attr) {
        APMMetricDefinition def = new APMMetricDefinition();
        def.setAttributeID(PMUtil.constructAttributeID(attr.getName(), monitor.getOID(), monitor.getOID()));
        def.setAttributeName(attr.getName());
        def.setDisplayName(attr.getDisplayName());
        def.setUnits(attr.getUnits());
        def.setType(attr.getType());
        def.setMetricType(attr.getMetricType());
        def.setComposite(attr.isComposite());
        def.setMonitorName((String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_Name"));
        List<APMThresholdInterval> intervals = new ArrayList<APMThresholdInterval>();
        IInvObject54 thresholds = monitor.getContained("ContainedThresholdAttributes", attr.getName());
        if (thresholds != null) {
            MonitorThresholdAttrObject attrThresholds = (MonitorThresholdAttrObject) thresholds;
            for (String oid : attrThresholds.getContainedThresholdOIDs()) {
                intervals.add(interval(attrThresholds.getContained("ContainedThresholdIntervals", oid)));
            }
        }
        def.setThresholdIntervals(intervals);
        return def;
    }

    private static APMThresholdInterval interval(IInvObject54 interval) {
        Number value = (Number) first(interval, "PMMonitorThreshold_ThresholdDBL", "PMMonitorThreshold_ThresholdINT");
        Number min = (Number) first(interval, "PMMonitorThreshold_LowerBoundaryDBL", "PMMonitorThreshold_LowerBoundaryINT");
        Number max = (Number) first(interval, "PMMonitorThreshold_UpperBoundaryDBL", "PMMonitorThreshold_UpperBoundaryINT");
        Object severity = interval.readProperty("PMMonitorThreshold_Severity");
        Color color = (Color) interval.readProperty("PMMonitorThreshold_Color");
        return new APMThresholdInterval((String) interval.readProperty("PMMonitorThreshold_IntervalName"),
                value == null ? 0 : value.doubleValue(), min == null ? 0 : min.doubleValue(),
                max == null ? 0 : max.doubleValue(), severity instanceof Number ? ((Number) severity).intValue() : 0,
                color == null ? null : String.format("#%06X", color.getRGB() & 0xFFFFFF));
    }

    private static Object first(IInvObject54 object, String name, String otherName) {
        Object value = object.readProperty(name);
        return value != null ? value : object.readProperty(otherName);
    }
}
