package com.obviro.nvs.monitor;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.MonitorThresholdAttrObject;
import com.obviro.broadscope.monitor.MonitorTrendableAPI;
import com.obviro.broadscope.monitor.calculation.MonitorCalculationObject;
import com.obviro.broadscope.monitor.qos.QOSMonitorConfig;
import com.obviro.broadscope.monitor.qos.QOSMonitorHelper;
import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import com.obviro.broadscope.monitor.snmp.SNMPDataType;
import com.obviro.broadscope.monitor.snmp.SNMPMonitorConfig;
import com.obviro.broadscope.pmi.monitor.ThresholdConfigNP;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.utility.OWAttributeValuePair;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.nvs.core.Transform;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.MonitorCalculation;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.QOSConfiguration;
import com.obviro.nvsi.monitor.model.SNMPAttribute;
import com.obviro.nvsi.monitor.model.SNMPColumnAttribute;
import com.obviro.nvsi.monitor.model.SNMPConfig;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.snmp.MibFile;
import com.obviro.redcell.rci.snmp.MibNode;
import com.obviro.redcell.snmp.MibCache;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.filter.FilterRangeCriteria;
import com.obviro.transport.filter.FilterSetCriteria;
import com.obviro.transport.filter.FilterValueCriteria;
import com.google.common.collect.Lists;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class MonitorEditServiceImpl implements IMonitorEditService {

    static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);

    /**
     * Holds loaded monitors per session ID, then per monitor ID. With the ACCESSED policy an entry
     * expires 30 minutes after its last read or write, so a session that keeps using its monitors
     * keeps them.
     */
    private static final Map<String, Map<String, MonitorObject>> monitorCache = ExpiringMap.builder()
	    .expirationPolicy(
		    com.obviro.common.collections.ExpiringMap.ExpirationPolicy.ACCESSED)
		    .expiration(30L, TimeUnit.MINUTES).build();

    private boolean mibsLoaded = false;

    private List<MibFile> mibs;

    private Map<String, Map<String, String>> qosOidMap = null;

    @Override
    public BaseOutParams updateQOSMonitorConfig(String sessionID,
	    String monitorID, QOSConfiguration config) {

	BaseOutParams params = new BaseOutParams();
	try {

	    MonitorObject monitor = this.getMonitorObject(sessionID, monitorID);
	    if (monitor != null) {
		String monitorType = (String) monitor
			.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");

		if (monitorType.contains("QOSMonitor")) {
		    QOSMonitorConfig qosConfig = (QOSMonitorConfig) monitor
			    .getWorkerConfig();
		    // The column list is emptied before it is rebuilt, so the selected IDs replace the
		    // previous columns instead of adding to them.
		    qosConfig.setSNMPDefs(Lists.<SNMPColumnType> newArrayList());
		    // Fills qosOidMap for this monitor type; the lookup below depends on it running first.
		    this.getQOSAttrMap(monitorType);

		    List<String> selected = config.getAttributeIDs();
		    if (selected != null) {
			for (String oid : selected) {

			    String name = this.qosOidMap.get(monitorType).get(
				    oid);
			    // IDs with no name for this monitor type are dropped without any error being
			    // reported.
			    if (name != null) {
				SNMPColumnType colType = QOSMonitorHelper
					.createOid(name, monitorType, oid);
				qosConfig.getSNMPDefs().add(colType);
			    }
			}
		    }

		    qosConfig.setPolicyDirection(config.getPolicyDirection());
		    qosConfig.setPolicyNames(new OWSet(String.class, config
			    .getPolicyNames()));

		    ArrayList<OWAttributeValuePair> filters = Lists
			    .newArrayList();
		    Map<String, Object> filterMap = config.getConfigFilters();
		    if (filterMap != null) {
			Iterator<Map.Entry<String, Object>> iter = filterMap
				.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry<String, Object> entry = iter.next();
			    if (entry != null) {
				filters.add(new OWAttributeValuePair(entry.getKey(),
					entry.getValue()));
			    }
			}
		    }

		    // The filter list is always replaced, so a null filter map clears any filters set
		    // before.
		    qosConfig.setConfigFilters(filters);
		    monitor.setWorkerConfig(qosConfig);

		    // Runs after the new worker config is set, so the attribute definitions are rebuilt
		    // from the updated columns.
		    monitor.attributeDefsChanged(null);
		} else {
		    params.setResponse(NVSError.create(
			    NVSErrorType.GET_FAILED, "Invalid monitor type: "
				    + monitorType));
		}
	    } else {
		params.setResponse(NVSError.create(NVSErrorType.GET_FAILED,
			"monitor object is null"));
	    }

	} catch (ConfigurationException e) {
	    // Only ConfigurationException is caught here; it is logged, and the caller still gets
	    // params with no error response set.
	    LOG.error("Error updating QOS config", e);
	}
	return params;
    }

    @Override
    public BaseOutParams updateThresholdAttribute(String sessionID,
	    String monitorID, MonitorThresholdAttribute attr) {
	BaseOutParams resultparams = new BaseOutParams();
	try {

	    MonitorObject monitor = getMonitorObject(sessionID, monitorID);

	    // Only the first definition whose name matches is kept. If none matches, attrDef stays
	    // null and is used only when a new threshold object has to be built.
	    List<IPollingAttributeDef> defs = monitor
		    .getFundementalAttributeDefs(true);
	    String attrName = attr.getAttributeID();
	    IPollingAttributeDef attrDef = null;
	    for (IPollingAttributeDef def : defs) {
		if (def.getName().equals(attrName)) {
		    attrDef = def;
		    break;
		}
	    }

	    MonitorThresholdAttrObject attrObj = (MonitorThresholdAttrObject) monitor
		    .getContained(
			    "ContainedThresholdAttributes",
			    attrName);
	    // A missing threshold attribute is created here with events published by default; an
	    // existing one keeps its stored settings until the incoming values are copied onto it.
	    if (attrObj == null) {
		ThresholdConfigNP np = new ThresholdConfigNP();
		np.setAttrName(attrName);
		np.setCombineCount(attr.getCombineCount());
		np.setCombineType(attr.getCombineType());
		np.setPublishEvents(true);

		attrObj = new MonitorThresholdAttrObject(attrDef, np);
	    }

	    toThresholdAttrInvObject(attrObj, attr);
	    updateThresholdIntervals(attrObj, attr);

	    IOWBCDTValidationError validation = attrObj.validate();
	    // An object with an error-severity result is never stored in the monitor; lower severities
	    // are stored.
	    if (validation != null && validation.isErrorSeverity()) {
		resultparams.setResponse(NVSError.create(NVSErrorType.ERROR,
			validation.getExtendedMessageText()));
		return resultparams;
	    }
	    monitor.updateContained(
		    "ContainedThresholdAttributes",
		    attrObj);

	} catch (Throwable e) {
	    // Reports the cause of the throwable, not the throwable itself.
	    resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "",
		    e.getCause()));
	}
	return resultparams;
    }

    @Override
    public BaseOutParams validateCalculation(String sessionID,
	    String monitorID, MonitorCalculation calculation) {
	BaseOutParams resultparams = new BaseOutParams();
	try {
	    MonitorObject monitor = getMonitorObject(sessionID, monitorID);
	    if (monitor == null) {
		resultparams.setResponse(NVSError.create(NVSErrorType.ERROR,
			"Error validating calculation: Monitor is null"));
		return resultparams;
	    }

	    MonitorCalculationObject calcObj = new MonitorCalculationObject();
	    toCalcInvObject(calcObj, calculation);

	    // The monitor's calculation codes are set before validate() runs, so validation sees them.
	    Map<String, String> calcCodeMap = monitor.getCalculationCodeMap();
	    calcObj.setCalculationCodes(calcCodeMap);

	    IOWBCDTValidationError error = ((IInvObject54) calcObj).validate();
	    if (error != null && error.isErrorSeverity()) {
		resultparams.setResponse(NVSError.create(NVSErrorType.ERROR,
			getErrorString(error)));
		return resultparams;
	    }

	    monitor.updateContained(
		    "ContainedCalculations", calcObj);

	} catch (Throwable t) {
	    LOG.error("Exception validating calculation", t);
	    resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", t));
	}
	return resultparams;
    }

    @Override
    public BaseOutParams validateCalculations(String sessionID, String monitorID) {

	BaseOutParams resultparams = new BaseOutParams();
	try {
	    MonitorObject monitor = this.getMonitorObject(sessionID, monitorID);
	    if (monitor == null) {
		resultparams.setResponse(NVSError.create(NVSErrorType.ERROR,
			"Monitor is null"));
		return resultparams;
	    }
	    IOWBCDTValidationError error = monitor.validateMetrics();
	    // Only error-severity results set a response; warnings leave the response empty.
	    if (error != null) {
		if (error.isErrorSeverity()) {
		    String filteredError = error
			    .getExtendedMessageTextFilteredBySeverity(1);
		    // Makes the message one line with no single quotes; for example "Bad 'x'\nvalue"
		    // becomes "Bad x value".
		    filteredError = filteredError.replace("\n", " ").replace(
			    "'", "");

		    resultparams.setResponse(NVSError.create(NVSErrorType.ERROR,
			    filteredError));
		}
	    }

	} catch (Throwable t) {
	    resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", t));
	}
	return resultparams;
    }

    @Override
    public SimpleModelParams<SNMPColumnAttribute> validateSNMPColumnAttr(
	    SNMPColumnAttribute attr, boolean isNew) {
	SimpleModelParams<SNMPColumnAttribute> params = new SimpleModelParams<SNMPColumnAttribute>();
	try {
	    if (!this.mibsLoaded) {
		this.mibs = MibCache.getInstance().getAllMibs();
	    }
	    SNMPTableHelper helper = new SNMPTableHelper(this.mibs);
	    // The inner catch reports only the validation message; the outer catch handles failures
	    // outside node validation.
	    try {
		List<SNMPColumnType> indexTypes = helper.validateNode(attr,
			isNew);
		if (CollectionUtils.isNotEmpty(indexTypes)) {
		    List<SNMPAttribute> indexAttrs = Lists.newArrayList();
		    for (SNMPDataType indexType : indexTypes) {
			indexAttrs.add(fromSNMPDataType(indexType));
		    }
		    attr.setIndexTypes(indexAttrs);
		}
		// The model is always a one-element list holding the same attr object, with its index
		// types filled in when there are any.
		params.setModel(Lists.newArrayList(attr));
	    } catch (Exception ve) {
		params.setResponse(NVSError.create(NVSErrorType.ERROR, ve
			.getMessage()));
	    }

	} catch (Exception e) {
	    params.setResponse(NVSError.create(NVSErrorType.ERROR,
		    "Error browsing monitor entity keys", e));
	}
	return params;
    }

    @Override
    public BaseOutParams updateSNMPConfig(String sessionID, String monitorID,
	    SNMPConfig config) {
	BaseOutParams params = new BaseOutParams();
	try {

	    MonitorObject monitor = this.getMonitorObject(sessionID, monitorID);
	    if (monitor != null) {
		String monitorType = (String) monitor
			.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");

		// A substring match: any monitor type ID containing "SNMP" is treated as having an
		// SNMPMonitorConfig.
		if (monitorType.contains("SNMP")) {
		    SNMPMonitorConfig snmpConfig = (SNMPMonitorConfig) monitor
			    .getWorkerConfig();
		    this.toMonitorConfig(snmpConfig, config);
		    monitor.setWorkerConfig(snmpConfig);
		    monitor.attributeDefsChanged(null);
		} else {
		    params.setResponse(NVSError.create(
			    NVSErrorType.GET_FAILED, "Invalid monitor type: "
				    + monitorType));
		}
	    } else {
		params.setResponse(NVSError.create(NVSErrorType.GET_FAILED,
			"monitor object is null"));
	    }

	} catch (ConfigurationException e) {
	    // The exception is logged only; params goes back with no error response set.
	    LOG.error("Error updating snmp config", e);
	}
	return params;
    }

    private void addKpiToMap(Map<String, KPIDataType> map, String name,
	    boolean composite, int conversionType, int dataType, int min, int max) {
	KPIDataType dt = new KPIDataType();
	dt.setName(name);
	dt.setComposite(composite);
	dt.setConversionType(conversionType);
	dt.setDataType(dataType);
	dt.setMinValue(new Integer(min));
	dt.setMaxValue(new Integer(max));
	// Keyed by name, so a second KPI with the same name replaces the first.
	map.put(dt.getName(), dt);

    }

    /**
     * Leaves the min and max values unset.
     */
    private void addKpiToMap(Map<String, KPIDataType> map, String name,
	    boolean composite, int conversionType, int dataType) {
	KPIDataType dt = new KPIDataType();
	dt.setName(name);
	dt.setComposite(composite);
	dt.setConversionType(conversionType);
	dt.setDataType(dataType);
	map.put(dt.getName(), dt);
    }

    private void clearMonitorObject(String sessionID, String monitorID) {
	Map<String, MonitorObject> monitorMap = monitorCache.get(sessionID);
	// Nothing happens when the session has no cached monitors.
	if (monitorMap != null) {
	    monitorMap.remove(monitorID);
	}
    }

    /**
     * Rebuilds the criteria tree recursively. Leaf copies take the attribute and value objects as
     * the getters return them. Returns null for a null or unsupported criteria.
     */
    private FilterCriteriaBase copyCriteria(FilterCriteriaBase criteria) {
	FilterCriteriaBase o = null;

	if (criteria instanceof FilterCriteriaGroup) {
	    FilterCriteriaGroup group = (FilterCriteriaGroup) criteria;
	    o = new FilterCriteriaGroup(group.getOperator());
	    List<FilterCriteriaBase> criteriaList = Lists.newArrayList();
	    for (FilterCriteriaBase member : group.getCriteriaList()) {
		FilterCriteriaBase baseCopy = copyCriteria(member);
		// A member that cannot be copied is left out of the copied group and only logged.
		if (baseCopy != null) {
		    criteriaList.add(baseCopy);
		} else {
		    LOG.error("unable to copy condition criteria type: "
			    + member.getClass().getName());
		}
	    }
	    ((FilterCriteriaGroup) o).setCriteriaList(criteriaList);
	} else if (criteria instanceof FilterValueCriteria) {
	    FilterValueCriteria value = (FilterValueCriteria) criteria;
	    o = new FilterValueCriteria(value.getAttribute(),
		    value.getOperator(), value.getValue());
	} else if (criteria instanceof FilterRangeCriteria) {
	    FilterRangeCriteria range = (FilterRangeCriteria) criteria;
	    o = new FilterRangeCriteria(range.getAttribute(),
		    range.getLowValue(), range.getHighValue());
	} else if (criteria instanceof FilterSetCriteria) {
	    FilterSetCriteria set = (FilterSetCriteria) criteria;
	    o = new FilterSetCriteria(set.getAttribute(), set.getOperator(),
		    set.getValues());
	} else {
	    if (criteria == null) {
		LOG.warn("copyCriteria criteria is null");
	    } else {
		LOG.warn("copyCriteria unsupported filter criteria class: "
			+ criteria.getClass().getName());
	    }
	}
	return o;
    }

    private InvEntityTypeNPC createEntityTypeNPC(MonitorObject monitorObject,
	    boolean onlyNumeric) {
	String monitorName = (String) monitorObject
		.readProperty("com.obviro.broadscope.monitor.Monitor_Name");
	InvEntityTypeNPC entityType = null;

	entityType = new InvEntityTypeNPC();
	entityType.setOwner("PM");
	entityType.setInvAttributes(Lists.<InvAttributeNPC> newArrayList());
	entityType.setName(monitorName);
	entityType.setInvEntityType("MonitorInstanceEntityType");
	entityType.setInvAttributes(new ArrayList<InvAttributeNPC>());

	List<IPollingAttributeDef> attrDefs = monitorObject
		.getFundementalAttributeDefs(onlyNumeric);
	// The two subject key attributes are added after the per-definition ones and only when
	// definitions exist; with null definitions the entity type has no attributes.
	if (attrDefs != null) {
	    for (IPollingAttributeDef _def : attrDefs) {
		InvAttributeNPC attr = new InvAttributeNPC();

		attr.setDataType(MonitorTrendableAPI
			.getTypeFromAttribute(_def));
		attr.setAttrName(_def.getName());
		attr.setName(_def.getDisplayName());
		entityType.getInvAttributes().add(attr);
	    }
	    InvAttributeNPC attr = new InvAttributeNPC();
	    // for the SubjectKeyValue
	    attr.setDataType(1);
	    attr.setAttrName("SubjectKeyValue");
	    attr.setName("SLA");
	    entityType.getInvAttributes().add(attr);

	    attr = new InvAttributeNPC();
	    attr.setDataType(1);
	    attr.setAttrName("SubjectKeyProperty");
	    attr.setName("TOS");
	    entityType.getInvAttributes().add(attr);

	}

	return entityType;
    }

    private MibNode findColumnNodeForOID(String oid) {
	if (!this.mibsLoaded) {
	    this.mibs = MibCache.getInstance().getAllMibs();
	}
	SNMPTableHelper helper = new SNMPTableHelper(this.mibs);
	MibNode node = helper.findColumnNodeForOID(oid);

	return node;
    }

    /**
     * Depth-first, parent before children; the first match is returned. Nodes whose OID is null
     * are never matched but their children are still searched.
     */
    private MibNode findNode(MibNode node, String searchOID) {

	String nodeOID = node.getOID();
	MibNode returnNode = null;
	if (nodeOID != null && nodeOID.equals(searchOID)) {
	    return node;
	}

	List<MibNode> children = node.getChildren();
	// getChildren() must not return null here.
	for (MibNode child : children) {
	    returnNode = findNode(child, searchOID);
	    if (returnNode != null) {
		return returnNode;
	    }
	}
	return null;
    }

    private MibNode findNodeForOID(String oid) {

	MibNode findNode = null;

	if (!this.mibsLoaded) {
	    this.mibs = MibCache.getInstance().getAllMibs();
	}

	if (this.mibs != null) {
	    // MIBs are searched in list order, and the first file holding the OID wins. The result is
	    // null when no MIB holds the OID or when no MIB list is available.
	    for (MibFile mib : this.mibs) {
		MibNode root = mib.getRootNode();
		if (root != null) {
		    findNode = findNode(root, oid);
		    if (findNode != null) {
			return findNode;
		    }
		}
	    }
	}
	return findNode;
    }

    private MonitorCalculation fromCalcInvObject(
	    MonitorCalculationObject invObject) {
	MonitorCalculation calc = Transform.<MonitorCalculation> fromInvObject(
		new MonitorCalculation(), invObject);
	// TYPE & MAXVALUE

	Map<String, IOWBCDTAttribute> attributes = invObject
		.readAttributes(Lists
			.newArrayList(new String[] { "PMMonitorCalculation_Type" }));
	OWBCDTAttribute attr = (OWBCDTAttribute) attributes
		.get("PMMonitorCalculation_Type");
	// The stored value is read, not the display value. A null type leaves the calculation's own
	// default.
	Integer type = (Integer) attr.getDatabaseValue(null);
	if (type != null) {
	    calc.setType(type);
	}

	Integer maxval = (Integer) invObject
		.readProperty("PMMonitorCalculation_MaxValue");
	// A missing max value is reported as 0.
	if (maxval == null) {
	    maxval = new Integer(0);
	}
	calc.setMaxValue(maxval);

	return calc;
    }

    private SNMPConfig fromMonitorConfig(SNMPMonitorConfig config) {
	// A null config gives a null result, not an empty SNMPConfig.
	if (config == null) {
	    LOG.error("fromMonitorConfig config is null");
	    return null;
	}
	SNMPConfig cfg = new SNMPConfig();
	try {

	    cfg
		    .setAvailabilityCheck(fromSNMPDataType(config
			    .getAvailabilityCheck()));
	    cfg.setAvailabilityCompareString(config
		    .getAvailabilityCompareString());
	    cfg.setIfxTableCheck(config.getIfxTableCheck());
	    cfg.setNotReachAsNotAvail(config.isNotReachAsNotAvail());
	    cfg.setRetainAvailability(config.isRetainAvailability());
	    cfg.setSkipInterval(config.getSkipInterval());
	    cfg.setSkipAvailabilityCheck(config.isSkipAvailabilityCheck());

	    List<SNMPAttribute> snmpDefs = Lists.newArrayList();
	    if (config.getSNMPDefs() != null) {
		for (SNMPDataType dt : config.getSNMPDefs()) {
		    snmpDefs.add(fromSNMPDataType(dt));
		}
	    }
	    cfg.setSnmpDefs(snmpDefs);

	} catch (Throwable t) {
	    LOG.error("Error", t);
	}
	return cfg;
    }
}
