package com.obviro.nvs.monitor;

import com.obviro.broadscope.monitor.BasicMonitorConfig;
import com.obviro.broadscope.monitor.MonitorConditionObject;
import com.obviro.broadscope.monitor.MonitorFilterHelper;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.MonitorThresholdAttrObject;
import com.obviro.broadscope.monitor.MonitorThresholdObject;
import com.obviro.broadscope.monitor.cos.COSMonitorHelper;
import com.obviro.broadscope.monitor.ipsla.IPSLAMonitorConfig;
import com.obviro.broadscope.monitor.qos.QOSPollingUtil;
import com.obviro.broadscope.monitor.rpm.RPMMonitorHelper;
import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import com.obviro.broadscope.monitor.snmp.SNMPDataType;
import com.obviro.broadscope.monitor.snmp.SNMPMonitorConfig;
import com.obviro.broadscope.pmi.monitor.ConditionConfigNP;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig740;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.inventory.filter.FilterCriteriaAdapter;
import com.obviro.nvsi.monitor.IMonitorDefs;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCondition;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.MonitorThresholdInterval;
import com.obviro.nvsi.monitor.model.SNMPAttribute;
import com.obviro.nvsi.monitor.model.SNMPColumnAttribute;
import com.obviro.nvsi.monitor.model.SNMPConfig;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.notifications.INotificationDefs;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWBaseVector;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class MonitorEditServiceImpl implements IMonitorEditService {
    static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);

    /**
     * This is the registered name used to look up the VNF worker config.
     */
    private static String VNF_MONITOR = "NFV:VNFMonitor";

    @Inject
    IOWBOMClient bom;

    @Inject
    IInventoryUtil56 invUtil;

    /**
     * The maps below are filled lazily on first use and kept for the life of this instance.
     */
    private Map<?,?> thresholdAttrTypeMap;
    private Map<?,?> severityTypeMap;
    private Map<String,String> cosOidMap = null;
    private Map<String,String> rpmOidMap = null;
    private Map<String,String> qosMonitors = null;
    private Map<String,String> monitorToSubscription = null;

    /**
     * When there are no criteria, or they cannot be transformed, the condition criteria property
     * is left unset.
     */
    private void toConditionInvObject(MonitorConditionObject invObject, MonitorCondition model, InvEntityTypeNPC entityTypeNPC) {
        Transform.toInvObject(invObject, model);

        FilterCriteriaBase criteria = model.getFilterCriteria();
        if(criteria != null) {
            InvFilterCriteriaBaseNPC criteriaNPC = FilterCriteriaAdapter.transform(entityTypeNPC, criteria);
            if(criteriaNPC != null) {
                if (criteriaNPC instanceof InvFilterCriteriaGroupNPC) {
                    // Only group criteria have their attribute names rewritten with these
                    // characters; a single criterion is deflated as it is.
                    MonitorFilterHelper.updateAttributeNames(
                        (InvFilterCriteriaGroupNPC) criteriaNPC, ' ', '~');
                }

                String wc = invUtil.deflateWhereClause(criteriaNPC);
                invObject.storeProperty("PMMonitorCondition_ConditionCriteria", wc);
            }
        }
    }

    private void toThresholdAttrInvObject(MonitorThresholdAttrObject invObject, MonitorThresholdAttribute model) {
        Transform.toInvObject(invObject, model);
        // The code names are looked up once per instance and never refreshed. A combine type that
        // is not in the map is stored as null.
        if(thresholdAttrTypeMap == null) {
            thresholdAttrTypeMap =
                invUtil.getCodeNames(IMonitorDefs.MONITOR_THRESHOLD_COMBINE_TYPE_TABLE,
                    "PM_MONITOR_THRESHOLD_COMBINE_TYPES");
        }

        invObject.storeProperty("PMMonitorAttrThreshold_CombineType", thresholdAttrTypeMap.get(model.getCombineType()));
    }

    /**
     * Any failure is logged and swallowed, which can leave cfg with only some settings applied.
     */
    private void toMonitorConfig(SNMPMonitorConfig cfg, SNMPConfig config) {
        try {
            cfg.setAvailabilityCheck(toSNMPDataType(config.getAvailabilityCheck()));
            cfg.setAvailabilityCompareString(config.getAvailabilityCompareString());
            cfg.setIfxTableCheck(config.isIfxTableCheck());
            cfg.setNotReachAsNotAvail(config.isNotReachAsNotAvail());
            cfg.setRetainAvailability(config.isRetainAvailability());
            cfg.setSkipInterval(config.getSkipInterval());
            cfg.setSkipAvailabilityCheck(config.isSkipAvailabilityCheck());
            java.util.List types = Lists.newArrayList();
            for(SNMPAttribute attr :config.getSnmpDefs()) {
                types.add(toSNMPDataType(attr));
            }
            // The cast holds because Lists.newArrayList() returns an ArrayList.
            cfg.setSNMPDefs((ArrayList) types);
        } catch (Throwable t) {
            LOG.error("Error", t);
        }
    }

    private void toMonitorInvObject(MonitorObject invObject, Monitor model) {
        Transform.toInvObject(invObject, model);
        // Polling interval units are stored explicitly in addition to what Transform copies, and
        // the conditions are reconciled afterwards.
        invObject.storeProperty("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits", model.getPollingIntervalUnits());

        updateConditions(invObject, model);
    }

    /**
     * A null input returns null, and a column attribute produces an SNMPColumnType. Errors are
     * only logged, so a partly filled object can be returned.
     */
    private SNMPDataType toSNMPDataType(SNMPAttribute attr) {
        if (attr == null) {
            return null;
        }
        SNMPDataType o;
        if(attr instanceof SNMPColumnAttribute)
            o =new SNMPColumnType();
        else
            o =new SNMPDataType();
        try {
            o.setInstanceAttribute(attr.getInstance());
            o.setMetaSyntax(attr.getMetaSyntax());
            o.setName(attr.getName());
            o.setOID(attr.getOid());
            o.setSeriesName(attr.getSeriesName());
            o.setSyntax(attr.getSyntax());
            o.setType(attr.getType());
            o.setUnits(attr.getUnits());
            o.setViewType(attr.getViewType());
            if(attr instanceof SNMPColumnAttribute ) {
                ((SNMPColumnType)o).setRowIdentifierName(((SNMPColumnAttribute) attr).getRowIdentifierName());
                ((SNMPColumnType)o).setRowIdentifierOID(((SNMPColumnAttribute) attr).getRowIdentifierOID());
                ((SNMPColumnType)o).setForeignKeyName(((SNMPColumnAttribute) attr).getForeignKeyName());
                ((SNMPColumnType)o).setForeignKeyOID(((SNMPColumnAttribute) attr).getForeignKeyOID());
                java.util.List<SNMPAttribute> indexAttrs = ((SNMPColumnAttribute) attr).getIndexTypes();
                OWBaseVector indexTypes = new OWBaseVector<SNMPDataType>();
                // A null index list gives an empty vector; each index is converted recursively.
                if(indexAttrs != null) {
                    for (SNMPAttribute indexAttr : indexAttrs) {
                        indexTypes.add(toSNMPDataType(indexAttr));
                    }
                }
                ((SNMPColumnType)o).setIndexTypes(indexTypes);
            }
        } catch (Throwable t) {
            LOG.error("Error", t);
        }
        return o;
    }

    private void toThresholdInvObject(MonitorThresholdObject invObject, MonitorThresholdInterval interval) {
        Transform.toInvObject(invObject, interval);
        // The OID is set from the interval after Transform has run.
        invObject.setOID(interval.getOid());

        // The severity table is looked up once per instance; an unknown severity is stored as
        // null.
        if(severityTypeMap == null) {
            severityTypeMap =
                invUtil.getCodeNames(INotificationDefs.SEVERITY_TABLE, "RC_EventDefinition_Severity");
        }
        invObject.storeProperty("PMMonitorThreshold_Severity", severityTypeMap.get(interval.getSeverity()));

        if(interval.isIntAttribute()) {
            invObject.storeProperty("PMMonitorThreshold_ThresholdINT", interval.getThresholdInt());
            Integer val = interval.getLowerBoundaryInt();
            // Integer.MIN_VALUE marks an unset boundary and is stored as null.
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_LowerBoundaryINT", val);

            val = interval.getUpperBoundaryInt();
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_UpperBoundaryINT", val);
        } else {
            invObject.storeProperty("PMMonitorThreshold_ThresholdDBL", interval.getThresholdDouble());

            Double val = interval.getLowerBoundaryDouble();
            // The double is compared against Integer.MIN_VALUE widened to -2147483648.0, which is
            // the same unset sign used by the int branch.
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_LowerBoundaryDBL", val);

            val = interval.getUpperBoundaryDouble();
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_UpperBoundaryDBL", val);
        }

        // Color(int) reads red, green and blue from bits 16-23, 8-15 and 0-7 and always makes the
        // color opaque, e.g. 0x00FF00 gives pure green.
        Color color = new Color(interval.getColor());
        invObject.storeProperty("PMMonitorThreshold_Color", color);
    }

    /**
     * Conditions are reconciled by name: children whose name is not in the model are removed, and
     * every model condition is written back as a fresh object, including unchanged ones.
     */
    private void updateConditions(MonitorObject invObject, Monitor model) {
        Map<String, ?> contained = Maps.newHashMap();
        // The containment map is copied first because removeContained below changes the children
        // while the key loop runs over this copy.
        contained.putAll(invObject.getContainmentMap("ContainedConditions"));

        Map<String, MonitorConditionObject> conditions = Maps.newHashMap();
        InvEntityTypeNPC entityTypeNPC = createEntityTypeNPC(invObject, false);
        for(MonitorCondition condition : model.getConditions()) {
            // trim the condition name
            condition.setConditionName(condition.getConditionName().trim());

            ConditionConfigNP np = new ConditionConfigNP();
            np.setName(condition.getConditionName());
            MonitorConditionObject obj = new MonitorConditionObject(np);
            toConditionInvObject(obj, condition, entityTypeNPC);
            conditions.put(condition.getConditionName(), obj);
        }

        // remove old children
        for(String key : contained.keySet()) {
            if(!conditions.containsKey(key))
                invObject.removeContained("ContainedConditions", key);
        }

        // update new children for modified conditions
        for(MonitorConditionObject obj : conditions.values()) {
            invObject.updateContained("ContainedConditions", obj);
        }
    }

    /**
     * The SNMP defs are replaced by the selected OIDs found in cosOidMap. OIDs that are not in the
     * map are skipped, and a null selection leaves the list empty.
     */
    private BaseOutParams updateCOSConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                if (monitorType.contains("COSMonitor")) {
                    SNMPMonitorConfig cosConfig = (SNMPMonitorConfig) monitor.getWorkerConfig();
                    cosConfig.setSNMPDefs(Lists.<SNMPDataType>newArrayList());
                    // This runs before the loop below, which reads cosOidMap.
                    getCOSAttrMap();

                    java.util.List<String> selected = config.getAttributeIDs();
                    if (selected != null) {
                        for (String oid : selected) {
                            String name = cosOidMap.get(oid);
                            if(name != null) {
                                SNMPColumnType colType = COSMonitorHelper.createOid(name, oid);
                                cosConfig.getSNMPDefs().add(colType);
                            }
                        }
                    }
                    monitor.setWorkerConfig(cosConfig);
                    // The worker config is stored before the attribute change is signalled.
                    monitor.attributeDefsChanged(null);
                } else {
                    params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
                }
            } else {
                params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
            }
        } catch(ConfigurationException e) {
            // Only ConfigurationException is caught here, and it returns params with no error
            // response set.
            LOG.error("Error updating COS config", e);
        }

        return params;
    }

    private BaseOutParams updateIPSLAConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                if (monitorType.contains("IPSLA")) {
                    IPSLAMonitorConfig ipslaConfig= (IPSLAMonitorConfig) monitor.getWorkerConfig();
                    // Unlike the COS and RPM paths, every ID is kept as given, without a map
                    // lookup or filtering.
                    ArrayList<String> defs = Lists.newArrayList(config.getAttributeIDs());
                    ipslaConfig.setJitterOIDList(defs);
                    monitor.setWorkerConfig(ipslaConfig);
                    monitor.attributeDefsChanged(null);

                } else {
                    params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
                }
            } else {
                params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
            }
        } catch(ConfigurationException e) {
            LOG.error("Error updating IPSLA config", e);
        }

        return params;
    }

    /**
     * This map is built only once from qosMonitors. If qosMonitors is still null at that point, it
     * stays empty, so updateQOSMonitors has to run first.
     */
    private void updateMonitorSubscriptionMap() {
        if(monitorToSubscription == null) {
            monitorToSubscription = Maps.newHashMap();
            if(qosMonitors != null) {
                for (String monitorOID : qosMonitors.keySet()) {
                    monitorToSubscription.put(monitorOID, QOSPollingUtil.getSubscriptionOID(monitorOID));
                }
            }
        }

    }

    /**
     * The map is built only once. If the query fails, an empty map is cached and the query is not
     * repeated for this instance.
     */
    private void updateQOSMonitors() {
        if(qosMonitors == null) {
            qosMonitors = Maps.newHashMap();
            try {
                java.util.List<com.obviro.broadscope.monitor.Monitor> results =
                    BOMUtil.query(com.obviro.broadscope.monitor.Monitor.class)
                        .where("Enabled").eq(true)
                        .and("MonitorTypeID").like("*QOS*")
                        .results(bom);

                for (com.obviro.broadscope.monitor.Monitor monitor : results) {
                    qosMonitors.put(monitor.getHandle().getOID(), monitor.getMonitorTypeID());
                }
            } catch(OWBOMNotFoundException e) {
                // No matching monitors is an expected result, so it is logged only at debug level.
                if(LOG.isDebugEnabled())LOG.debug("No enabled QOS monitors found");
            }catch(Exception e) {
                LOG.error("Error getting qos monitors", e);
            }
        }
    }

    private BaseOutParams updateRPMConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                if (monitorType.contains("RPMMonitor")) {
                    SNMPMonitorConfig rpmConfig = (SNMPMonitorConfig) monitor.getWorkerConfig();
                    rpmConfig.setSNMPDefs(Lists.<SNMPDataType>newArrayList());
                    // This runs before the loop below, which reads rpmOidMap.
                    getRPMAttrMap();

                    java.util.List<String> selected = config.getAttributeIDs();
                    if (selected != null) {
                        for (String oid : selected) {
                            // OIDs that have no name in rpmOidMap are left out without an error.
                            String name = rpmOidMap.get(oid);
                            if (name != null) {
                                SNMPDataType dataType = RPMMonitorHelper.createOid(name);
                                rpmConfig.getSNMPDefs().add(dataType);
                            }
                        }
                    }
                    monitor.setWorkerConfig(rpmConfig);
                    monitor.attributeDefsChanged(null);
                } else {
                    params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
                }
            } else {
                params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
            }
        } catch (ConfigurationException e) {
            LOG.error("Error updating RPM config", e);
        }

        return params;
    }

    private BaseOutParams updateNFVConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                if (monitorType.contains("VNFMonitor")) {
                    java.util.List<String> selected = config.getAttributeIDs();
                    // The worker config is looked up by its registered name. If it is not an
                    // IMonitorWorkerConfig740, nothing is updated and no error is returned.
                    IMonitorWorkerConfig workerConfig = (IMonitorWorkerConfig) Factory.getNamedInstance(IMonitorWorkerConfig.class, VNF_MONITOR);
                    if(workerConfig instanceof IMonitorWorkerConfig740) {
                        boolean success = ((IMonitorWorkerConfig740) workerConfig).updateConfig(monitor, selected);
                        if (!success) {
                            params.setResponse(NVSError.create(NVSErrorType.GET_FAILED,"Error updating monitor configuration"));
                        }
                    }
                } else {
                    params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
                }
            } else {
                params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
            }
        } catch (ConfigurationException e) {
            LOG.error("Error updating RPM config", e);
        }

        return params;
    }

    private BaseOutParams updateBasicMonitorConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                IOWBaseBean cfg = monitor.getWorkerConfig();
                // A worker config of any other type is left as it is, and no error response is
                // set.
                if(cfg instanceof BasicMonitorConfig) {
                    BasicMonitorConfig simpleConfig = (BasicMonitorConfig)cfg;

                    java.util.List attrs = simpleConfig.getAttributeIDs();
                    // The list is cleared and refilled with the selected IDs in their given order;
                    // a null selection leaves it empty.
                    attrs.clear();

                    java.util.List<String> selected = config.getAttributeIDs();
                    if (selected != null) {
                        for (String oid : selected) {
                            attrs.add(oid);
                        }
                    }

                    monitor.setWorkerConfig(simpleConfig);
                    monitor.attributeDefsChanged(null);
                }
            } else {
                params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
            }
        } catch (ConfigurationException e) {
            LOG.error("Error updating RPM config", e);
        }

        return params;
    }

    /**
     * Intervals are matched to children by OID. A null or unknown OID creates a new child, and any
     * child OIDs still left after the loop are removed.
     */
    private void updateThresholdIntervals(MonitorThresholdAttrObject attrObj, MonitorThresholdAttribute attr) {
        List<String> thresholdOIDs = attrObj.getContainedThresholdOIDs();
        for(MonitorThresholdInterval interval : attr.getIntervals()) {
            MonitorThresholdObject thresholdObj = null;
            if(interval.getOid() != null)
                thresholdObj = (MonitorThresholdObject) attrObj.getContained("ContainedThresholdIntervals", interval.getOid());

            if(thresholdObj == null) {
                thresholdObj = (MonitorThresholdObject)attrObj.createContained("ContainedThresholdIntervals");
                // The new OID is written back to the model interval so that the caller sees it and
                // the remove call below uses it.
                interval.setOid(thresholdObj.getOID());
            }
            toThresholdInvObject(thresholdObj, interval);
            attrObj.updateContained("ContainedThresholdIntervals", thresholdObj);
            // List.remove(Object) drops only the first match; an OID that was just created is not
            // in the list, so nothing is removed for it.
            thresholdOIDs.remove(interval.getOid());
        }

        // remove any old
        for(String oid : thresholdOIDs) {
            attrObj.removeContained("ContainedThresholdIntervals", oid);
        }
    }
}
