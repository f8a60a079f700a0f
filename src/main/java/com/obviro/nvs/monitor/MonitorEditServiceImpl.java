/*
 * Lets a client edit performance monitors in a per-session cache before anything is stored.
 * addMonitor, newMonitor, copyMonitor and getMonitor put a MonitorObject into monitorCache under
 * the session ID and monitor OID. The get, update, validate and remove methods find it again
 * through getMonitorObject and work on that object or its worker config. saveMonitor copies the
 * client's Monitor model back onto the object, as targets, filters, properties, conditions and
 * worker settings, before storing it. Private from/to helpers convert between inventory objects
 * (monitor, condition, calculation, threshold, SNMP types) and the transport models, and lookup
 * tables are built once and then kept, the KPI ones in static fields.
 */
package com.obviro.nvs.monitor;
import com.obviro.broadscope.monitor.GetBasicMetricsParamSet;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.MonitorThresholdAttrObject;
import com.obviro.broadscope.monitor.calculation.MonitorCalculationObject;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.component.oci.transport.OCIMethodParams;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.license.OWLicenseServer;
import com.obviro.core.message.OWMSGRepository;
import com.obviro.legacy.redcell.common.util.RedCellRuleEngineUtil;
import com.obviro.nvs.performance.KPIServiceImpl;
import com.obviro.nvsi.monitor.IMonitorDefs;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.ACLIAttribute;
import com.obviro.nvsi.monitor.model.ACLIConfig;
import com.obviro.nvsi.monitor.model.InventoryMapping;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCondition;
import com.obviro.nvsi.monitor.model.SNMPAttribute;
import com.obviro.nvsi.monitor.model.SNMPColumnAttribute;
import com.obviro.nvsi.performance.APMMetricInfo;
import com.obviro.nvsi.performance.KPIDefinition;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.activeconfig.inventory.monitor.ACMonitorConfigNP;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.monitor.GetKeyValuesParams;
import com.obviro.redcell.rci.snmp.MibFile;
import com.obviro.redcell.rci.snmp.MibNode;
import com.obviro.redcell.rci.snmp.MibNodeInstance;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.apache.log4j.Logger;
import com.obviro.broadscope.monitor.MonitorEquipState;
import com.obviro.broadscope.monitor.MonitorTrendableAPI;
import com.obviro.broadscope.monitor.kpi.KPIMonitorConfig;
import com.obviro.broadscope.monitor.qos.QOSPollingUtil;
import com.obviro.broadscope.monitor.snmp.SNMPMonitorConfig;
import com.obviro.broadscope.performance.PMUtil;
import com.obviro.broadscope.pmi.monitor.IImplicitTargetHelper;
import com.obviro.broadscope.pmi.monitor.IMonitorMgr60;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig72;
import com.obviro.broadscope.pmi.monitor.MonitorMgrFactory;
import com.obviro.broadscope.pmi.monitor.qos.QOSConfig;
import com.obviro.broadscope.pmi.monitor.qos.QOSObject;
import com.obviro.broadscope.pmi.monitor.qos.QOSServicePolicy;
import com.obviro.broadscope.pmi.monitor.qos.QOSType;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IBinding;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.nvs.eventrules.EventRulesFilterHelper;
import com.obviro.nvsi.monitor.model.MonitorCalculation;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.ProscanConfig;
import com.obviro.redcell.changemgmt.CMMonitorConfigNP;
import com.obviro.redcell.changemgmt.GetProscanTargetsEvent;
import com.obviro.redcell.container.context.IContextHelper;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.transport.beans.AttributeInfo;
import java.util.ArrayList;
import org.apache.commons.collections.CollectionUtils;
import com.obviro.broadscope.monitor.MonitorThresholdObject;
import com.obviro.broadscope.monitor.ipsla.IPSLAPollingHelper;
import com.obviro.broadscope.pmi.monitor.MonitorTemplate;
import com.obviro.component.oci.client.OCIAdaptor;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.MonitorThresholdInterval;
import com.obviro.nvsi.monitor.model.QOSConfiguration;
import com.obviro.nvsi.monitor.model.SNMPConfig;
import com.obviro.nvsi.transport.ModificationParams;
import java.util.HashMap;
import com.obviro.broadscope.monitor.qos.QOSMonitorConfig;
import com.obviro.broadscope.monitor.qos.QOSMonitorHelper;
import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import com.obviro.broadscope.monitor.snmp.SNMPDataType;
import com.obviro.broadscope.pmi.monitor.ThresholdConfigNP;
import com.obviro.common.utility.OWAttributeValuePair;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.nvs.core.Transform;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.snmp.MibCache;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.filter.FilterRangeCriteria;
import com.obviro.transport.filter.FilterSetCriteria;
import com.obviro.transport.filter.FilterValueCriteria;
import java.util.Iterator;
import com.obviro.broadscope.monitor.MonitorConditionObject;
import com.obviro.broadscope.monitor.MonitorFilter;
import com.obviro.broadscope.monitor.MonitorFilterHelper;
import com.obviro.broadscope.monitor.cos.COSMonitorHelper;
import com.obviro.broadscope.monitor.ipsla.IPSLAPollingWorker;
import com.obviro.common.utility.OWUtility;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTObjectValidationError;
import com.obviro.core.buscomp.datatransport.OWBCDTValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttributeValidationError;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.inventory.filter.EntityTypeFiltersAdapter;
import com.obviro.nvs.inventory.filter.FilterCriteriaAdapter;
import com.obviro.nvsi.monitor.model.MonitorEntity;
import com.obviro.nvsi.monitor.model.MonitorKeyValue;
import com.obviro.nvsi.monitor.model.MonitorTarget;
import com.obviro.redcell.inventory.base.InvFilterData;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.monitor.MonitorTargetNP;
import com.obviro.runtime.IOWBean;
import com.obviro.transport.filter.Filter;
import java.awt.Color;
import org.apache.commons.lang.StringUtils;
import com.obviro.broadscope.monitor.ipsla.IPSLAEthernetPollingWorker;
import com.obviro.broadscope.monitor.ipsla.IPSLAMonitorConfig;
import com.obviro.assure.common.EntityTypeLookup;
import com.obviro.broadscope.monitor.BasicMonitorConfig;
import com.obviro.broadscope.monitor.TargetDeviceData;
import com.obviro.broadscope.monitor.rpm.RPMMonitorHelper;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig740;
import com.obviro.common.utility.OWOID;
import com.obviro.polling.IPollingWorker;
import com.obviro.redcell.inventory.group.Group;
import com.obviro.redcell.rci.assocframework.AssociationUtilFactory;
import com.obviro.redcell.rci.assocframework.IAssociationHelper54;
import com.obviro.runtime.OWBaseBean;
import com.obviro.broadscope.pmi.monitor.ConditionConfigNP;
import com.obviro.redcell.rci.notifications.INotificationDefs;
import com.obviro.runtime.OWBaseVector;

/**
 * Monitor edits are held per session in a static cache, so every instance of this service sees the
 * same in-progress monitors.
 *
 * Serves monitor edits against per-session cached MonitorObjects: edits change the cached object,
 * and saveMonitor is the one method here that hands it to invObjMgr for saving.
 *
 * Edits monitors per session. The monitor cache is static, so it is shared by every instance. The
 * RPM, QOS and calculation-type lookups are cached per instance.
 */
public class MonitorEditServiceImpl implements IMonitorEditService {

	static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);

	/**
	 * This is a temporary map used to cache Monitors while they are being edited.
	 * The outer map is keyed on session ID so multiple users can edit monitors at
	 * the same time; the inner map is keyed on monitor OID.
	 * Entries expire 30 minutes after they were last accessed.
	 */
	private static final Map<String, Map<String, MonitorObject>> monitorCache = 
			ExpiringMap.builder().expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(30, TimeUnit.MINUTES).build();
	
	/**
	 * Unit codes that newMonitor writes to the PollingIntervalUnits property: HOURS goes with an
	 * interval of 24 for CMMonitor types, MINUTES with an interval of 5 for all other types.
	 */
	private static final int MINUTES = 2;
	private static final int HOURS = 3;
	private static final String ENTITY_TYPE_NAME = "MonitorInstanceEntityType";
	private static final String IPSLA = "ipsla";
	private static final String ETHERNET_SLA = "ipslaeth";
	private static final String COS = "cos";
	private static final String RPM = "rpm";
	private static final String QOS = "QOS";
	private static final String VNF = "vnf";
	/**
	 * Prefix that getBasicMetrics uses to split metric keys between the two VRF monitor types and
	 * every other type.
	 */
	private static final String VRF_KEY = "com.obviro.broadscope.dsi.VRF";
	
	/**
	 * Type set passed to IPSLAPollingHelper.getSLANames in getTargetList when it looks up SLA data
	 * to fill subject key properties.
	 */
	private static final Set<Integer> IPSLA_BASE_TYPES = Sets.newHashSet(
			1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,21,22,25);

	/**
	 * Display names that getBeanInfo gives the SubjectKeyValue and SubjectKeyProperty attributes
	 * when TOS is enabled.
	 */
	private static final String SLA = "SLA";
	private static final String TOS = "TOS";
	
	private static final String SUBJECT_VALUE = "SubjectKeyValue";
	private static final String SUBJECT_PROPERTY = "SubjectKeyProperty";
	
	private static final String EMC_SYSTEM = "EMCUNISPHERE:EMCSysKPIMonitor";
	private static final String EMC_PORT = "EMCUNISPHERE:EMCPortKPIMonitor";
	private static final String EMC_LUN = "EMCUNISPHERE:EMCLunKPIMonitor";
	
	@Inject
	RemoteContext context;
	@Inject
	IOWBOMClient bom;
	@Inject
	IOWRuleEngineClient engine;
	@Inject
	IInventoryUtil56 invUtil;
	@Inject
	IDSObjectMgr57 invObjMgr;
	
	
	/**
	 * Code-name table for calculation types, fetched from invUtil the first time toCalcInvObject
	 * needs it and then kept for the life of this instance.
	 */
	private Map<?,?> calcTypeMap;

    /**
     * Combine-type code names for threshold attributes, loaded on first use by
     * toThresholdAttrInvObject.
     */
    private Map<?,?> thresholdAttrTypeMap;
	/**
	 * Severity code names for threshold intervals, loaded on first use by toThresholdInvObject.
	 */
	private Map<?,?> severityTypeMap;
	
	/**
	 * Instance suffix that findSNMPAttribute gives a COLUMN node that is not a MibNodeInstance;
	 * every other non-instance node gets .0 instead.
	 */
	private String columnTypeInstance = "@ifIndex";
	/**
	 * While this is false, findNodeForOID, findColumnNodeForOID and validateSNMPColumnAttr each
	 * fetch the full MIB list from MibCache before they search.
	 */
	private boolean mibsLoaded = false;
	private List<MibFile> mibs;

	/**
	 * Static KPI tables shared by every instance, each built on the first request. They map a
	 * group name to a KPI name to its KPIDataType, except kpiMonitorDefinitionMap, which is keyed
	 * by monitor type ID.
	 */
	private static Map<String, Map<String, KPIDataType>> kpiDefinitionMap = null;
	private static Map<String, Map<String, KPIDataType>> kpiMonitorDefinitionMap = null;
	private static Map<String, Map<String, KPIDataType>> kpiInterfaceDefinitionMap = null;
	/**
	 * Static results of getAvailableKPIs and getAvailableInterfaceKPIs. Once created, the same map
	 * object is returned to every later caller.
	 */
	private static Map<String, Map<String, KPIDefinition>> kpiAvailMap = null;
	private static Map<String, Map<String, KPIDefinition>> kpiAvailInterfaceMap = null;
	
	/**
	 * Per-instance maps from OID to display name, each filled the first time its get...AttrMap
	 * method runs; qosOidMap holds one such map per QOS monitor type ID.
	 */
	private Map<String,String> ipSLAoidMap = null;

	private Map<String, String> ethSLAoidMap = null;
	private Map<String, String> cosOidMap = null;
	private Map<String, String> rpmOidMap = null;
	private Map<String, Map<String, String>> qosOidMap = null;
	/**
	 * Monitor OID to MonitorTypeID for the enabled monitors whose type ID matches *QOS*, loaded
	 * once by updateQOSMonitors; monitorToSubscription then maps those same OIDs to subscription
	 * OIDs.
	 */
	private Map<String,String> qosMonitors = null;
	private Map<String,String> monitorToSubscription = null;

	
	/**
	 * Created on the first qosEnabled call and reused afterwards.
	 */
	private OWLicenseServer licenseServer;
	
	/**
	 * Puts one monitor into the session's cache and returns its OID. A null oid creates a fresh
	 * PMMonitor whose type ID defaults to PM:ICMPMonitor; any other oid loads the stored monitor.
	 * If creating or loading throws, the error is only logged, nothing is cached and the oid
	 * passed in is returned (null for a new monitor), so callers must look the monitor up again
	 * rather than trust the returned OID.
	 */
	@Override
	public String addMonitor(String sessionID, String oid) {
		String monitorOID = oid;
		try {
			
			MonitorObject monitor;
			
			if (monitorOID == null) {
				
				monitor = (MonitorObject)invObjMgr.createInvObject("PMMonitor");
				monitor.storeProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID", "PM:ICMPMonitor");//default type
				monitorOID = monitor.getOID();
			}
			else {
				
				monitor = (MonitorObject)invObjMgr.getInvObject("PMMonitor", monitorOID);
			
			}
			
			// The inner map is created with the session's first monitor and shared by every later
			// one. Adding an OID that is already present replaces the cached object and drops its
			// unsaved edits.
			Map<String,MonitorObject> monitorMap = monitorCache.get(sessionID);
			if (monitorMap == null) {
				monitorMap = Maps.newHashMap();
				monitorCache.put(sessionID, monitorMap);
			}
			monitorMap.put(monitorOID, monitor);
			
		} catch (Exception e) {
			LOG.error("Error adding monitor", e);
		}
		
		return monitorOID;
	}

	/**
	 * Asks the GetMonitorKeyValues rule for the key values of the given entities for one key type.
	 * The rule reuses GetKeyValuesParams: entity OIDs go in, and on success the EntityOIDs set of
	 * the returned params holds the keys, which are copied into the model. An unsuccessful
	 * response leaves the model unset with no error; only an exception sets an error response.
	 */
	@Override
	public SimpleModelParams<String> browseKeys(List<String> oidList,
			String keyType) {
		SimpleModelParams<String> params = new SimpleModelParams<String>();
		
		try {
			OCIMethodParams paramSet = new OCIMethodParams();
			GetKeyValuesParams realParams = new GetKeyValuesParams();
			realParams.setEntityOIDs(new OWSet(String.class, oidList));
			realParams.setMonitorKeyType(keyType);
			paramSet.getRequest().setInParams(realParams);
			RedCellRuleEngineUtil.callRule("com.obviro.broadscope.monitor.GetMonitorKeyValues", paramSet);

			if (paramSet.getResponse().getSuccess()) {
				realParams = (GetKeyValuesParams) paramSet.getResponse().getOutParams();
				params.setModel(Lists.newArrayList(realParams.getEntityOIDs().getCollection()));
			}
		}catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Error browsing monitor entity keys", e));
		}
		
		return params;
	}
	
	/**
	 * Drops every monitor cached for the session, together with any unsaved edits. The result
	 * always reports success.
	 */
	@Override
	public BaseOutParams clearMonitorCache(String sessionID) {
		BaseOutParams params = new BaseOutParams();
		monitorCache.remove(sessionID);
		return params;
	}

	/**
	 * Removes every contained calculation from the cached monitor. A monitor that is not cached
	 * causes a NullPointerException, which the Throwable handler turns into a GET_FAILED response
	 * carrying the exception.
	 */
	@Override
	public BaseOutParams clearCalculations(String sessionID, String monitorID) {
		BaseOutParams params = new BaseOutParams();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			Map<String,MonitorCalculationObject> calculationObjectMap = 
				monitor.getContainmentMap("ContainedCalculations");
			
			// The OIDs are copied into a list before the loop, so the removals cannot disturb the
			// iteration over the containment map's key set.
			List<String> oids = Lists.newArrayList(calculationObjectMap.keySet());
			
			for (String oid : oids) {
				monitor.removeContained("ContainedCalculations", oid);
			}
			
			calculationObjectMap = monitor.getContainmentMap("ContainedCalculations");
		}catch (Throwable t) {
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, t.getMessage(), t));
		}
		return params;
	}

	/**
	 * Builds a new condition from name, alert flag, description, occurrences, severity and
	 * trendable flag, with a deep copy of the filter criteria made by copyCriteria. Fields not
	 * listed keep MonitorCondition's defaults, so the copy has no identity of its own. A null
	 * condition throws to the caller.
	 */
	@Override
	public SimpleModelParams<MonitorCondition> copyCondition(
			MonitorCondition condition) {
		SimpleModelParams<MonitorCondition> params = new SimpleModelParams<MonitorCondition>();
		
		MonitorCondition copy = new MonitorCondition();
		copy.setConditionName(condition.getConditionName());
		copy.setAlert(condition.isAlert());
		copy.setConditionDescription(condition.getConditionDescription());
		copy.setOccurrences(condition.getOccurrences());
		copy.setSeverity(condition.getSeverity());
		copy.setTrendable(condition.isTrendable());
		copy.setFilterCriteria(copyCriteria(condition.getFilterCriteria()));
		
		params.setModel(Lists.newArrayList(copy));
		return params;
	}


	/**
	 * Loads the stored monitor, asks it for a copy bound to bom, caches the copy under the copy's
	 * own OID and returns it flagged as new. Any exception, including a missing stored monitor,
	 * becomes a GET_FAILED response.
	 */
	@Override
	public SimpleModelParams<Monitor> copyMonitor(String sessionID,
			String oid) {
		SimpleModelParams<Monitor> params = new SimpleModelParams<Monitor>();
		try {
			MonitorObject original = (MonitorObject)invObjMgr.getInvObject("PMMonitor", oid);
			
			MonitorObject monitorObj = original.copy(bom);
			
			// When copy returns null, the original is cached under its own OID instead, and it is
			// still returned flagged as new.
			if (monitorObj == null) {
				addMonitor(sessionID, oid);
				monitorObj = getMonitorObject(sessionID, oid);
				
			}
			
			if (monitorObj != null) {
				
				
				Map<String,MonitorObject> monitorMap = monitorCache.get(sessionID);
				if (monitorMap == null) {
					monitorMap = Maps.newHashMap();
					monitorCache.put(sessionID, monitorMap);
				}
				monitorMap.put(monitorObj.getOID(), monitorObj);
				
				Monitor monitor = fromMonitorInvObject(monitorObj);
				monitor.setNewMonitor(true);
				params.setModel(Lists.newArrayList(monitor));
			}
		}catch (Exception e) {
			LOG.error("Error getting monitor", e);
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
		}
		
		
		return params;
	}



	/**
	 * Finds a MIB node by exact OID across all MIBs and turns it into an SNMPAttribute, or returns
	 * null when no node matches. A MibNodeInstance supplies its own instance attribute. Errors
	 * while copying fields are logged and the partly filled attribute is still returned.
	 */
	@Override
	public SNMPAttribute findSNMPAttribute(String oid) {
		MibNode node = findNodeForOID(oid);
		
		if (node != null) {
			SNMPAttribute attr = new SNMPAttribute();
			
			try {
				attr.setMetaSyntax(node.getMetaSyntax());
				attr.setName(node.getName());
				attr.setOid(node.getOID());
				attr.setSyntax(node.getSyntax());
				
				attr.setType(node.getType());
				attr.setViewType(node.getViewType());
				
				if ((Object) node instanceof MibNodeInstance) {
					attr.setInstance(((MibNodeInstance) (Object) node).getInstanceAttribute());
				}
				else {
					
					// The view type is the receiver of equals, so a null view type throws here;
					// the Throwable handler catches it and the instance stays unset.
					if (attr.getViewType().equals("COLUMN") && columnTypeInstance != null) {
						attr.setInstance(columnTypeInstance);
					}
					else {
						attr.setInstance(".0");
					}
				}
				
			}catch (Throwable t) {
				LOG.error("Error", t);
			}
			return attr;
			
		}
		else {
			return null;
		}
	}

	
	@Override
	public SNMPColumnAttribute findSNMPColumnAttribute(String oid) {
		MibNode node = findColumnNodeForOID(oid);
		
		if (node != null) {
			SNMPColumnAttribute attr = new SNMPColumnAttribute();
			
			try {
				attr.setMetaSyntax(node.getMetaSyntax());
				attr.setName(node.getName());
				attr.setOid(node.getOID());
				attr.setSyntax(node.getSyntax());
				
				attr.setType(node.getType());
				attr.setViewType(node.getViewType());
				
				if ((Object) node instanceof MibNodeInstance) {
					attr.setInstance(((MibNodeInstance) (Object) node).getInstanceAttribute());
				}
				
				attr.setSeriesName("@RowIdentifier");
				attr.setRowIdentifierName("@Instance");
				
			}catch (Throwable t) {
				LOG.error("Error", t);
			}
			return attr;
			
		}
		else {
			return null;
		}
	}

	
	/**
	 * Reads the ACMonitor worker config of a cached monitor into an ACLIConfig. Input data become
	 * BeanAttributes typed by getDataType, and each metric becomes an ACLIAttribute that is
	 * enabled when its name appears in the config's monitor list. A wrong type or missing monitor
	 * gives GET_FAILED, and a null worker config gives neither model nor error. A
	 * ConfigurationException is only logged, so the caller then also sees neither.
	 */
	@Override
	public SimpleModelParams<ACLIConfig> getACLIConfig(String sessionID, String monitorID) {
		SimpleModelParams<ACLIConfig> params = new SimpleModelParams<ACLIConfig>();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				
				if (monitorType.contains("ACMonitor")) {
					ACMonitorConfigNP acliConfig = (ACMonitorConfigNP) monitor.getWorkerConfig();
					if (acliConfig != null) {
						ACLIConfig config = new ACLIConfig();
						config.setACLIOID(acliConfig.getACOID());
						Map<String, Comparable> inputMap = acliConfig.getInputDataMap();
						List<BeanAttribute> inputList = Lists.newArrayList();
						if (inputMap != null) {
							for (String key : inputMap.keySet()) {
								Comparable val = inputMap.get(key);
								DataType dt = getDataType(val);
								inputList.add(new BeanAttribute(key, dt, val));

							}
						}
						config.setInputParams(inputList);
						
						List<ACLIAttribute> metricList = Lists.newArrayList();
						
						Map<String,Integer> metricMap = acliConfig.getMetricDataMap();
						// The model is set before the metric list is filled. Because config is the
						// same object, the metric params added below still reach the caller.
						params.setModel(Lists.newArrayList(config));
						List<String> monitorList = acliConfig.getMonitorList();
						if (monitorList == null) {
							monitorList = Lists.newArrayList();
						}
						
						if (metricMap != null) {
							for (String key : metricMap.keySet()) {
								ACLIAttribute attr = new ACLIAttribute();
								attr.setName(key);
								attr.setEnabled(monitorList.contains(key));
								// The stored integer is resolved back to a MetricType enum.
								// updateACLIConfig stores each enum's value(), so what is written
								// there reads back here as the same type.
								IMonitorDefs.MetricType type = IValueEnum.Resolver.resolve(IMonitorDefs.MetricType.class, metricMap.get(key));
								attr.setMetricType(type);
								metricList.add(attr);
							}
						}
						
						config.setMetricParams(metricList);
						
					}
				}
				else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: "+monitorType));
				}
			}
			else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
			
		} catch (ConfigurationException e) {
			LOG.error("Error getting acli config", e);
		}
		
		
		return params;
	}

	
	
	
	/**
	 * Maps each trendable attribute name to its display name. An unknown session or monitor, or
	 * any error, gives an empty map.
	 */
	@Override
	public Map<String,String> getAttrNames(String sessionID, String monitorID) {
		Map<String,String> attrNameMap = Maps.newHashMap();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				List<IPollingAttributeDef> attrList = monitor.getTrendableAttributeDefs();
				for (IPollingAttributeDef def : attrList) {
					attrNameMap.put(def.getName(), def.getDisplayName());
				}
			}
		} catch (Throwable e) {
			LOG.error("Error", e);
		}
		return attrNameMap;
	}
	
	
	/**
	 * Builds the static KPI table if needed, then converts it into kpiAvailMap on the first call
	 * only. Later calls return that same map object, so every caller shares one instance.
	 */
	@Override
	public Map<String, Map<String, KPIDefinition>> getAvailableKPIs() {
		if (kpiDefinitionMap == null) {
			// Called for its side effect of filling the static kpiDefinitionMap; the return value
			// is not needed.
			getKpiDefinitionMap();
		}
		
		if (kpiAvailMap == null) {
			kpiAvailMap = Maps.newHashMap();
			// The empty map is stored in the static field before getKPIs fills it in place, so the
			// map returned now is the one later calls get.
			return getKPIs(kpiDefinitionMap, kpiAvailMap);
		}
		else {
			return kpiAvailMap;
		}
	}
	
	/**
	 * Unlike the global lists, this builds a fresh result on every call from the per-type table,
	 * which sits under the single group key Attributes. For a type with no table the group maps to
	 * null; getKPIs then fails on it, logs the error and returns an empty map.
	 */
	@Override
	public Map<String, Map<String, KPIDefinition>> getAvailableKPIsForMonitor(
			String monitorType) {
		Map<String, Map<String, KPIDataType>> defMap = getKpiDefinitionMapForMonitor(monitorType);
		
		Map<String, Map<String, KPIDefinition>> availMap = Maps.newHashMap();
		
		return getKPIs(defMap, availMap);
				
	}

	/**
	 * Interface counterpart of getAvailableKPIs, with the same build-once and shared-result
	 * behaviour over the interface KPI table.
	 */
	@Override
	public Map<String, Map<String, KPIDefinition>> getAvailableInterfaceKPIs() {
		if (kpiInterfaceDefinitionMap == null) {
			getKpiInterfaceDefinitionMap();
		}
		
		if (kpiAvailInterfaceMap == null) {
			kpiAvailInterfaceMap = Maps.newHashMap();
			return getKPIs(kpiInterfaceDefinitionMap, kpiAvailInterfaceMap);
		}
		else {
			return kpiAvailInterfaceMap;
		}
	}
	
	/**
	 * Converts each group of KPIDataTypes into KPIDefinitions keyed by KPI name, using the message
	 * repository for display names. availMap is filled in place, so a failure part-way leaves the
	 * groups done so far in it; the error is logged and the partial map is returned.
	 */
	private Map<String, Map<String, KPIDefinition>> getKPIs(Map<String, Map<String, KPIDataType>> defMap, Map<String, Map<String, KPIDefinition>> availMap) {
		try {
			

			OWMSGRepository msgs = OWMSGRepository.getInstance();
			
			
			for (Map.Entry<String, Map<String, KPIDataType>> entry : defMap.entrySet()) {
				Map<String,KPIDefinition> defs = Maps.newHashMap();
				
				for (KPIDataType dataType : entry.getValue().values()) {
					
					KPIDefinition def = KPIServiceImpl.fromKPIDataType(dataType, msgs); 
					
					// KPIs without a display name are not offered
					if (def.getDisplayName() != null) {
						defs.put(def.getName(), def);
					}
				}
				
				// A group in which no KPI has a display name is left out entirely rather than
				// mapped to an empty map.
				if (!defs.isEmpty()) {
					availMap.put(entry.getKey(), defs);
				}
				
			}
		} catch (Exception e) {
			LOG.error("Error getting available kpis", e);
		}
		
		return availMap;

	}


	/**
	 * Lists the numeric fundamental attributes that have no threshold attribute yet, keyed by
	 * attribute name; names already in ContainedThresholdAttributes are skipped, so the result is
	 * what is still free for a new threshold. Errors are logged and whatever was gathered is
	 * returned.
	 */
	@Override
	public Map<String, APMMetricInfo> getAvailableThresholdAttributes(String sessionID,
			String monitorID) {
		
		Map<String, APMMetricInfo> avail = Maps.newHashMap();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor != null) {
				List<IPollingAttributeDef> defs = monitor.getFundementalAttributeDefs(true);
				Map<String,MonitorThresholdAttrObject> thresholdAttrMap = monitor.getContainmentMap("ContainedThresholdAttributes");
				for (IPollingAttributeDef def : defs) {
					if (!thresholdAttrMap.containsKey(def.getName())) {
						APMMetricInfo info = new APMMetricInfo();
						info.setAttributeID(def.getName());
						info.setDisplayName(def.getDisplayName());
						info.setComposite(def.isComposite());
						
						Number val = def.getMinValue();
						// A null bound is reported as -1.0. Example: a definition with min 0 and
						// no max gives minValue 0.0 and maxValue -1.0.
						info.setMinValue(val != null ? val.doubleValue() : -1.0);
						val = def.getMaxValue();
						info.setMaxValue(val != null ? val.doubleValue() : -1.0);
						info.setMetricType(def.getMetricType());
						info.setType(def.getType());
						avail.put(def.getName(), info);
					}
				}
			}
		}catch (Throwable t) {
			LOG.error("Error getting available threshold attributes", t);
		}
		return avail;
	}

    /**
     * VNF_MONITOR names the worker config binding used by getNFVConfig and updateNFVConfig.
     * SLA_TYPE and RPM_TYPE make up vrfTypes, and SLA_TYPE is the same ID that getTargetList
     * checks before TOS lookups.
     */
    private static String VNF_MONITOR = "NFV:VNFMonitor";
	private static final String OS_SERVER = "osserver";
	private static final String SLA_TYPE = "DDCSCO:IPSLAMonitor";
	private static final String RPM_TYPE = "PM:RPMMonitor";
	/**
	 * Static list of the monitor types that receive VRF metrics, created by the first
	 * getBasicMetrics call.
	 */
	private static List<String> vrfTypes = null;
	
	
	/**
	 * Runs the GetBasicMetrics rule with fresh params and copies entries of the returned metric
	 * map according to vrfTypes. Example: for RPM_TYPE a key that begins with VRF_KEY is kept and
	 * one that does not is dropped; for PM:ICMPMonitor it is the reverse. A null map or an
	 * exception gives an empty result.
	 */
	@Override
	public Map<String, String> getBasicMetrics(String monitorType) {
		Map<String,String> metrics = Maps.newHashMap();
		
		try {
			if (vrfTypes == null) {

				vrfTypes = Lists.newArrayList(SLA_TYPE,RPM_TYPE);
			}

			GetBasicMetricsParamSet metricsParams = new GetBasicMetricsParamSet();
			engine.callRule("com.obviro.broadscope.monitor.GetBasicMetrics", metricsParams);
			
			if (metricsParams.getMetricsMap() != null) {
				Map<String,String> map = metricsParams.getMetricsMap();
				// VRF monitor types get only the VRF metrics, all other types get the rest
				for (String key : map.keySet()) {
					if (vrfTypes.contains(monitorType)) {
						if (key.startsWith(VRF_KEY)) {
							metrics.put(key, map.get(key));
						}
					}
					else {
						
						if (!key.startsWith(VRF_KEY)) {
							metrics.put(key, map.get(key));
						}
					}
				}
			}
		}catch (Exception e) {
			LOG.error("Error getting basic metrics", e);
		}
		return metrics;
	}
	
	/**
	 * Turns the monitor's basic-metric map, which updateBasicMetricMappings fills as metric ID to
	 * attribute ID, into InventoryMappings. A monitor that is not cached throws inside the try and
	 * yields an empty list.
	 */
	@Override
	public List<InventoryMapping> getBasicMetricMappings(String sessionID, String monitorID) {
		List<InventoryMapping> result = Lists.newArrayList();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			Map<String,IPollingAttributeDef> attrDefs = getAttrMap(monitor);
			
			for (Map.Entry<String,String> entry : monitor.getBasicMetricMappings().entrySet()) {
				InventoryMapping mapping = new InventoryMapping(entry.getKey(), entry.getValue());
				// The display name is added only when the mapped attribute is a trendable
				// attribute. Mappings to other attributes are still returned, just without a name.
				IPollingAttributeDef def = attrDefs.get(entry.getValue());
				if (def != null) {
					mapping.setAttributeName(def.getDisplayName());
				}
				result.add(mapping);
			}
		}catch (Throwable e) {
			LOG.error("Error", e);
		}
		return result;
	}


	/**
	 * Describes the monitor for filter building with numeric attributes only.
	 */
	@Override
	public BeanInfo getBeanInfo(String sessionID, String monitorID) {
		return getBeanInfo(sessionID, monitorID, true);
	}
	
	private static final String SUBJECTKEY_TYPE_QOS = "QOS";
	
	/**
	 * Builds a BeanInfo of entity type MonitorInstanceEntityType from the monitor's fundamental
	 * attributes, with data types from MonitorTrendableAPI and attribute info from
	 * EventRulesFilterHelper. It returns an empty BeanInfo when the monitor is not cached and null
	 * when no attribute at all was collected. If anything throws, it returns a BeanInfo that
	 * carries an error response.
	 */
	public BeanInfo getBeanInfo(String sessionID, String monitorID, boolean onlyNumeric) {
		BeanInfo beanInfo = new BeanInfo();

		try {

			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor == null) {
				
				return beanInfo;
				
			}

			Map<String, AttributeInfo> attrList = Maps.newHashMap();
			
			List<IPollingAttributeDef> attrDefs = monitor.getFundementalAttributeDefs(onlyNumeric);
			
			if (CollectionUtils.isNotEmpty(attrDefs)) {
				
				for (IPollingAttributeDef def : attrDefs) {
					
					InvAttributeNPC attr = new InvAttributeNPC();
					attr.setDataType(MonitorTrendableAPI.getTypeFromAttribute(def));
					attr.setAttrName(def.getName());
					attr.setName(def.getDisplayName());
					
					attrList.put(def.getName(), 
							(EventRulesFilterHelper.getAttributeInfo(attr)));
					
				}
				
			}
			
			if (isTOSEnabled())
			{
				InvAttributeNPC attr = new InvAttributeNPC();
				// Both key attributes use data type 1, as createEntityTypeNPC does for the same
				// two names.
				attr.setDataType(1);
				attr.setAttrName("SubjectKeyValue");
				attr.setName(SLA); 
				attrList.put("SubjectKeyValue", (EventRulesFilterHelper.getAttributeInfo(attr)));
				
				
				
				attr = new InvAttributeNPC();
				attr.setDataType(1);
				attr.setAttrName("SubjectKeyProperty");
				attr.setName(TOS); 
				attrList.put("SubjectKeyProperty", (EventRulesFilterHelper.getAttributeInfo(attr)));
			}
			
			if (!attrList.isEmpty()) {
				
				String monitorName = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_Name");
				
				beanInfo.setEntityType("MonitorInstanceEntityType");
				beanInfo.setName(monitorName);				
				beanInfo.setDescription("");
				beanInfo.setAttributes(attrList);		
				
				// The supported context entities come from a factory-bound IContextHelper created
				// for the monitor instance entity type.
				IContextHelper contextHelper = (IContextHelper)Factory.getInstance(IContextHelper.class, 
						new Object[]{"MonitorInstanceEntityType"});
				beanInfo.setSupportedContextEntities(
						contextHelper.getSupportedContextEntityTypes());
				
				return beanInfo;				
			} else {
				
				return null;

			}

		} catch (Throwable t) {

			beanInfo.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Monitor save failed", t));
			return beanInfo;

		}// end of try catch.

	}
	
	/**
	 * Converts each contained calculation of the cached monitor with fromCalcInvObject, in the
	 * order of the containment map's values. A missing monitor or a conversion failure gives
	 * GET_FAILED and no model.
	 */
	public SimpleModelParams<MonitorCalculation> getCalculations(String sessionID, String monitorID) {
		
		SimpleModelParams<MonitorCalculation> params = new SimpleModelParams<MonitorCalculation>();
		List<MonitorCalculation> retList = Lists.newArrayList();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			Map<String, MonitorCalculationObject> calculationObjectMap = monitor.getContainmentMap("ContainedCalculations");
			
			for (MonitorCalculationObject calcObject : calculationObjectMap.values()) {
				MonitorCalculation calc = fromCalcInvObject(calcObject);
				retList.add(calc);
			}
			
			params.setModel(Lists.newArrayList(retList));
		} catch (Throwable t) {
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, 
					t.getMessage(), t));
		}
		
		return params;
		
	}
	
	/**
	 * Returns the monitor's calculation code map, or null when the monitor is not cached.
	 * validateCalculation attaches the same map to a calculation before validating it.
	 */
	public Map<String, String> getCodeMap(String sessionID, String monitorID) {

		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		
		if (monitor != null) {
			
			return monitor.getCalculationCodeMap();

		} else {
			
			return null;
			
		}

	}
	
	/**
	 * Delegates to the factory-bound IImplicitTargetHelper; no cache or session state is involved.
	 */
	public long getDefaultDomainID(String equipOID) {
		
		IImplicitTargetHelper ith = Factory.getInstance(IImplicitTargetHelper.class);
		return ith.getDomainId(equipOID);

	}
	
	/**
	 * Reports the names of the KPI definitions in a KPI monitor's worker config as attribute IDs,
	 * the same names updateKPIConfig expects as input. A wrong type or missing monitor gives
	 * GET_FAILED, and a null worker config gives neither model nor error.
	 */
	public SimpleModelParams<MonitorConfig> getKPIConfig(String sessionID, String monitorID) {
		
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<MonitorConfig>();
		
		try {
			
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor != null) {
				
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				
				// Any type ID containing KPI passes, so both the :KPIMonitor and the KPIInterface
				// type IDs that getKPIDefinition tells apart are handled here.
				if (!monitorType.contains("KPI")) {
					
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				
				} else {
					
					KPIMonitorConfig kpiConfig = (KPIMonitorConfig)monitor.getWorkerConfig();
					
					if (kpiConfig != null) {
						
						List<KPIDataType> defs = kpiConfig.getKPIDefs();
						List<String> attributeIDs = Lists.newArrayList(); 
						
						if (defs != null) {
							
							for (KPIDataType def : defs) {
								
								attributeIDs.add(def.getName());
								
							}
							
						}
						
						MonitorConfig config = new MonitorConfig();
						config.setAttributeIDs(attributeIDs);
						
						params.setModel(Lists.newArrayList(config));
						
					} //end of kpi config != null
					
				} //end if monitor type is KPI
				
			} else {
				
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
				
			} //end if monitor != null
			
		} catch (ConfigurationException e) {
			
			LOG.error("Error getting kpi config", e);
			
		} //end try catch
		
		return params;
		
	}
	
	/**
	 * Returns a freshly loaded view of the monitor. Because the cached copy is dropped first, the
	 * lookup after it misses, and addMonitor reloads the stored object, or creates a new one when
	 * oid is null. Any unsaved edits for this OID in the session are lost.
	 */
	public SimpleModelParams<Monitor> getMonitor(String sessionID, String oid) {
		
		SimpleModelParams<Monitor> params = new SimpleModelParams<Monitor>();

		try {

			// Make sure session is clear.
			//
			clearMonitorObject(sessionID, oid);

			MonitorObject monitorObj = getMonitorObject(sessionID, oid);

			if (monitorObj == null) {
				
				// addMonitor returns the given oid, or the new OID when oid was null. If it
				// failed, this lookup finds nothing and the params carry neither model nor error.
				monitorObj = getMonitorObject(sessionID, addMonitor(sessionID, oid));

			}

			if (monitorObj != null) {
				
				Monitor monitor = fromMonitorInvObject(monitorObj);
				// Only stored monitors have retainAvailability read back from an SNMP worker
				// config; new monitors keep what Transform copied from the properties.
				if (!monitorObj.isNew()) {
					IOWBaseBean wc = null;
					if ((wc = monitorObj.getWorkerConfig()) instanceof SNMPMonitorConfig) {
						monitor.setRetainAvailability(((SNMPMonitorConfig)wc).isRetainAvailability());
					}
				}
				
				params.setModel(Lists.newArrayList(monitor));

			}

		} catch (Exception e) {

			LOG.error("Error getting monitor", e);
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, 
					e.getMessage(), e));

		}// end of try catch.

		return params;

	}
	
	/**
	 * Dispatches on a short type key: ipsla, ipslaeth, cos and rpm by equality, and QOS, osserver
	 * and vnf by prefix, with the whole key passed on to getQOSAttrMap. Any other key uses PMUtil
	 * on the cached monitor and returns null when that monitor is missing or PMUtil throws. A null
	 * key throws.
	 */
	public Map<String, String> getMonitorAttrMap(String sessionID, String monitorID, String monitorType) {
		
		if (monitorType.equals("ipsla")) {
			
			return getIPSLAAttrMap();
		
		} else if (monitorType.equals("ipslaeth")) {
			
			return getEthernetSLAAttrMap();
			
		} else if (monitorType.equals("cos")) {
			
			return getCOSAttrMap();
		
		} else if (monitorType.equals("rpm")) {
			
			return getRPMAttrMap();
	
		} else if (monitorType.startsWith("QOS")) {
		
			return getQOSAttrMap(monitorType);
			
		} else if (monitorType.startsWith("osserver")) {
			
			return getOpenStackAttrMap(sessionID, monitorID, monitorType);
			
		} else if (monitorType.startsWith("vnf")) {
			
			return getVNFAttrMap(sessionID, monitorID);
			
		} else {
			
			try {

				MonitorObject monitor = getMonitorObject(sessionID, monitorID);
				
				if (monitor == null) {
					
					return null;
					
				}

				return PMUtil.getAttributeMap(monitor);
				
			} catch (Exception e) {
				
				LOG.error("Exception getting monitor attribute map", e);
				
			}
			
			return null;

		}
		
	}
	
	/**
	 * Routes config reads: ipsla and ipslaeth share getIPSLAConfig, and cos, rpm and vnf each have
	 * their own reader. Every other key, including QOS keys, falls back to getBasicMonitorConfig,
	 * which answers only for BasicMonitorConfig worker configs. Matching is by exact equality,
	 * unlike the vnf prefix check in getMonitorAttrMap.
	 */
	public SimpleModelParams<MonitorConfig> getMonitorConfig(String sessionID, String monitorID, String monitorType) {
	
		if (monitorType.equals("ipsla") || monitorType.equals("ipslaeth")) {
		
			return getIPSLAConfig(sessionID, monitorID);
			
		} else if (monitorType.equals("cos")) {

			return getCOSConfig(sessionID, monitorID);
			
		} else if (monitorType.equals("rpm")) {
			
			return getRPMConfig(sessionID, monitorID);
			
		} else if (monitorType.equals("vnf")) {
			
			return getNFVConfig(sessionID, monitorID);
			
		} else {
		
			return getBasicMonitorConfig(sessionID, monitorID);
			
		}
		
	}
	
	/**
	 * Keeps the manager's templates whose type, the part of the template value before the first
	 * colon, equals one of the values of getMonitorTypes. Example: a template valued X:Y is kept
	 * only if some addable type's value is X. A value with no colon makes substring(0, -1) throw,
	 * and a null from getMonitorTypes throws too; neither is caught here.
	 */
	public Map<String, String> getMonitorTemplates() {

		IMonitorMgr60 monitorMgr = MonitorMgrFactory.getMonitorMgr();

		Map<String,String> monitorTypes = getMonitorTypes();

		Map<String, String> templates = monitorMgr.getMonitorTemplates();
		Map<String, String> ret = Maps.newHashMap();
		
		for (String key : templates.keySet()) {
			
			String type = templates.get(key);
			type = type.substring(0, type.indexOf(":"));

			if (!monitorTypes.values().contains(type)){
				
				continue;
				
			}

			ret.put(key, templates.get(key));
			
		}

		return ret;
		
	}
	
	/**
	 * Keeps only the monitor types that have a bound IMonitorWorkerConfig and also a name in the
	 * manager's type map, keyed by binding name. Worker configs that implement
	 * IMonitorWorkerConfig72 can exclude themselves through isAddAllowed; others are kept. Returns
	 * null, not an empty map, if anything throws.
	 */
	public Map<String, String> getMonitorTypes() {
		
		try {
			
			IMonitorMgr60 monitorMgr = MonitorMgrFactory.getMonitorMgr();
			Map<String,String> monitorTypes = monitorMgr.getMonitorTypes();
			// Extract only those monitors types that qualify for add.
			//
			Map<String, String> result = Maps.newHashMap();
			
			List<IBinding<IMonitorWorkerConfig>> bindings = 
					Factory.findBindingsByType(IMonitorWorkerConfig.class);
			
			if (CollectionUtils.isNotEmpty(bindings)) {
				
				for (IBinding<IMonitorWorkerConfig> binding : bindings) {
					
					String id = (String) binding.getKey().getName();
					String monitorType = monitorTypes.get(id);
					// Each binding is instantiated to ask isAddAllowed, even when its type later
					// turns out to have no name in the manager's map.
					IMonitorWorkerConfig workerConfig = Factory.getNamedInstance(IMonitorWorkerConfig.class, id);
					
					if (workerConfig instanceof IMonitorWorkerConfig72) {
						
						if (!((IMonitorWorkerConfig72)workerConfig).isAddAllowed())
							continue;
						
					}
					
					if (monitorType != null) {
						
						result.put(id, monitorType);
						
					}
					
				}
				
			}
			
			return result;
			
		} catch (Exception e) {
			
			LOG.error("Error getting monitor types", e);
			return null;

		}
		
	}
	
	/**
	 * Reads the proscan OID from a CMMonitor worker config. It follows the same pattern as the
	 * other typed readers: GET_FAILED for a wrong type or missing monitor, empty params for a null
	 * config, and only a log line on ConfigurationException.
	 */
	public SimpleModelParams<ProscanConfig> getProscanConfig(String sessionID, String monitorID) {

		SimpleModelParams<ProscanConfig> params = new SimpleModelParams<ProscanConfig>();
		
		try {
			
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor != null) {
				
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				
				if (!monitorType.contains("CMMonitor")) {
					
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				
				} else {
					
					CMMonitorConfigNP proscanConfig = (CMMonitorConfigNP)monitor.getWorkerConfig();
					
					if (proscanConfig != null) {
						
						ProscanConfig config = new ProscanConfig();
						config.setProscanOID(proscanConfig.getProscanOID());
						
						params.setModel(Lists.newArrayList(config));
						
					} //end of proscan config != null
					
				} //end if monitor type is CMMonitor
				
			} else {
				
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
				
			} //end if monitor != null
			
		} catch (ConfigurationException e) {
			
			LOG.error("Error getting proscan config", e);
			
		} //end try catch
		
		return params;
		
	}
	
	/**
	 * Runs GetProscanTargetsRule on an event that carries the proscan OID and returns the target
	 * OIDs the rule filled in. A null list becomes an empty model, so a successful call always
	 * returns a list.
	 */
	public SimpleModelParams<String> getProscanTargets(String proscanOID) {
		
		SimpleModelParams<String> params = new SimpleModelParams<String>();
		
		try {
			
			GetProscanTargetsEvent event = new GetProscanTargetsEvent();
			event.setProscanOID(proscanOID);
			engine.callRule("com.obviro.redcell.changemgmt.monitor.GetProscanTargetsRule", event);
			List<String> targetList = event.getTargetOIDs();
			
			if (targetList != null) {
			
				params.setModel(Lists.newArrayList(targetList));
				
			} else {
				
				params.setModel(new ArrayList<String>());
				
			}
			
		} catch (Exception e) {
			
			params.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Error getting proscan targets", e));
			
		}
		
		return params;
		
	}
	
	/**
	 * Thin wrapper over QOSPollingUtil.getQOSConfiguration. A null config becomes GET_FAILED, but
	 * a thrown error is only logged, leaving params with neither model nor error.
	 */
	public SimpleModelParams<QOSConfig> getQOSConfigForEquipment(String equipMgrOID, int type, boolean expand) {
		SimpleModelParams<QOSConfig> params = new SimpleModelParams<QOSConfig>();
		try {
			QOSConfig config = QOSPollingUtil.getQOSConfiguration(equipMgrOID, type, expand);
			if (config != null) {
			
				params.setModel(Lists.newArrayList(config));
				
			} else {
			
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "no config for equipment: " + equipMgrOID));
				
			}
			
		} catch (Throwable e) {
		
			LOG.error("Error getting qos config", e);
			
		}
		return params;
	}

	/**
	 * Finds the enabled QOS-keyed targets on the entity through MonitorEquipState and collects
	 * their equipment managers. Each subject key is mapped to its monitor OID when that monitor is
	 * one of the enabled QOS monitors. The QOS configuration of one of those managers is then
	 * built for the interface index, with the subject-key map passed along. With no matching
	 * target, GET_FAILED names the entity OID.
	 */
	public SimpleModelParams<QOSConfig> getQOSConfigForInterface(String entityOID, int ifIndex) {
		
		SimpleModelParams<QOSConfig> params = new SimpleModelParams<QOSConfig>();
		
		// qosMonitors is loaded only once per instance, so monitors enabled after that load are
		// not in it.
		updateQOSMonitors();
		
		Set<String> equipMgrOIDs = Sets.newHashSet();
		Map<String, String> subjectKeys = Maps.newHashMap();
		
		// look for qos monitors on this subject
		try {
			// An OWBOMNotFoundException from this query is logged only as a warning, and the
			// method then reports no config.
			List<MonitorEquipState> results = BOMUtil.query(MonitorEquipState.class)
					.where("SubjectOID").eq(entityOID)
					.and("Enabled").eq(true)
					.and("SubjectKeyType").eq(SUBJECTKEY_TYPE_QOS)
					.results(bom);
			for (MonitorEquipState state :  results) {
				equipMgrOIDs.add(state.getEquipMgrOID());
				// Every matching target contributes its manager, but only targets of monitors in
				// qosMonitors contribute subject keys.
				if (qosMonitors.keySet().contains(state.getMonitorOID())) {
					subjectKeys.put(state.getSubjectKeyValue(), state.getMonitorOID());
				}
			}
		} catch (OWBOMNotFoundException e) {
			
			LOG.warn("No QOS targets found for subject oid: " + entityOID);
			
		} catch (Exception e) {
			
			LOG.error("Exception", e);
				
		}
		
		if (equipMgrOIDs.size() > 0) {
			// A HashSet iterator has no defined order, so when the targets sit on several
			// managers, any one of them may be the one used.
			String equipMgrOID = equipMgrOIDs.iterator().next();
			try {
				QOSConfig config = QOSPollingUtil.getQOSConfiguration(equipMgrOID, 0, true, false, ifIndex, subjectKeys, true);
				if (config != null) {
				
					params.setModel(Lists.newArrayList(config));
					
				} else {
				
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "no config for equipment: " + equipMgrOID));
					
				}
				
			} catch (Throwable e) {
			
				LOG.error("Error getting qos config", e);
				
			}
		
		} else {
			
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "no config for equipment: " + entityOID));			
			
		}
		
		return params;
		
		
	}

	/**
	 * Builds a QOS summary from stored target state. Each enabled QOS target on the entity becomes
	 * a QOSObject, grouped into service policies by direction and policy index, both taken from
	 * the target's display name and subject key. The subscription OID is attached when one is
	 * known. No policies gives GET_FAILED; an OWBOMNotFoundException leaves params empty.
	 */
	public SimpleModelParams<QOSConfig> getQOSSummaryForInterface(String entityOID, int ifIndex) {
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Entering getQOSSummaryForInterface entityOID = " + entityOID + " ifIndex = " + ifIndex);
		}
		
		String equipMgrOID = null;
		
		SimpleModelParams<QOSConfig> params = new SimpleModelParams<QOSConfig>();
		
		QOSConfig cfg = null;
		
		
		updateQOSMonitors();
		updateMonitorSubscriptionMap();
		

		
		Map<Integer, Map<String, QOSServicePolicy>> directionToPolicy = Maps.newHashMap();
		
		
		try {
			List<MonitorEquipState> results = BOMUtil.query(MonitorEquipState.class)
					.where("SubjectOID").eq(entityOID)
					.and("Enabled").eq(true)
					.and("SubjectKeyType").eq(SUBJECTKEY_TYPE_QOS)
					.results(bom);
			// equipMgrOID is overwritten on each row, so the result reports the manager of the
			// last target read.
			for (MonitorEquipState state :results) {
				equipMgrOID = state.getEquipMgrOID();
				int direction = 1;
				if (qosMonitors.keySet().contains(state.getMonitorOID())) {
					String objectName = "";
					String policyName = "";
					String typeID = qosMonitors.get(state.getMonitorOID());
					
					// The last two characters of the monitor's type ID are the QOSType code.
					// Example: a type ID ending in AB looks up code AB.
					String typeCode = typeID.substring(typeID.length() - 2);
					
					QOSType qosType = QOSType.getTypeForCode(typeCode);
					
					QOSObject obj = new QOSObject();
					obj.setObjectType(qosType.getTypeValue());
					obj.setMonitored(true);
					String name = state.getDisplayName();
					
					// A display name may begin with a direction marker and an underscore: I_ gives
					// direction 1, any other letter gives 2, and both characters are removed.
					// Example: I_gold:voice gives direction 1, policy gold and object voice. A
					// name without a marker keeps the default direction 1.
					if (name.charAt(1) == '_') {
						//this is a service policy direction indicator
						if (name.charAt(0) == 'I')	
							direction = 1;
						else
							direction = 2;
						name = name.substring(2);
					}
					
					//Policy and object name are colon delimited
					int index  = name.indexOf(':');
					// Without a colon, policy and object names both stay empty strings.
					if (index > -1) {
						policyName = name.substring(0, index);
						objectName = name.substring(index + 1);
					}
					
					obj.setName(objectName);
					obj.setMonitorOID(state.getMonitorOID());
					
					if (monitorToSubscription.containsKey(obj.getMonitorOID()))
						obj.setSubscriptionOID(monitorToSubscription.get(obj.getMonitorOID()));
					String subject = state.getSubjectKeyValue();
					
					// The key is policyindex.objectindex
					index = subject.indexOf('.');
					// Example: subject key 4.12 gives policy index 4 and object index 12. A key
					// without a dot makes substring(0, -1) throw; the Exception handler catches
					// it, which ends the whole summary with empty params.
					String policyIndex = subject.substring(0, index);
					String objectIndex = subject.substring(index +  1);
					obj.setPolicyIndex(policyIndex);
					obj.setObjectIndex(objectIndex);
				
					// Policies are grouped first by direction and then by policy index, so the
					// same index in both directions gives two separate policies. The first target
					// seen for a policy fixes its name.
					Map<String, QOSServicePolicy> policyMap = directionToPolicy.get(direction);
					if (policyMap == null) {
						policyMap = Maps.newHashMap();
						directionToPolicy.put(direction, policyMap);
					}


					QOSServicePolicy policy;
					if (!policyMap.containsKey(policyIndex)) {
						policy = new QOSServicePolicy();
						policy.setName(policyName);
						policy.setDirection(direction);
						policy.setPolicyIndex(policyIndex);
						policyMap.put(policyIndex, policy);
					} else {
						policy = policyMap.get(policyIndex);
					}
					policy.addObject(obj);
				}
			}
			
			// cfg is created even when no policy was found, but it is returned only when at least
			// one exists.
			cfg = new QOSConfig();
			cfg.setEquipMgrOID(equipMgrOID);
			
			
			if (directionToPolicy.size() > 0) {
				
				List<QOSServicePolicy> policies = Lists.newArrayList();
				for (Map<String, QOSServicePolicy> pl : directionToPolicy.values()) {
					policies.addAll(pl.values());
				}
				
				if (policies.size() > 0)
					cfg.setPolicies(policies);
			
				params.setModel(Lists.newArrayList(cfg));
				
			} else {
				
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "no config for equipment: " + entityOID));			
				
			}
			
		} catch (OWBOMNotFoundException e) {
			
			// no QOS targets for this subject; return empty params
			
		} catch (Exception e) {
			
			LOG.error("Exception", e);
				
		}
		
		return params;
		
	}
	
	/**
	 * Collects the distinct names of one QOS kind on the equipment: policy names when type is the
	 * POLICYMAP value, otherwise the names of objects whose object type equals type. Any error
	 * sets an ERROR response that carries only the exception message.
	 */
	@Override
	public SimpleModelParams<String> getQOSNamesForEquipment(String equipMgrOID, int type) {
		final SimpleModelParams<String> params = new SimpleModelParams<String>();
		QOSConfig config;
		try {
			config = QOSPollingUtil.getQOSConfiguration(equipMgrOID, type, false);
			if (config != null) {
				final Set<String> names = Sets.newHashSet();
			  for (final QOSServicePolicy policy : config.getPolicies()) {
				  if (type == QOSType.POLICYMAP.getTypeValue()) {
					  names.add(policy.getName());
				  }
				  else {
				    for (final QOSObject obj : policy.getObjects()) {
				      if (type == obj.getObjectType()) {
				        names.add(obj.getName());
				      }
				    }
				  }
				  // setModel runs once per policy with the names gathered so far, so the last call
				  // holds the full set. A config with no policies leaves the model unset.
				  params.setModel(Lists.newArrayList(names));
				}
			} else {
			  params.setResponse(NVSError.create(NVSErrorType.GET_FAILED,
			      "no config for equipment: " + equipMgrOID));
			}
		} catch(final Throwable e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR,
			    "Exception: " + e.getMessage()));
			LOG.error("Error getting QOS names", e);
		}
		return params;
	}

	/**
	 * QOS worker configs are read by getQOSConfig rather than by getMonitorConfig.
	 */
	@Override
	public SimpleModelParams<QOSConfiguration> getQOSMonitorConfig(String sessionID, String monitorID) {
		return getQOSConfig(sessionID, monitorID);
	}

	/**
	 * Asks the worker config bound to the monitor's type ID for the entity types it supports.
	 * There are no null checks here, so a missing monitor or an unbound type throws to the caller.
	 */
	@Override
	public List<String> getSelectionEntityTypes(String sessionID, String monitorID) {
		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
		IMonitorWorkerConfig workerConfig = Factory.getNamedInstance(IMonitorWorkerConfig.class, monitorType);
		return workerConfig.getSupportedEntityTypes();
	}

	/**
	 * Converts the SNMP worker config of a cached monitor with fromMonitorConfig; any type ID
	 * containing SNMP passes the check. A null worker config gives neither model nor error.
	 */
	@Override
	public SimpleModelParams<SNMPConfig> getSNMPConfig(String sessionID, String monitorID) {
		SimpleModelParams<SNMPConfig> params = new SimpleModelParams<SNMPConfig>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("SNMP")) {
		  		SNMPMonitorConfig snmpConfig = (SNMPMonitorConfig) monitor.getWorkerConfig();
		  		if (snmpConfig != null) {
      			params.setModel(Lists.newArrayList(fromMonitorConfig(snmpConfig)));
      		}
			  } else {
		      params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
			  }
			} else {
			   params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (ConfigurationException e) {
			LOG.error("Error getting snmp config", e);
		}
		return params;
	}

	/**
	 * Rebuilds the threshold view for each numeric fundamental attribute that has a threshold
	 * attribute object, in the order of the attribute definitions. Each gets its display name and
	 * composite flag from its definition and its intervals from the contained threshold objects,
	 * converted with the definition so INT or DBL fields are chosen by data type. Threshold
	 * objects whose attribute is not among the definitions are left out. Any failure gives
	 * GET_FAILED.
	 */
	@Override
	public SimpleModelParams<MonitorThresholdAttribute> getThresholdAttributes(String sessionID, String monitorID) {
		SimpleModelParams<MonitorThresholdAttribute> params = new SimpleModelParams<MonitorThresholdAttribute>();
		final List<MonitorThresholdAttribute> retList = Lists.newArrayList();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				final List<IPollingAttributeDef> defs = monitor.getFundementalAttributeDefs(true);
        final Map<String, MonitorThresholdAttrObject> thresholdAttrMap = monitor.getContainmentMap("ContainedThresholdAttributes");
        for (final IPollingAttributeDef def : defs) {
          if (thresholdAttrMap.containsKey(def.getName())) {
            final MonitorThresholdAttrObject thresholdAttrObject = thresholdAttrMap.get(def.getName());
            final MonitorThresholdAttribute attr = fromThresholdAttrInvObject(thresholdAttrObject, def);
            attr.setAttributeDisplayName(def.getDisplayName());
            attr.setComposite(def.isComposite());
            final List<String> intervalOIDs = thresholdAttrObject.getContainedThresholdOIDs();
            final List<MonitorThresholdInterval> intervals = Lists.newArrayList();
            for (final String intervalOID : intervalOIDs) {
              final MonitorThresholdObject intervalObject = (MonitorThresholdObject) thresholdAttrObject
                  .getContained("ContainedThresholdIntervals", intervalOID);
              final MonitorThresholdInterval interval = fromThresholdInvObject(intervalObject, def);
              intervals.add(interval);
            }
            attr.setIntervals(intervals);
            retList.add(attr);
          }
        }
        params.setModel(Lists.newArrayList(retList));
			}
		} catch(Throwable t) {
			LOG.error("Exception getting threshold attributes", t);
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED,
			    "Exception getting threshold attributes: " + t.getMessage(), t));
		}
		return params;
	}

	/**
	 * Lets the worker config bound to the monitor's type ID build a form for the monitor's current
	 * worker config. Returns null when the monitor or binding is missing or configuration fails.
	 * saveMonitor later passes the filled form to the same binding's updateWorker.
	 */
	@Override
	public AbstractPresentation<?> getWorkerConfigFormPresentation(String sessionID, String monitorID) {
  	try {
  	  MonitorObject monitor = getMonitorObject(sessionID, monitorID);
  	  if (monitor == null) {
  	  	LOG.error("getWorkerConfigFormPresentation monitor object is null");
  	  	return null;
  	  }
  	  String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
  	  IMonitorWorkerConfig workerConfig = Factory
  	      .getNamedInstance(IMonitorWorkerConfig.class, monitorType);
  	  if (workerConfig == null) {
  	    return null;
  	  }
  	  return workerConfig.getWorkerConfigFormPresentation(monitor.getWorkerConfig());
  	} catch (ConfigurationException e) {
  		LOG.error("Error getting form presentation", e);
  		return null;
  	}
	}

	/**
	 * Delegates to IPSLAPollingHelper; getBeanInfo and getTargetList rely on this flag.
	 */
	@Override
	public boolean isTOSEnabled() {
		return IPSLAPollingHelper.isTOSEnabled();
	}

	/**
	 * True only when the session map exists and holds this OID, so an expired or cleared session
	 * reads as not cached.
	 */
	@Override
	public boolean monitorInCache(String sessionID, String monitorID) {
		MonitorObject monitorObj = getMonitorObject(sessionID, monitorID);
		return (monitorObj != null);
	}

	/**
	 * Has the cached monitor create a contained calculation object and returns its converted
	 * model, whose OID lets validateCalculation and removeCalculation refer to it later. A monitor
	 * that is not cached throws a NullPointerException to the caller.
	 */
	@Override
	public MonitorCalculation newCalculation(String sessionID, String monitorID) {
		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		final MonitorCalculationObject calcObject = (MonitorCalculationObject) 
		    monitor.createContained("ContainedCalculations");
		return fromCalcInvObject(calcObject);
	}

	/**
	 * Creates an unsaved monitor in the session cache, either from a known monitor type or from a
	 * template. For a type, a fresh PMMonitor gets default properties, worker and router class
	 * names from the type's adaptor, and a worker config from the bound IMonitorWorkerConfig; a
	 * failure there is only logged, leaving the monitor without a worker config. Otherwise the
	 * argument is taken as a template name, and a missing template ends with an ERROR response.
	 * The result is cached under its new OID and returned flagged as new.
	 */
	@Override
	public SimpleModelParams<Monitor> newMonitor(String sessionID, String monitorType) {
		SimpleModelParams<Monitor> params = new SimpleModelParams<Monitor>();
		try {
			final IMonitorMgr60 monitorMgr = MonitorMgrFactory.getMonitorMgr();
			MonitorObject monitorObj = null;
			if (monitorMgr.isMonitorType(monitorType)) {
	      monitorObj = (MonitorObject) invObjMgr.createInvObject("PMMonitor");
	      final Map<String, Object> attrMap = Maps.newHashMap();
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_MonitorTypeID", monitorType);
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_MonitorType", monitorMgr.getMonitorTypeDisplayName(monitorType));
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_EmitAvailabilityEvents", new Boolean(false));
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_RetainPolledData", new Boolean(true));
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_RetainCalculatedData", new Boolean(true));
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_UpdateNetworkStatus", new Boolean(false));
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_FailCountReqForUpdate", new Integer(1));
	      attrMap.put("com.obviro.broadscope.monitor.Monitor_RetentionPolicyOID", "");
	      // CMMonitor types get an interval of 24 with unit code HOURS; every other type gets 5
	      // with unit code MINUTES.
	      if (monitorType.contains("CMMonitor")) {
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingInterval", 24);
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits", HOURS);
	      } else {
	        attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingInterval", 5);
	        attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits", MINUTES);
	      }
	      // Retain-availability starts on only for type IDs containing ICMPMonitor.
	      if (monitorType.contains("ICMPMonitor")) {
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_RetainAvailability", new Boolean(true));
	      } else {
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_RetainAvailability", new Boolean(false));
	      }
	      
	      // All defaults go in through one storeProperties call, before the adaptor's class names
	      // and the worker config are attached.
	      monitorObj.storeProperties(attrMap);
	      OCIAdaptor adaptor = monitorMgr.getMonitorTypeAdaptor(monitorType);
	      monitorObj.setWorkerClass(adaptor.getString("WorkerClassName"));
	      monitorObj.setRouterClass(adaptor.getString("RouterClassName"));
        try {
          IMonitorWorkerConfig workerConfig = Factory
              .getNamedInstance(IMonitorWorkerConfig.class, monitorType);
          IOWBaseBean worker = workerConfig.createWorkerConfig();
          monitorObj.setWorkerConfig(worker);
        } catch (Exception e1) {
          LOG.error("Error creating worker instance", e1);
        }
			} else {
        MonitorTemplate templateNP = monitorMgr.getMonitorTemplate(monitorType);
        if (templateNP == null) {
          params.setResponse(NVSError.create(NVSErrorType.ERROR,
              "Template not found for template type: " + monitorType));
          return params;
        }
        // A template-based monitor is built directly from the template object rather than created
        // through invObjMgr.
        monitorObj = new MonitorObject(templateNP);
			}
			Map<String, MonitorObject> monitorMap = monitorCache.get(sessionID);
			if (monitorMap == null) {
				monitorMap = Maps.newHashMap();
				monitorCache.put(sessionID, monitorMap);
			}
			monitorMap.put(monitorObj.getOID(), monitorObj);
			Monitor monitor = fromMonitorInvObject(monitorObj);
			monitor.setNewMonitor(true);
      params.setModel(Lists.newArrayList(monitor));			
		} catch (final Throwable e) {
		  LOG.error("Exception creating template", e);
		  params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
		}
		return params;
	}

	/**
	 * Checks the license feature for QOS monitors with a license server object that is created on
	 * the first call and then reused.
	 */
	@Override
	public boolean qosEnabled() {
		if (licenseServer == null) {
			licenseServer = new OWLicenseServer();
		}
		return licenseServer.isEnabled("APMType-QOSMonitor");
	}

	/**
	 * Has the cached monitor reassign its calculation codes. On failure the error response has an
	 * empty message and carries the cause of the thrown exception rather than the exception
	 * itself.
	 */
	@Override
	public BaseOutParams reassignCodes(final String sessionID, final String monitorID) {
		final BaseOutParams resultparams = new BaseOutParams();
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			monitor.reAssignCalcCodes();
		}catch(final Throwable e){
			resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", e.getCause()));
		}
		return resultparams;
	}

	/**
	 * Removes one contained calculation by OID. Nothing is returned, and a monitor that is not
	 * cached throws to the caller.
	 */
	@Override
	public void removeCalculation(String sessionID, String monitorID, String calculationOID) {
		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		monitor.removeContained("ContainedCalculations", calculationOID);
	}

	/**
	 * Threshold attribute objects are keyed by attribute name, as in
	 * getAvailableThresholdAttributes, so the model's attribute ID selects the object to remove.
	 * On failure the response carries the exception's cause.
	 */
	@Override
	public BaseOutParams removeThresholdAttribute(String sessionID, String monitorID, MonitorThresholdAttribute attr) {
		BaseOutParams resultparams = new BaseOutParams();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			monitor.removeContained("ContainedThresholdAttributes", attr.getAttributeID());
		} catch(Throwable e) {
			resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", e.getCause()));
		}
		return resultparams;
	}
	  	
	/**
	 * Copies the model onto the cached monitor in a fixed order: targets from getTargetList,
	 * filters from getFilterMap, properties and conditions through toMonitorInvObject, generic
	 * associations when given, and then the form's settings through the type's worker config. Only
	 * after that is the monitor stored. Error-severity validation results become an ERROR response
	 * with their text flattened by getErrorString. If the monitor is not cached, nothing happens
	 * and the result reports success.
	 */
	@Override
	public ModificationParams saveMonitor(String sessionID, Monitor model, AbstractPresentation<?> pres) {
		ModificationParams retVal = new ModificationParams();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, model.getOid());
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				monitor.setTargets(getTargetList(model));
				monitor.setFilters(getFilterMap(model));
				toMonitorInvObject(monitor, model);
				// Associations are replaced only when the model has some, so an empty or null list
				// keeps whatever the monitor already holds.
				if (CollectionUtils.isNotEmpty(model.getGenericEntityAssociations())) {
					monitor.setGenericEntityAssociation(model.getGenericEntityAssociations());
				}
				// The type ID was read before the model was copied in, so the binding used is the
				// one for the type the cached monitor had when saving began.
				IMonitorWorkerConfig workerConfig = Factory.getNamedInstance(IMonitorWorkerConfig.class, monitorType);
				workerConfig.updateWorker(monitor.getWorkerConfig(), pres);
				IOWBCDTValidationError validation = invObjMgr.saveInvObject(monitor);
				if (validation.isErrorSeverity()) {
					retVal.setResponse(NVSError.create(NVSErrorType.ERROR, getErrorString(validation)));
				}
			}
		} catch (Exception e) {
			LOG.error("Error saving monitor", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Monitor save failed", e));
		}
		return retVal;
	}
	 
	/**
	 * Rewrites the ACMonitor worker config from the model: the ACLI OID, the input map from each
	 * BeanAttribute's typed value, the metric map from each metric's type value, and the monitor
	 * list from the metrics marked enabled. It then sets the config back and calls
	 * attributeDefsChanged(null), as every worker config updater here does.
	 */
	@Override
	public BaseOutParams updateACLIConfig(String sessionID, String monitorID, ACLIConfig config) {
		BaseOutParams params = new BaseOutParams();
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("ACMonitor")) {
					final ACMonitorConfigNP acliConfig = (ACMonitorConfigNP)monitor.getWorkerConfig();
					acliConfig.setACOID(config.getACLIOID());
					final HashMap inputMap = Maps.newHashMap();
					for (final BeanAttribute attr: config.getInputParams()) {
						inputMap.put(attr.getName(), attr.getTypedValue());
					}
					acliConfig.setInputDataMap(inputMap);
					final ArrayList<String> monitorList = Lists.newArrayList();
					final HashMap metricMap = Maps.newHashMap();
					for (final ACLIAttribute attr: config.getMetricParams()) {
						metricMap.put(attr.getName(), attr.getMetricType().value());
						if (attr.isEnabled()) {
							monitorList.add(attr.getName());
						}
					}
					acliConfig.setMetricDataMap(metricMap);
					acliConfig.setMonitorList(monitorList);
					monitor.setWorkerConfig(acliConfig);
					monitor.attributeDefsChanged(null);
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (ConfigurationException e) {
			LOG.error("Error updating acli config", e);
		}
		return params;
	}

	/**
	 * Replaces the monitor's basic-metric map with metric ID to attribute ID pairs; for a repeated
	 * metric ID the later mapping wins. Failures, including a null list, are only logged, so the
	 * caller gets no signal.
	 */
	@Override
	public void updateBasicMetricMappings(String sessionID, String monitorID, 
			List<InventoryMapping> mappings) {
		Map<String, String> metricsMap = Maps.newHashMap();
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				for (InventoryMapping mapping: mappings) {
					metricsMap.put(mapping.getMetricID(), mapping.getAttributeID());
				}
				monitor.setBasicMetricMappings(metricsMap);
			}
		} catch (Throwable e) {
			LOG.error("Error", e);
		}
	}
	
	/**
	 * Replaces a KPI monitor's definitions with those that getKPIDefinition finds for the given
	 * attribute IDs, then notifies the monitor. A null attribute ID list throws to the caller.
	 */
	@Override
	public BaseOutParams updateKPIConfig(String sessionID, String monitorID, MonitorConfig config) {
		BaseOutParams params = new BaseOutParams();
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("KPI")) {
					final KPIMonitorConfig kpiConfig = (KPIMonitorConfig)monitor.getWorkerConfig();
					final ArrayList<KPIDataType> defs = Lists.newArrayList(); 
					for (String attributeID : config.getAttributeIDs()) {
						KPIDataType dt = getKPIDefinition(attributeID, monitorType);
						if (dt != null) {
							defs.add(dt);
						} else {
							// Each unknown ID overwrites the previous error, so only the last one
							// is reported, while the IDs that were found are still stored in the
							// config.
							params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to find kpi attribute: " + attributeID));
						}
					}
					kpiConfig.setKPIDefs(defs);
					monitor.setWorkerConfig(kpiConfig);
					monitor.attributeDefsChanged(null);
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (ConfigurationException e) {
			LOG.error("Error updating kpi config", e);
		}
		return params;
	}

	/**
	 * Write counterpart of getMonitorConfig with the same exact-match routing; unmatched keys,
	 * including QOS keys, go to updateBasicMonitorConfig.
	 */
	@Override
	public BaseOutParams updateMonitorConfig(String sessionID, String monitorID, String monitorType, MonitorConfig config) {
		if (monitorType.equals("ipsla") || monitorType.equals("ipslaeth")) {
      return updateIPSLAConfig(sessionID, monitorID, config);
    }
		else if (monitorType.equals("cos")) {
			return updateCOSConfig(sessionID, monitorID, config);
		}
		else if (monitorType.equals("rpm")) {
			return updateRPMConfig(sessionID, monitorID, config);
		}
		else if (monitorType.equals(("vnf"))) {
			return updateNFVConfig(sessionID, monitorID, config);
		}
		else {
			return updateBasicMonitorConfig(sessionID, monitorID, config);
		}
	}

	/**
	 * Sets the proscan OID on a CMMonitor worker config, sets the config back and notifies the
	 * monitor.
	 */
	@Override
	public BaseOutParams updateProscanConfig(String sessionID, String monitorID, ProscanConfig config) {
		BaseOutParams params = new BaseOutParams();
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("CMMonitor")) {
					final CMMonitorConfigNP proscanConfig = (CMMonitorConfigNP)monitor.getWorkerConfig();
					proscanConfig.setProscanOID(config.getProscanOID());
          monitor.setWorkerConfig(proscanConfig);
					monitor.attributeDefsChanged(null);
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (ConfigurationException e) {
			LOG.error("Error updating proscan config", e);
		}
		return params;
	}

    /**
     * Rebuilds a QOS monitor's SNMP column definitions from the selected OIDs, then copies policy
     * direction, policy names and config filters from the model. getQOSAttrMap runs first so that
     * qosOidMap holds this type's OID-to-name map.
     */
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
		    // The definitions are cleared before the rebuild, so a selected OID that is missing
		    // from the map is dropped from the config without any error.
		    qosConfig.setSNMPDefs(Lists.<SNMPColumnType> newArrayList());
		    this.getQOSAttrMap(monitorType);

		    List<String> selected = config.getAttributeIDs();
		    if (selected != null) {
			for (String oid : selected) {

			    String name = this.qosOidMap.get(monitorType).get(
				    oid);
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

		    qosConfig.setConfigFilters(filters);
		    monitor.setWorkerConfig(qosConfig);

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
	    LOG.error("Error updating QOS config", e);
	}
	return params;
    }

    /**
     * Creates or updates the threshold attribute of one polled attribute. An existing contained
     * object is reused; otherwise a new one is built from the matching numeric definition with the
     * model's combine settings and event publishing on. Properties and intervals are copied in and
     * the object is validated, and only a result without an error-severity problem is passed to
     * updateContained. On an exception the response carries its cause.
     */
    @Override
    public BaseOutParams updateThresholdAttribute(String sessionID,
	    String monitorID, MonitorThresholdAttribute attr) {
	BaseOutParams resultparams = new BaseOutParams();
	try {

	    MonitorObject monitor = getMonitorObject(sessionID, monitorID);

	    List<IPollingAttributeDef> defs = monitor
		    .getFundementalAttributeDefs(true);
	    String attrName = attr.getAttributeID();
	    // attrDef stays null when the ID is not a numeric fundamental attribute, and a new
	    // MonitorThresholdAttrObject then receives that null definition.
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

	    // A null validation result counts as valid.
	    IOWBCDTValidationError validation = attrObj.validate();
	    if (validation != null && validation.isErrorSeverity()) {
		resultparams.setResponse(NVSError.create(NVSErrorType.ERROR,
			validation.getExtendedMessageText()));
		return resultparams;
	    }
	    monitor.updateContained(
		    "ContainedThresholdAttributes",
		    attrObj);

	} catch (Throwable e) {
	    resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "",
		    e.getCause()));
	}
	return resultparams;
    }

    /**
     * Fills a new calculation object from the model, including the model's OID through
     * toCalcInvObject, and attaches the monitor's current code map before validating it. Only a
     * result without an error-severity problem is passed to updateContained on the monitor.
     */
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

    /**
     * Validates all metrics of the monitor together. For error-severity results only the text
     * filtered at severity 1 is returned, with newlines turned into spaces and single quotes
     * removed, the same clean-up getErrorString applies.
     */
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
	    if (error != null) {
		if (error.isErrorSeverity()) {
		    String filteredError = error
			    .getExtendedMessageTextFilteredBySeverity(1);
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

    /**
     * Checks a column attribute against the MIB list through SNMPTableHelper. Any index types
     * returned are converted and attached to the attribute, which is returned as the model. A
     * validation exception's message becomes the error text; failures outside validation get a
     * fixed message.
     */
    @Override
    public SimpleModelParams<SNMPColumnAttribute> validateSNMPColumnAttr(
	    SNMPColumnAttribute attr, boolean isNew) {
	SimpleModelParams<SNMPColumnAttribute> params = new SimpleModelParams<SNMPColumnAttribute>();
	try {
	    if (!this.mibsLoaded) {
		this.mibs = MibCache.getInstance().getAllMibs();
	    }
	    SNMPTableHelper helper = new SNMPTableHelper(this.mibs);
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

    /**
     * Copies the SNMP model into the existing SNMP worker config with toMonitorConfig, then sets
     * it back and notifies the monitor. Conversion errors are only logged inside toMonitorConfig,
     * so this method still reports success.
     */
    @Override
    public BaseOutParams updateSNMPConfig(String sessionID, String monitorID,
	    SNMPConfig config) {
	BaseOutParams params = new BaseOutParams();
	try {

	    MonitorObject monitor = this.getMonitorObject(sessionID, monitorID);
	    if (monitor != null) {
		String monitorType = (String) monitor
			.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");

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
	    LOG.error("Error updating snmp config", e);
	}
	return params;
    }

    /**
     * Adds one KPI definition with min and max bounds, keyed by its name, so a repeated name
     * replaces the earlier entry. The flags and codes are passed unchanged to KPIDataType.
     */
    private void addKpiToMap(Map<String, KPIDataType> map, String name,
	    boolean composite, int conversionType, int dataType, int min, int max) {
	KPIDataType dt = new KPIDataType();
	dt.setName(name);
	dt.setComposite(composite);
	dt.setConversionType(conversionType);
	dt.setDataType(dataType);
	dt.setMinValue(new Integer(min));
	dt.setMaxValue(new Integer(max));
	map.put(dt.getName(), dt);

    }

    /**
     * Same as the bounded overload, except min and max keep KPIDataType's defaults.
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

    /**
     * Drops one monitor from the session's map; does nothing when the session has no map.
     */
    private void clearMonitorObject(String sessionID, String monitorID) {
	Map<String, MonitorObject> monitorMap = monitorCache.get(sessionID);
	if (monitorMap != null) {
	    monitorMap.remove(monitorID);
	}
    }

    /**
     * Deep-copies a filter criteria tree. Groups recurse over their members and keep their
     * operator, while value, range and set criteria are rebuilt from their parts. A null or
     * unsupported criteria type is logged and returns null.
     */
    private FilterCriteriaBase copyCriteria(FilterCriteriaBase criteria) {
	FilterCriteriaBase o = null;

	if (criteria instanceof FilterCriteriaGroup) {
	    FilterCriteriaGroup group = (FilterCriteriaGroup) criteria;
	    o = new FilterCriteriaGroup(group.getOperator());
	    List<FilterCriteriaBase> criteriaList = Lists.newArrayList();
	    for (FilterCriteriaBase member : group.getCriteriaList()) {
		FilterCriteriaBase baseCopy = copyCriteria(member);
		// A member that copies to null is dropped, so the copied group can hold fewer criteria
		// than the original.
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

    /**
     * Builds an inventory entity type named after the monitor with its fundamental attributes;
     * toConditionInvObject uses it to map condition filters to inventory criteria. Unlike
     * getBeanInfo, the SubjectKeyValue and SubjectKeyProperty attributes are added whenever the
     * definition list is non-null, whether or not TOS is enabled.
     */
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
	if (attrDefs != null) {
	    for (IPollingAttributeDef _def : attrDefs) {
		InvAttributeNPC attr = new InvAttributeNPC();

		attr.setDataType(MonitorTrendableAPI
			.getTypeFromAttribute(_def));
		attr.setAttrName(_def.getName());
		attr.setName(_def.getDisplayName());
		entityType.getInvAttributes().add(attr);
	    }
	    // The two key attributes use data type 1 and the labels SLA and TOS, matching getBeanInfo.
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

    /**
     * Loads the MIB list when mibsLoaded is false and lets a new SNMPTableHelper find the column
     * node.
     */
    private MibNode findColumnNodeForOID(String oid) {
	if (!this.mibsLoaded) {
	    this.mibs = MibCache.getInstance().getAllMibs();
	}
	SNMPTableHelper helper = new SNMPTableHelper(this.mibs);
	return helper.findColumnNodeForOID(oid);
    }

    /**
     * Depth-first search of a MIB subtree for a node whose OID equals searchOID exactly. The first
     * match in child order wins; nodes with a null OID do not match, but their children are still
     * searched.
     */
    private MibNode findNode(MibNode node, String searchOID) {

	String nodeOID = node.getOID();
	MibNode returnNode = null;
	if (nodeOID != null && nodeOID.equals(searchOID)) {
	    return node;
	}

	List<MibNode> children = node.getChildren();
	for (MibNode child : children) {
	    returnNode = findNode(child, searchOID);
	    if (returnNode != null) {
		return returnNode;
	    }
	}
	return null;
    }

    /**
     * Searches each MIB tree in list order and returns the first node found. Returns null when the
     * list is null, when every root is null or when nothing matches.
     */
    private MibNode findNodeForOID(String oid) {

	MibNode findNode = null;

	if (!this.mibsLoaded) {
	    this.mibs = MibCache.getInstance().getAllMibs();
	}

	if (this.mibs != null) {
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

    /**
     * Converts a calculation object to its model. The type is taken as the database value of the
     * coded type attribute and is set only when present.
     */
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
	Integer type = (Integer) attr.getDatabaseValue(null);
	if (type != null) {
	    calc.setType(type);
	}

	// A missing max value reads as 0. toCalcInvObject stores null for any max value not above 0,
	// so 0 and null round-trip to each other.
	Integer maxval = (Integer) invObject
		.readProperty("PMMonitorCalculation_MaxValue");
	if (maxval == null) {
	    maxval = new Integer(0);
	}
	calc.setMaxValue(maxval);

	return calc;
    }

    /**
     * Converts an SNMP worker config into the transport model, passing the availability check and
     * each SNMP definition through fromSNMPDataType. A null config gives null; a failure part-way
     * returns the partly filled model.
     */
    private SNMPConfig fromMonitorConfig(SNMPMonitorConfig config) {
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


	/**
	 * Builds the transport Monitor from a cached MonitorObject, the reverse of what saveMonitor
	 * does with getTargetList, getFilterMap and toMonitorInvObject. Plain properties come through
	 * Transform. Polling units are read as the coded attribute's database value. Targets are split
	 * into groups, plain equipment and subject-keyed targets, filters are rebuilt per entity, and
	 * conditions get their criteria inflated from the stored where clause.
	 */
	private Monitor fromMonitorInvObject(MonitorObject invObject) {

		// set up the easy stuff
		Monitor monitor = Transform.fromInvObject(new Monitor(), invObject);

		// set up polling interval units
		Map<String, IOWBCDTAttribute> attrs = invObject.readAttributes(
				Lists.newArrayList("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits"));
		OWBCDTAttribute unitsAttr = (OWBCDTAttribute) attrs.get("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits");
		// Units are set only when the attribute is a mapped coded value with a non-null database
		// value; otherwise the model keeps what Transform set.
		if (unitsAttr != null && unitsAttr instanceof OWBCDTMappedCodedValueAttr) {
			Integer val = (Integer) ((OWBCDTMappedCodedValueAttr)unitsAttr).getDatabaseValue(null);
			if (val != null) {
				monitor.setPollingIntervalUnits(val);
			}
		}

		// set the targets
		List<String>equipmentOIDs = Lists.newArrayList();
		List<String>groupOIDs = Lists.newArrayList();

		List<MonitorTargetNP> targets = invObject.getTargets();
		Map<String, List<MonitorTarget>>specialTargetMap = Maps.newHashMap();
		for (MonitorTargetNP target : targets) {
			// isGroupOID decides group membership by the OID's class. Other targets count as plain
			// equipment unless they carry a subject key type.
			if (isGroupOID(target.getSubjectOID())) {
				groupOIDs.add(target.getSubjectOID());
			}
			else {
				if (StringUtils.isNotEmpty(target.getSubjectKeyType())) {
					List<MonitorTarget> targetList = specialTargetMap.get(target.getEquipMgrOID());
					if (targetList == null) {
						targetList = Lists.newArrayList();
						specialTargetMap.put(target.getEquipMgrOID(), targetList);
					}

					MonitorTarget monitorTarget = new MonitorTarget();
					monitorTarget.setEquipmentMgrOID(target.getEquipMgrOID());
					monitorTarget.setSubjectKeyType(target.getSubjectKeyType());
					monitorTarget.setSubjectKeyValue(target.getSubjectKeyValue());
					monitorTarget.setSubjectOID(target.getSubjectOID());
					monitorTarget.setDomainID(target.getDomainID());

					// A missing OverrideDomainID property reads as false.
					Boolean isOverride = (Boolean)target.readProperty("OverrideDomainID");
					if (isOverride == null) {
						isOverride = false;
					}
					monitorTarget.setOverrideDomainID(isOverride);

					targetList.add(monitorTarget);
				}
				else {
					equipmentOIDs.add(target.getSubjectOID());
				}
			}
		}
		monitor.setEquipment(equipmentOIDs);
		monitor.setGroups(groupOIDs);

		// targets with a subject key, grouped by equipment manager
		if (!specialTargetMap.isEmpty()) {
			List<MonitorTarget>specialTargets = Lists.newArrayList();
			for (List<MonitorTarget> targetList : specialTargetMap.values()) {
				// Each manager's targets collapse into one MonitorTarget: the first target
				// supplies subject, key type and domain, and every target adds a key value.
				// Example: manager M with keys 1.1 and 2.3 becomes one target with two key values.
				if (targetList.size() == 1) {
					MonitorTarget target = targetList.get(0);
					MonitorKeyValue kv = new MonitorKeyValue();
					kv.setValue(target.getSubjectKeyValue());
					kv.setDomainID(target.getDomainID());
					kv.setOverrideDomainID(target.isOverrideDomainID());
					target.setKeyValues(Lists.newArrayList(kv));
					specialTargets.add(target);
				}
				else if (targetList.size() > 1) {
					MonitorTarget target = targetList.get(0);

					List<MonitorKeyValue> keyVals = Lists.newArrayList();
					for (MonitorTarget temp : targetList) {
						MonitorKeyValue kv = new MonitorKeyValue();
						kv.setValue(temp.getSubjectKeyValue());
						kv.setDomainID(temp.getDomainID());
						kv.setOverrideDomainID(temp.isOverrideDomainID());
						keyVals.add(kv);
					}

					target.setKeyValues(keyVals);
					specialTargets.add(target);
				}
			}
			monitor.setTargets(specialTargets);
		}

		// transform filter
		List<MonitorEntity> filterList = Lists.newArrayList();

		Map<String, Map<String, InvFilterNPC>> filters = invObject.getFilters();

		Map<String, MonitorFilter> monitorObjectFilterMap = invObject.getMonitorFiltersMap();
		Map<String, MonitorFilter> monitorFiltersMap = Maps.newHashMap();
		if (monitorObjectFilterMap != null) {
			for (MonitorFilter monitorFilter : monitorObjectFilterMap.values()) {
				String key = null;
				if (monitorFilter.getEquipMgrOID() != null && monitorFilter.getEquipMgrOID().length() > 0) {
					key = monitorFilter.getEquipMgrOID();
				}
				else {
					key = monitorFilter.getGroupOID();
				}
				// Records are merged per equipment manager OID, or per group OID when the manager
				// OID is empty. A later record overwrites the port or interface filter OID only
				// with a non-empty value.
				if (!monitorFiltersMap.containsKey(key)) {
					monitorFiltersMap.put(key, monitorFilter);
				}
				else {
				    MonitorFilter mf = monitorFiltersMap.get(key);
				    if (monitorFilter.getPortFilterOID() != null && monitorFilter.getPortFilterOID().length() > 0) {
				        mf.setPortFilterOID(monitorFilter.getPortFilterOID());
				    }
                    if (monitorFilter.getInterfaceFilterOID() != null && monitorFilter.getInterfaceFilterOID().length() > 0) {
                        mf.setInterfaceFilterOID(monitorFilter.getInterfaceFilterOID());
                    }
				}
			}
		}

		// Each key of the filter map becomes a MonitorEntity, even one with no MonitorFilter
		// record; such an entity simply carries no filters.
		if (filters != null) for (Map.Entry<String, Map<String, InvFilterNPC>> entry : filters.entrySet()) {
			String entityID = entry.getKey();
			MonitorEntity entity = new MonitorEntity();
			entity.setOid(entityID);
			filterList.add(entity);

			MonitorFilter monitorFilter = monitorFiltersMap.get(entityID);
			if (monitorFilter != null) {
				// Interface filter first
				String filterOID = monitorFilter.getInterfaceFilterOID();
				if (filterOID != null && !filterOID.isEmpty()) {
					Filter filter = EntityTypeFiltersAdapter.getFilter(filterOID);
					entity.setInterfaceFilter(filter);
				}
				// Then Port filter
				filterOID = monitorFilter.getPortFilterOID();
				if (filterOID != null && !filterOID.isEmpty()) {
					Filter filter = EntityTypeFiltersAdapter.getFilter(filterOID);
					entity.setPortFilter(filter);
				}
			}
		}
		monitor.setFilters(filterList);

		// set the conditions
		List<MonitorCondition>conditions = Lists.newArrayList();
		Map<String,MonitorConditionObject>  conditionObjectMap = invObject.getContainmentMap("ContainedConditions");
		for (MonitorConditionObject obj : conditionObjectMap.values()) {
			MonitorCondition condition = Transform.fromInvObject(new MonitorCondition(), obj);
			String wc = (String)obj.readProperty("PMMonitorCondition_ConditionCriteria");

			if (StringUtils.isNotEmpty(wc)) {
				try {
					InvFilterCriteriaBaseNPC criteria = invUtil.inflateWhereClause(wc);
					// Only a group criteria root is converted. Any other root type is logged and
					// the condition is returned without filter criteria.
					if(criteria instanceof InvFilterCriteriaGroupNPC) {
						MonitorFilterHelper.updateAttributeNames((InvFilterCriteriaGroupNPC) criteria, '~', ' ');
						FilterCriteriaBase filterCriteria = EventRulesFilterHelper
								.convertEventRuleFilter((InvFilterCriteriaGroupNPC)criteria);
						condition.setFilterCriteria(filterCriteria);
					}
					else {
						LOG.error("unexpected criteria type: " + criteria.getClass().getName());
					}

				}
				catch (Exception e) {
					// An unparsable where clause is logged and the condition is still returned,
					// just without criteria.
					LOG.error("Unable to create condition for where clause: " + wc);
					LOG.error("Exception inflating where clause", e);
				}
			}

			conditions.add(condition);
		}
		monitor.setConditions(conditions);

		return monitor;
	}


	/**
	 * Converts an SNMP data type to its model, producing an SNMPColumnAttribute for column types
	 * with row identifier, foreign key and recursively converted index types. Null in gives null
	 * out, and errors part-way leave a partly filled attribute.
	 */
	private SNMPAttribute fromSNMPDataType(SNMPDataType dataType) {
		if (dataType == null) return null;

		SNMPAttribute attribute = null;
		if (dataType instanceof SNMPColumnType) {
			attribute = new SNMPColumnAttribute();
		}
		else {
			attribute = new SNMPAttribute();
		}

		try {
			attribute.setInstance(dataType.getInstanceAttribute());
			attribute.setMetaSyntax(dataType.getMetaSyntax());
			attribute.setName(dataType.getName());
			attribute.setOid(dataType.getOID());
			attribute.setSeriesName(dataType.getSeriesName());
			attribute.setSyntax(dataType.getSyntax());
			attribute.setType(dataType.getType());
			attribute.setUnits(dataType.getUnits());
			attribute.setViewType(dataType.getViewType());

			if (dataType instanceof SNMPColumnType) {
				((SNMPColumnAttribute)attribute).setRowIdentifierName(((SNMPColumnType)dataType).getRowIdentifierName());
				((SNMPColumnAttribute)attribute).setRowIdentifierOID(((SNMPColumnType)dataType).getRowIdentifierOID());
				((SNMPColumnAttribute)attribute).setForeignKeyName(((SNMPColumnType)dataType).getForeignKeyName());
				((SNMPColumnAttribute)attribute).setForeignKeyOID(((SNMPColumnType)dataType).getForeignKeyOID());

				List<SNMPDataType>indexTypes = ((SNMPColumnType)dataType).getIndexTypes();
				List<SNMPAttribute>indexAttrs = Lists.newArrayList();
				for (SNMPDataType indexType : indexTypes) {
					indexAttrs.add(fromSNMPDataType(indexType));
				}
				((SNMPColumnAttribute)attribute).setIndexTypes(indexAttrs);
			}
		}
		catch (Throwable t) {
			LOG.error("Error", t);
		}

		return attribute;
	}


	/**
	 * Converts a threshold attribute object: combine type from its coded database value, the range
	 * text from getRangeCheck, and the integer flag from the definition's data type.
	 */
	private MonitorThresholdAttribute fromThresholdAttrInvObject(MonitorThresholdAttrObject invObject,
			IPollingAttributeDef attributeDef) {

		MonitorThresholdAttribute attr = Transform.fromInvObject(new MonitorThresholdAttribute(), invObject);

		Map<String, IOWBCDTAttribute> attributes = invObject.readAttributes(
				Lists.newArrayList("PMMonitorAttrThreshold_CombineType"));
		OWBCDTAttribute typeAttr = (OWBCDTAttribute) attributes.get("PMMonitorAttrThreshold_CombineType");
		Integer type = (Integer)typeAttr.getDatabaseValue(null);
		if (type != null) {
			attr.setCombineType(type);
		}

		// This must run after the combine type is set above, because getRangeCheck reads the
		// combine type from attr.
		attr.setRangeCheck(getRangeCheck(attr));

		int dataType = attributeDef.getType();
		// every type other than 8 and 10 is handled as integer
		if (dataType != 8 && dataType != 10) {
			attr.setIntAttribute(true);
		}
		else {
			attr.setIntAttribute(false);
		}

		return attr;
	}


	/**
	 * Converts one threshold interval: severity from its coded database value, the OID read
	 * separately, threshold and bounds from the DBL or INT properties by data type, and the color.
	 * Properties that are absent leave the model's defaults. toThresholdInvObject writes the same
	 * properties back.
	 */
	private MonitorThresholdInterval fromThresholdInvObject(MonitorThresholdObject invObject,
			IPollingAttributeDef attributeDef) {

		MonitorThresholdInterval interval = Transform.fromInvObject(new MonitorThresholdInterval(), invObject);
		Map<String, IOWBCDTAttribute> attributes = invObject.readAttributes(
				Lists.newArrayList("PMMonitorThreshold_Severity"));
		OWBCDTAttribute typeAttr = (OWBCDTAttribute) attributes.get("PMMonitorThreshold_Severity");
		Integer severity = (Integer)typeAttr.getDatabaseValue(null);
		if (severity != null) {
			interval.setSeverity(severity);
		}

		// get the oid separately
		interval.setOid(invObject.getOID());

		int dataType = attributeDef.getType();
		// types 8 and 10 are handled as double, everything else as integer
		if (dataType == 8 || dataType == 10) {
			interval.setIntAttribute(false);

			Double value = (Double)invObject.readProperty("PMMonitorThreshold_ThresholdDBL");
			if (value != null) {
				interval.setThresholdDouble(value);
			}

			value = (Double)invObject.readProperty("PMMonitorThreshold_LowerBoundaryDBL");
			if (value != null) {
				interval.setLowerBoundaryDouble(value);
			}

			value = (Double)invObject.readProperty("PMMonitorThreshold_UpperBoundaryDBL");
			if (value != null) {
				interval.setUpperBoundaryDouble(value);
			}
		}
		else {
			interval.setIntAttribute(true);

			Integer value = (Integer)invObject.readProperty("PMMonitorThreshold_ThresholdINT");
			if (value != null) {
				interval.setThresholdInt(value);
			}

			value = (Integer)invObject.readProperty("PMMonitorThreshold_LowerBoundaryINT");
			if (value != null) {
				interval.setLowerBoundaryInt(value);
			}

			value = (Integer)invObject.readProperty("PMMonitorThreshold_UpperBoundaryINT");
			if (value != null) {
				interval.setUpperBoundaryInt(value);
			}
		}

		Color color = (Color)invObject.readProperty("PMMonitorThreshold_Color");
		// getRGB packs the color into one int, the form in which toThresholdInvObject reads it
		// back.
		interval.setColor(color.getRGB());

		return interval;
	}


	/**
	 * Indexes trendable attribute definitions by name; for a repeated name the later definition
	 * wins.
	 */
	private Map<String, IPollingAttributeDef> getAttrMap(MonitorObject monitor) {
		Map<String, IPollingAttributeDef> attrDefs = Maps.newHashMap();
		List<IPollingAttributeDef> attrList = monitor.getTrendableAttributeDefs();
		for (IPollingAttributeDef def : attrList) {
			attrDefs.put(def.getName(), def);
		}

		return attrDefs;
	}


	/**
	 * Fetches the COS OID-to-name map from COSMonitorHelper on first use and keeps it for this
	 * instance.
	 */
	private Map<String, String>getCOSAttrMap() {
		if (cosOidMap == null) {
			cosOidMap = COSMonitorHelper.getOidMap();
		}

		return cosOidMap;
	}

	/**
	 * Reports the OIDs of a COS monitor's SNMP column definitions as attribute IDs.
	 * updateCOSConfig takes such OIDs back as keys into the COS OID map.
	 */
	private SimpleModelParams<MonitorConfig> getCOSConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams();

		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("COSMonitor")) {
					SNMPMonitorConfig cosConfig = (SNMPMonitorConfig)monitor.getWorkerConfig();
					if (cosConfig != null) {
						List<String> attributeIDs = Lists.newArrayList();
						ArrayList<SNMPColumnType> defs = cosConfig.getSNMPDefs();
						if (defs != null) for (SNMPColumnType colType : defs) {
							attributeIDs.add(colType.getOID());
						}

						MonitorConfig config = new MonitorConfig();
						config.setAttributeIDs(attributeIDs);
						params.setModel(Lists.newArrayList(config));
					}
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		}
		catch (ConfigurationException e) {
			LOG.error("Error getting cos config", e);
		}

		return params;
	}


	/**
	 * Maps a boxed Integer, Long, Float or Double to its DataType. Anything else, including null
	 * and other Number types such as Short, becomes STRING.
	 */
	private DataType getDataType(Object o) {
		if (o instanceof Integer) {
			return DataType.INT;
		}
		else if (o instanceof Long) {
			return DataType.LONG;
		}
		else if (o instanceof Float) {
			return DataType.FLOAT;
		}
		else if (o instanceof Double) {
			return DataType.DOUBLE;
		}
		return DataType.STRING;
	}

	/**
	 * Flattens a validation error into one line. If attribute-level errors exist, their messages
	 * are joined with no separator; otherwise the object's own message is used. Newlines become
	 * spaces and single quotes are removed. The argument must be an OWBCDTObjectValidationError,
	 * or the cast throws.
	 */
	private String getErrorString(IOWBCDTValidationError error) {
		StringBuilder msgText = new StringBuilder("");
		Map<String, IOWBCDTAttributeValidationError> attrErrors = null;
		attrErrors = ((OWBCDTObjectValidationError) error).getAttributeErrors();
		if (attrErrors != null && attrErrors.size() > 0) {
			for (IOWBCDTAttributeValidationError attrError : attrErrors.values()) {
				Set<OWBCDTValidationError> errors = attrError.getValidationErrors();
				if (errors != null) {
					for (OWBCDTValidationError validationError : errors) {
						msgText.append(validationError.getMessageText());
					}
				}
			}
		} else {
			msgText = new StringBuilder(error.getMessageText());
		}
		return msgText.toString().replace("\n", " ").replace("'", "");
	}

	/**
	 * Builds the monitor filter map keyed by entity OID from the model's port and interface
	 * filters, converted to inventory filters. An entity with no filter maps to null only for type
	 * IDs containing COSMonitor, QOSMonitor, SNMPInterfaceMonitor or KPIInterfaceMonitor. Errors
	 * are logged and the map built so far is returned.
	 */
	private Map<String, Map<String, InvFilterNPC>> getFilterMap(Monitor model) {
		Map<String, Map<String, InvFilterNPC>> filterMap = Maps.newHashMap();
		try {
			for (MonitorEntity entity : model.getFilters()) {
				Map<String, InvFilterNPC> map = Maps.newHashMap();
				if (entity.getPortFilter() != null) {
					InvFilterNPC filterNPC = FilterCriteriaAdapter.transform(entity.getPortFilter());
					if(filterNPC.getFilterOID() == null) {
						// The bean is created only to mint an OID for a filter that has none yet.
						IOWBean _tempBean = (IOWBean) OWUtility.newInstance(InvFilterData.class.getName());
						_tempBean.assignOID();
						filterNPC.setFilterOID(_tempBean.getHandle().getOID());
					}
					map.put("Port", filterNPC);
				}
				if (entity.getInterfaceFilter() != null) {
					InvFilterNPC filterNPC = FilterCriteriaAdapter.transform(entity.getInterfaceFilter());
					if(filterNPC.getFilterOID() == null) {
						IOWBean _tempBean = (IOWBean) OWUtility.newInstance(InvFilterData.class.getName());
						_tempBean.assignOID();
						filterNPC.setFilterOID(_tempBean.getHandle().getOID());
					}
					map.put("Interface", filterNPC);
				}
				if (!map.isEmpty()) {
					filterMap.put(entity.getOid(), map);
				} else if (model.getTypeID().contains("COSMonitor") || model.getTypeID().contains("QOSMonitor") ||
						model.getTypeID().contains("SNMPInterfaceMonitor") || model.getTypeID().contains("KPIInterfaceMonitor")) {
					// null filter map for cos, qos and interface monitors
					filterMap.put(entity.getOid(), null);
				}
			}

			// targets without key values get a null filter map
			List<MonitorTarget> targetList = model.getTargets();
			// A target's null entry is keyed by its manager OID, so it replaces any entity entry
			// that has the same OID.
			if (CollectionUtils.isNotEmpty(targetList)) {
				for (MonitorTarget target : targetList) {
					if (CollectionUtils.isEmpty(target.getKeyValues())) {
						filterMap.put(target.getEquipmentMgrOID(), null);
					}
				}
			}
		} catch (Throwable t) {
			LOG.error("Error converting filters", t);
		}

		return filterMap;
	}

	/**
	 * Builds, on first use, a map from each OID the IPSLA polling worker supports to its display
	 * message, looked up under PM_IPSLA. plus the OID.
	 */
	private Map<String, String> getIPSLAAttrMap() {
		if (ipSLAoidMap == null) {
			ipSLAoidMap = new HashMap<String, String>();
			String[] _oids = IPSLAPollingWorker.getSupportedOIDs();
			for (int i = 0; i < _oids.length; i++) {
				String _oid = _oids[i];
				String _displayName = OWMSGQuery.fetchMessage("PM_IPSLA." + _oid, 1L);
				ipSLAoidMap.put(_oid, _displayName);
			}
		}
		return ipSLAoidMap;
	}

	// lazily maps each supported Ethernet SLA OID to its display name
	private Map<String, String> getEthernetSLAAttrMap() {
		if (ethSLAoidMap == null) {
			ethSLAoidMap = new HashMap<>();
			String[] oids = IPSLAEthernetPollingWorker.getSupportedOIDs();
			for (int i = 0; i < oids.length; i++) {
				String oid = oids[i];
				String displayName = OWMSGQuery.fetchMessage("PM_IPSLA." + oid, 1L);
				ethSLAoidMap.put(oid, displayName);
			}
		}
		return ethSLAoidMap;
	}

	/**
	 * Reports the jitter OID list of an IPSLA worker config as attribute IDs. Both the ipsla and
	 * ipslaeth keys arrive here, and any type ID containing IPSLA passes the check.
	 */
	private SimpleModelParams<MonitorConfig> getIPSLAConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("IPSLA")) {
					IPSLAMonitorConfig ipslaConfig = (IPSLAMonitorConfig) monitor.getWorkerConfig();
					if (ipslaConfig != null) {
						// build a list of attributes to return
						List<String> attributeIDs = Lists.newArrayList();

						List<String> oids = ipslaConfig.getJitterOIDList();
						if (CollectionUtils.isNotEmpty(oids)) {
							attributeIDs.addAll(oids);
						}

						// set attribute list
						MonitorConfig config = new MonitorConfig();
						config.setAttributeIDs(attributeIDs);

						// set the list to the result
						params.setModel(Lists.newArrayList(config));
					}
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (ConfigurationException e) {
			LOG.error("Error getting ipsla config", e);
		}
		return params;
	}

	/**
	 * Finds a KPI definition by name in the table that fits the monitor type: the interface table
	 * for KPIInterface types, the general table for :KPIMonitor types, and the per-type table
	 * otherwise. Groups are searched in map order, and the first hit is returned, or null.
	 * Example: DDIKpiCpuUtilization for a :KPIMonitor type is found in the Common group.
	 */
	private KPIDataType getKPIDefinition(String attributeID, String monitorType) {
		Map<String, Map<String, KPIDataType>> definitionMap = null;
		if (monitorType.contains("KPIInterface")) {
			getKpiInterfaceDefinitionMap();
			definitionMap = MonitorEditServiceImpl.kpiInterfaceDefinitionMap;
		} else if (monitorType.contains(":KPIMonitor")) {
			getKpiDefinitionMap();
			definitionMap = MonitorEditServiceImpl.kpiDefinitionMap;
		} else {
			definitionMap = getKpiDefinitionMapForMonitor(monitorType);
		}

		for (Map<String, KPIDataType> defMap : definitionMap.values()) {
			if (defMap.containsKey(attributeID)) {
				return defMap.get(attributeID);
			}
		}

		return null;
	}

	/**
	 * Builds the static general KPI table once, grouped under fixed labels that become the group
	 * keys of getAvailableKPIs. Min and max are set only on entries added with the seven-argument
	 * addKpiToMap.
	 */
	private Map<String, Map<String, KPIDataType>> getKpiDefinitionMap() {
		if (kpiDefinitionMap == null) {
			kpiDefinitionMap = Maps.newHashMap();

			//
			// predefined KPI definitions
			//

			Map<String, KPIDataType> general = Maps.newHashMap();
			kpiDefinitionMap.put("Common", general);

			addKpiToMap(general, "DDIKpiIpInHdrErrors", false, 0, 1);
			addKpiToMap(general, "DDIKpiIpTotalDiscards", false, 0, 1);
			addKpiToMap(general, "DDIKpiTemperature", true, 0, 0, 0, 200);
			addKpiToMap(general, "DDIKpiMemoryUtilization", true, 0, 0);
			addKpiToMap(general, "DDIKpiSnmpInTraps", false, 1, 1);
			addKpiToMap(general, "DDIKpiTcpAttemptFails", false, 0, 1);
			addKpiToMap(general, "DDIKpiIpOutNoRoutes", false, 0, 1);
			addKpiToMap(general, "DDIKpiUdpInErrors", false, 0, 1);
			addKpiToMap(general, "DDIKpiIpOutDiscards", false, 0, 1);
			addKpiToMap(general, "DDIKpiUptime", false, 0, 1);
			addKpiToMap(general, "DDIKpiCpuUtilization", true, 0, 0, 0, 100);
			addKpiToMap(general, "DDIKpiIcmpInErrors", false, 0, 1);
			addKpiToMap(general, "DDIKpiIpInDiscards", false, 0, 1);
			addKpiToMap(general, "DDIKpiIcmpInEchos", false, 0, 1);
			addKpiToMap(general, "DDIKpiSnmpOutTraps", false, 1, 1);
			addKpiToMap(general, "DDIKpiTcpInErrs", false, 0, 1);
			addKpiToMap(general, "DDIKpiIcmpOutEchoReps", false, 0, 1);
			addKpiToMap(general, "DDIKpiUdpNoPorts", false, 0, 1);
			addKpiToMap(general, "DDIKpiIpInAddrErrors", false, 0, 1);
			addKpiToMap(general, "DDIKpiTcpConnections", false, 0, 1);
			addKpiToMap(general, "DDIKpiSnmpTotalTraps", false, 1, 1);
			addKpiToMap(general, "DDIKpiMemoryUsed", true, 0, 1);
			addKpiToMap(general, "DDIKpiMemoryAvailable", true, 0, 1);
			addKpiToMap(general, "DDIKpiFanSpeed", true, 0, 0);
			addKpiToMap(general, "DDIKpiDiskTemperature", true, 0, 0, 0, 200);
			addKpiToMap(general, "DDIKpiActiveProcesses", true, 0, 1, 0, 5000);
			addKpiToMap(general, "DDIKpiUsers", true, 0, 0, 0, 500);
			addKpiToMap(general, "DDIKpiDeviceAvailability", false, 0, 0, 0, 1);
			addKpiToMap(general, "DDIKpiTotalMemory", true, 0, 1);
			addKpiToMap(general, "DDIKpiVirtualMemoryUsed", true, 0, 1);
			addKpiToMap(general, "DDIKpiDiskSpaceUsed", true, 0, 1);
			addKpiToMap(general, "DDIKpiDiskSpaceUtilization", true, 0, 0);
			addKpiToMap(general, "DDIKpiTotalDiskSpace", true, 0, 1);
			addKpiToMap(general, "DDIKpiAutoUpdatesAvailable", false, 0, 0, 0, 1);
			addKpiToMap(general, "DDIKpiSNMPServiceAvailable", false, 0, 0, 0, 1);
			addKpiToMap(general, "DDIKpiTerminalServiceAvailable", false, 0, 0, 0, 1);
			addKpiToMap(general, "DDIKpiInboundTrafficUtilization", false, 0, 0);
			addKpiToMap(general, "DDIKpiOutboundTrafficUtilization", false, 0, 0);
			addKpiToMap(general, "DDIKpiTotalTrafficUtilization", false, 0, 0);
			
			Map<String, KPIDataType> cisco = Maps.newHashMap();
			kpiDefinitionMap.put("Cisco", cisco);

			addKpiToMap(cisco, "DDCCOM.DDIKpiMemoryLargestBlock", true, 0, 1);
			addKpiToMap(cisco, "DDCCOM.DDIKpiCpuLastInterval", true, 0, 0, 0, 100);
			addKpiToMap(cisco, "DDCCOM.DDIKpiCpuLast5Min", true, 0, 0, 0, 100);
			addKpiToMap(cisco, "DDCCOM.DDIKpiCpuLast5Sec", true, 0, 0, 0, 100);
			addKpiToMap(cisco, "DDCCOM.DDIKpiCpuLast1Min", true, 0, 0, 0, 100);

			Map<String, KPIDataType> wmi = Maps.newHashMap();
			kpiDefinitionMap.put("WMI", wmi);

			addKpiToMap(wmi, "WMI-KPI-NET-INPACKETS", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-CPU-IDLETIME", true, 0, 0, 0, 100);
			addKpiToMap(wmi, "WMI-KPI-SYS-PROCQUEUELENGTH", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-PD-WRITESPERSEC", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-PD-AVGACCESSTIME", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-LD-FREESPACE", true, 0, 0, 0, 100);
			addKpiToMap(wmi, "WMI-KPI-CPU-INTERUPTS", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-NET-OUTBYTES", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-MEM-TOTALMEM", false, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-SYS-CONTEXTSWITCH", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-MEM-AVAILMEM", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-NET-INBYTES", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-LD-READSPERSEC", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-MEM-PAGES", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-NET-OUTPACKETS", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-LD-WRITESPERSEC", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-PD-READSPERSEC", true, 0, 1);
			addKpiToMap(wmi, "WMI-KPI-PF-USAGE", true, 0, 0, 0, 100);
			addKpiToMap(wmi, "WMI-KPI-CPU-USERTIME", true, 0, 0, 0, 100);
			addKpiToMap(wmi, "WMI-KPI-CPU-PROCTIME", true, 0, 0, 0, 100);
			addKpiToMap(wmi, "WMI-KPI-CPU-PRIVTIME", true, 0, 0, 0, 100);
			addKpiToMap(wmi, "WMI-KPI-PF-USAGEPEAK", true, 0, 0, 0, 100);

			Map<String, KPIDataType> powervault = Maps.newHashMap();
			kpiDefinitionMap.put("Power Vault", powervault);

			addKpiToMap(powervault, "POWERVAULT.StorageControllerCacheHitPercentage", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageVirtualDiskCurrentKbPerSec", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageVirtualDiskCurrentIoPerSec", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageControllerMaximumKbPerSec", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageControllerMaximumIoPerSec", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.DiskGroupFreeCapacity", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageControllerCurrentIoPerSec", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageVirtualDiskMaximumKbPerSec", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageControllerTotalIos", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageVirtualDiskCacheHitPercentage", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageVirtualDiskTotalIos", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.DiskGroupAllocatedCapacity", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageControllerCurrentKbPerSec", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageControllerReadPercentage", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageVirtualDiskReadPercentage", true, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayMaximumIoPerSec", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayCurrentKbPerSec", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayTotalIos", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayAllocatedCapacity", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayMaximumKbPerSec", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayCurrentIoPerSec", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayCapacity", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayUnassignedCapacity", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayCacheHitPercentage", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayUnallocatedCapacity", false, 0, 4);
			addKpiToMap(powervault, "POWERVAULT.StorageArrayReadPercentage", false, 0, 4);

			Map<String, KPIDataType> utm = Maps.newHashMap();
			kpiDefinitionMap.put("Security", utm);

			addKpiToMap(utm, "DDIKpiEmailScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiEmailMalwareFound", false, 2, 3);
			addKpiToMap(utm, "DDIKpiEmailFilterMatched", false, 2, 3);
			addKpiToMap(utm, "DDIKpiEmailSpamFound", false, 2, 3);
			addKpiToMap(utm, "DDIKpiEmailQuarantine", false, 2, 3);
			addKpiToMap(utm, "DDIKpiWebScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiWebMalwareFound", false, 2, 3);
			addKpiToMap(utm, "DDIKpiWebFileBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiWebURLBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiWebQuarantine", false, 2, 3);
			addKpiToMap(utm, "DDIKpiIMBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiP2pBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiToolsBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiMediaBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiApplicationsBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiIpsMatched", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPortScanDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHTTPActiveConnections", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHTTPScannedTraffic", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHTTPFilesScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHTTPMalwareDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHTTPFilesBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHTTPURLsBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHTTPMalwareQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHttpsActiveConnections", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHttpsScannedTraffic", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHttpsFilesScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHttpsMalwareDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHttpsFilesBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHttpsURLsBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiHttpsMalwareQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiFtpActiveConnections", false, 2, 3);
			addKpiToMap(utm, "DDIKpiFtpScannedTraffic", false, 2, 3);
			addKpiToMap(utm, "DDIKpiFtpFilesScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiFtpMalwareDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiFtpFilesBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiFtpMalwareQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpActiveConnections", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpScannedTraffic", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpFilesScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpMalwareDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpFilesBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpMalwareQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpSPAMQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpSPAMEmails", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpSPAMBlacklist", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpSPAMRBL", false, 2, 3);
			addKpiToMap(utm, "DDIKpiSmtpSPAMDSA", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3ActiveConnections", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3ScannedTraffic", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3FilesScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3MalwareDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3FilesBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3MalwareQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3SPAMQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3SPAMEmails", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3SPAMBlacklist", false, 2, 3);
			addKpiToMap(utm, "DDIKpiPop3SPAMDSA", false, 2, 3);
			addKpiToMap(utm, "DDIKpiImapActiveConnections", false, 2, 3);
			addKpiToMap(utm, "DDIKpiImapScannedTraffic", false, 2, 3);
			addKpiToMap(utm, "DDIKpiImapFilesScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiImapMalwareDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiImapFilesBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiImapMalwareQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalActiveConnections", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalScannedTraffic", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalFilesScanned", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalMalwareDetected", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalFilesBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalURLsBlocked", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalMalwareQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalSPAMQuarantined", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalSPAMEmails", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalSPAMBlacklist", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalSPAMRBL", false, 2, 3);
			addKpiToMap(utm, "DDIKpiTotalSPAMDSA", false, 2, 3);
			
			Map<String, KPIDataType> tarana = Maps.newHashMap();
			kpiDefinitionMap.put("Tarana Wireless", tarana);
			
			addKpiToMap(tarana, "DDIKpiTWNodeRfTemp", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeAntStatus", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeTxRfStatus", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeRxRfStatus", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeTxTotalPower", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeRxTotalPower", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeTxAttenuation", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeRxGain", false, 0, 0);
			addKpiToMap(tarana, "DDIKpiTWNodeTxHeadroom", false, 0, 0);

		}
		return kpiDefinitionMap;
	}

	/**
	 * Returns the KPI table of one monitor type wrapped under the single group key Attributes.
	 * Tables for the three type IDs listed are built on the first request and kept in the static
	 * map; any other type gets a null table as the value of Attributes.
	 */
	private Map<String, Map<String, KPIDataType>> getKpiDefinitionMapForMonitor(String monitorType) {
		if (kpiMonitorDefinitionMap == null) {
			kpiMonitorDefinitionMap = Maps.newHashMap();
		}

		Map<String, KPIDataType> kpiMap = null;
		if (kpiMonitorDefinitionMap.containsKey(monitorType)) {
			kpiMap = kpiMonitorDefinitionMap.get(monitorType);

		} else if (monitorType.equals("EMCUNISPHERE:EMCSysKPIMonitor")) {
			kpiMap = Maps.newHashMap();
			addKpiToMap(kpiMap, "DDIKpiMemoryUtilization", true, 0, 0);
			addKpiToMap(kpiMap, "DDIKpiMemoryAvailable", true, 0, 1);
			addKpiToMap(kpiMap, "DDIKpiMemoryUsed", true, 0, 1);
			addKpiToMap(kpiMap, "DDIKpiCpuUtilization", true, 0, 0, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.ISCSIReadBytes", true, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.EMCUnitynewtorkIn", true, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.NetworkIn", true, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.NetworkOut", true, 0, 5, 0, 100);

			kpiMonitorDefinitionMap.put(monitorType, kpiMap);
		} else if (monitorType.equals("EMCUNISPHERE:EMCPortKPIMonitor")) {
			kpiMap = Maps.newHashMap();
			addKpiToMap(kpiMap, "EMCUNISPHERE.ISCSIReadBytesRate", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.ISCSIRead", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.ISCSIWriteBytesRate", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.ISCSIWriteRate", false, 0, 5, 0, 100);
			kpiMonitorDefinitionMap.put(monitorType, kpiMap);
		} else if (monitorType.equals("EMCUNISPHERE:EMCLunKPIMonitor")) {
			kpiMap = Maps.newHashMap();
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNAverageRead", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNAverageWrite", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNAverageQueueLength", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LunReadBytesRate", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNReadRate", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNResponseTime", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNTotalCall", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNWritten", false, 0, 5, 0, 100);
			addKpiToMap(kpiMap, "EMCUNISPHERE.LUNWrite", false, 0, 5, 0, 100);
			kpiMonitorDefinitionMap.put(monitorType, kpiMap);
		}

		Map<String, Map<String, KPIDataType>> retMap = Maps.newHashMap();
		retMap.put("Attributes", kpiMap);
		return retMap;

	}

	/**
	 * Builds the static interface KPI table once, with a single DOM group, for
	 * getAvailableInterfaceKPIs and for KPIInterface types in getKPIDefinition.
	 */
	private Map<String, Map<String, KPIDataType>> getKpiInterfaceDefinitionMap() {
		if (kpiInterfaceDefinitionMap == null) {
			kpiInterfaceDefinitionMap = Maps.newHashMap();
			Map<String, KPIDataType> dom = Maps.newHashMap();
			kpiInterfaceDefinitionMap.put("DOM", dom);

			addKpiToMap(dom, "DDIKpiDOMPortTemperature", false, 0, 5, 0, 200);
			addKpiToMap(dom, "DDIKpiDOMPortVoltage", false, 0, 5, 0, 200);
			addKpiToMap(dom, "DDIKpiDOMPortCurrent", false, 0, 5, 0, 200);
			addKpiToMap(dom, "DDIKpiDOMPortTxPower", false, 0, 5, -100, 100);
			addKpiToMap(dom, "DDIKpiDOMPortRxPower", false, 0, 5, -100, 100);
		}

		return kpiInterfaceDefinitionMap;
	}

	/**
	 * Cache lookup used whenever a method needs the session's monitor. It returns null when the
	 * session has no map, because it was never added, was cleared or has expired, or when the OID
	 * is not in the map. It never loads from storage.
	 */
	private MonitorObject getMonitorObject(String sessionID, String monitorID) {
		Map<String, MonitorObject> monitorMap = monitorCache.get(sessionID);
		if (monitorMap != null) {
			return monitorMap.get(monitorID);
		}
		return null;
	}

	/**
	 * Instantiates the monitor's worker class through reflection, which needs a public no-argument
	 * constructor, and lists the attribute definitions of the unconfigured worker as name to
	 * display name. A missing monitor or any class failure gives an empty map.
	 */
	private Map<String, String> getOpenStackAttrMap(String sessionID, String monitorID, String monitorType) {
		Map<String, String> attrMap = Maps.newHashMap();

		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			IPollingWorker delegateWorker = (IPollingWorker) Class.forName( //
					monitor.getWorkerClass()).newInstance();
			Map<String, IPollingAttributeDef> attrDefs = delegateWorker.createAttributeDefs();
			for (IPollingAttributeDef def : attrDefs.values()) {
				attrMap.put(def.getName(), def.getDisplayName());
			}
		} catch (Exception e) {
			LOG.error("Error getting attribute map", e);
		}

		return attrMap;
	}
	
	/**
	 * Same as getOpenStackAttrMap, except that a stored monitor's worker config is applied to the
	 * worker first, so createAttributeDefs runs on a configured worker; new monitors get the
	 * unconfigured set.
	 */
	private Map<String, String> getVNFAttrMap(String sessionID, String monitorID) {
		Map<String, String> attrMap = Maps.newHashMap();

		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			IPollingWorker delegateWorker = (IPollingWorker) Class.forName( //
					monitor.getWorkerClass()).newInstance();
			if (!monitor.isNew()) {
				OWBaseBean nfvConfig = (OWBaseBean) monitor.getWorkerConfig();
				delegateWorker.configure(nfvConfig);
			}
			Map<String, IPollingAttributeDef> attrDefs = delegateWorker.createAttributeDefs();
			for (IPollingAttributeDef def : attrDefs.values()) {
				attrMap.put(def.getName(), def.getDisplayName());
			}
		} catch (Exception e) {
			LOG.error("Error getting attribute map", e);
		}

		return attrMap;
	}

	/**
	 * Returns the OID-to-name map of one QOS type, fetched from QOSMonitorHelper the first time
	 * for that type and kept in qosOidMap. The entry is written back on every call, so a type for
	 * which the helper returned null is fetched again each time.
	 */
	private Map<String, String> getQOSAttrMap(String monitorType) {
		if (qosOidMap == null) {
			qosOidMap = Maps.newHashMap();
		}
		Map<String, String> oidMap = qosOidMap.get(monitorType);
		if (oidMap == null) {
			oidMap = QOSMonitorHelper.getOidMap(monitorType);
		}
		qosOidMap.put(monitorType, oidMap);
		return oidMap;
	}

	/**
	 * Converts a QOS worker config into the transport model through
	 * MonitorFunctions.QOSConfig().to with the type ID. Any error is logged and gives empty
	 * params.
	 */
	private SimpleModelParams<QOSConfiguration> getQOSConfig(String sessionID, String monitorID) {
		SimpleModelParams<QOSConfiguration> params = new SimpleModelParams<QOSConfiguration>();
		try {

			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("QOSMonitor")) {
					QOSMonitorConfig qosConfig = (QOSMonitorConfig) monitor.getWorkerConfig();
					QOSConfiguration config;
					config = MonitorFunctions.QOSConfig().to(qosConfig, monitorType);
					if (config != null) {
						params.setModel(Lists.newArrayList(config));
					}
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (Throwable e) {
			LOG.error("Error getting QOS config", e);
		}

		return params;
	}

	/**
	 * Derives the range text of a threshold attribute from its combine count and type. A negative
	 * value in either gives an empty string, and a count of 0 or 1 gives per interval. Otherwise
	 * type 0 or 1 picks message 11 or 12 of PM_MONITOR_THRESHOLD_COMBINE_TYPES with the count
	 * substituted, and any other type gives an empty string. Example: count 3 with type 1 gives
	 * message 12 with 3 inserted.
	 */
	private String getRangeCheck(MonitorThresholdAttribute attr) {
		int combineCount = attr.getCombineCount();
		int combineType = attr.getCombineType();
		if (combineCount > -1 && combineType > -1) {
			if (combineCount <= 1) {
				return "per interval";
			} else if (combineType == 0) {
				return OWMSGQuery.fetchMessageWithSubstitution("PM_MONITOR_THRESHOLD_COMBINE_TYPES", 11L, //
						new String[] { "" + combineCount });
			} else if (combineType == 1) {
				return OWMSGQuery.fetchMessageWithSubstitution("PM_MONITOR_THRESHOLD_COMBINE_TYPES", 12L, //
						new String[] { "" + combineCount });
			}
		}
		return "";
	}

	/**
	 * Fetches the RPM OID-to-name map from RPMMonitorHelper on first use and keeps it for this
	 * instance.
	 */
	private Map<String, String> getRPMAttrMap() {
		if (rpmOidMap == null) {
			rpmOidMap = RPMMonitorHelper.getOidMap();
		}
		return rpmOidMap;
	}

	/**
	 * Reports the names of an RPM monitor's SNMP definitions as attribute IDs, with the same error
	 * pattern as the other typed readers.
	 */
	private SimpleModelParams<MonitorConfig> getRPMConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<MonitorConfig>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("RPMMonitor")) {
					SNMPMonitorConfig rpmConfig = (SNMPMonitorConfig) monitor.getWorkerConfig();
					if (rpmConfig != null) {
						List<String> attributeIDs = Lists.newArrayList();
						ArrayList<SNMPDataType> defs = rpmConfig.getSNMPDefs();
						if (defs != null) {
							for (SNMPDataType dataType : defs) {
								attributeIDs.add(dataType.getName());
							}
						}
						MonitorConfig config = new MonitorConfig();
						config.setAttributeIDs(attributeIDs);
						params.setModel(Lists.newArrayList(config));
					}
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (ConfigurationException e) {
			LOG.error("Error getting rpm config", e);
		}

		return params;
	}

	/**
	 * Asks the VNF worker config binding for the monitor's attribute IDs. Only a binding that
	 * implements IMonitorWorkerConfig740 can answer; otherwise the params stay empty.
	 */
	private SimpleModelParams<MonitorConfig> getNFVConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<MonitorConfig>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("VNFMonitor")) {
					IMonitorWorkerConfig workerConfig = Factory.getNamedInstance(IMonitorWorkerConfig.class,
							VNF_MONITOR);
					if (workerConfig instanceof IMonitorWorkerConfig740) {
						List<String> attributeIDs = ((IMonitorWorkerConfig740) workerConfig).getAttributeIDs(monitor);
						MonitorConfig config = new MonitorConfig();
						config.setAttributeIDs(attributeIDs);
						params.setModel(Lists.newArrayList(config));
					}
				} else {
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				}
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
			}
		} catch (ConfigurationException e) {
			LOG.error("Error getting rpm config", e);
		}

		return params;
	}

	/**
	 * Copies the attribute IDs of a BasicMonitorConfig. Other or missing worker configs and a
	 * missing monitor give empty params with no error, unlike the typed readers.
	 */
	private SimpleModelParams<MonitorConfig> getBasicMonitorConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<MonitorConfig>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				IOWBaseBean cfg = monitor.getWorkerConfig();
				if (cfg != null && cfg instanceof BasicMonitorConfig) {
					BasicMonitorConfig simpleCfg = (BasicMonitorConfig) cfg;
					List<String> attributeIDs = Lists.newArrayList();
					for (Object o : simpleCfg.getAttributeIDs()) {
						attributeIDs.add((String) o);
					}
					MonitorConfig config = new MonitorConfig();
					config.setAttributeIDs(attributeIDs);
					params.setModel(Lists.newArrayList(config));
				}
			}
		} catch (ConfigurationException e) {
			LOG.error("Error getting monitor config", e);
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Error getting monitor config"));
		}

		return params;
	}

	/**
	 * Turns the model's target selections into MonitorTargetNP rows: one per group, one per
	 * equipment OID, and one per subject key value of each advanced target. Equipment that is
	 * itself an EquipmentManager is its own manager. Other equipment gets its manager filled in
	 * afterwards from the association helper's root map in one batch call.
	 */
	private List<MonitorTargetNP> getTargetList(Monitor model) {
		List<MonitorTargetNP> list = Lists.newArrayList();

		Map<String, MonitorTargetNP> childTargets = Maps.newHashMap();
		// add group targets
		for (String oid : model.getGroups()) {
			MonitorTargetNP np = new MonitorTargetNP();
			np.setSubjectOID(oid);
			list.add(np);
		}

		// add equipment targets
		for (String oid : model.getEquipment()) {
			MonitorTargetNP np = new MonitorTargetNP();
			np.setSubjectOID(oid);

			// EntityTypeLookup resolves the OID's type with Equipment as the second argument, and
			// only EquipmentManager counts as a manager.
			if (EntityTypeLookup.getTypeForOID(oid, "Equipment").equals("EquipmentManager")) {
				np.setEquipMgrOID(oid);
			} else {
				childTargets.put(oid, np);
			}
			list.add(np);
		}

		List<MonitorTarget> targetList = model.getTargets();

		// TOS lookups happen only for the same type ID as SLA_TYPE and only while TOS is enabled.
		// SLA data is fetched once per manager and cached in targetDataMap for the rest of the
		// loop.
		boolean isTOSEnabled = model.getTypeID().equals("DDCSCO:IPSLAMonitor") && isTOSEnabled();
		IPSLAPollingHelper helper = null;
		Map<String, Map<String, TargetDeviceData>> targetDataMap = Maps.newHashMap();

		// add advanced targets
		if (CollectionUtils.isNotEmpty(targetList)) {
			for (MonitorTarget target : targetList) {
				// A target with key value objects yields one row per value, each with its own
				// domain ID and override flag.
				if (target.getKeyValues().size() > 0) {
					for (MonitorKeyValue keyValue : target.getKeyValues()) {
						MonitorTargetNP np = new MonitorTargetNP();
						np.setEquipMgrOID(target.getEquipmentMgrOID());
						np.setSubjectOID(target.getSubjectOID());
						np.setSubjectKeyValue(keyValue.getValue());
						np.setSubjectKeyType(target.getSubjectKeyType());
						np.setDomainID(keyValue.getDomainID());
						try {
							np.setOverrideDomainID(keyValue.isOverrideDomainID());
							if (isTOSEnabled) {
								if (helper == null) {
									helper = new IPSLAPollingHelper();
								}
								Map<String, TargetDeviceData> ddMap = targetDataMap.get(target.getEquipmentMgrOID());
								if (ddMap == null) {
									ddMap = helper.getSLANames(target.getEquipmentMgrOID(), IPSLA_BASE_TYPES);
									if (ddMap != null) {
										targetDataMap.put(target.getEquipmentMgrOID(), ddMap);
									}
								}
								if (ddMap != null) {
									TargetDeviceData dd = ddMap.get(keyValue.getValue());
									if (dd != null) {
										np.setSubjectKeyProperty(dd.getSubjectKeyProperty());
									}
								}
							}
						} catch (Exception e) {
							// Failures while looking up SLA data are logged only at debug level.
							// The row is still added, just without a subject key property.
							if (LOG.isDebugEnabled()) {
								LOG.debug("Error", e);
							}
						}
						list.add(np);
					}
				} else {
					// Targets without key value objects fall back to the subject key string, split
					// on a comma followed by a space. Example: 10, 20 becomes two rows with keys
					// 10 and 20, and an empty string adds no rows.
					String subjectKeyValue = target.getSubjectKeyValue();
					if (StringUtils.isNotEmpty(subjectKeyValue)) {
						String[] values = subjectKeyValue.split(", ");
						for (String value : values) {
							MonitorTargetNP np = new MonitorTargetNP();
							np.setEquipMgrOID(target.getEquipmentMgrOID());
							np.setSubjectOID(target.getSubjectOID());
							np.setSubjectKeyValue(value);
							np.setSubjectKeyType(target.getSubjectKeyType());
							list.add(np);
						}
					}
				}
			}
		}
		// childTargets holds the same MonitorTargetNP objects that are already in list, so setting
		// the manager OID here updates the rows being returned.
		if (childTargets.size() > 0) {
			try {
				IAssociationHelper54 hassocHelper = AssociationUtilFactory.createAssociationHelper(engine);
				Map<String, String> child2root = hassocHelper.getRootMap(Lists.newArrayList(childTargets.keySet()));
				if (child2root != null) {
					Iterator<Map.Entry<String, MonitorTargetNP>> iter = childTargets.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, MonitorTargetNP> entry = iter.next();
						String topOID = child2root.get(entry.getKey());
						if (topOID != null) {
							entry.getValue().setEquipMgrOID(topOID);
						} else {
							// A row whose subject has no root keeps a null manager OID, as do all
							// such rows when the association lookup throws.
							LOG.trace("No HAssoc root found for target subjectOID: " + entry.getKey());
						}
					}
				}
			} catch (Exception e) {
				LOG.error("Failed to resolve targets to EquipMgr(s)", e);
			}
		}
		return list;
	}

	/**
	 * True only for a non-empty OID whose class, resolved from the OID, is Group or a subclass of
	 * it. OIDs accepted by PMUtil.isHibernateOID and OIDs whose class cannot be loaded count as
	 * non-groups.
	 */
	private boolean isGroupOID(String oid) {

		if (StringUtils.isNotEmpty(oid)) {
			if (PMUtil.isHibernateOID(oid)) {
				return false;
			} else {
				String className = OWOID.getFullClassName(oid);
				try {
					Class myClass = OWUtility.forName(className);

					if (!Group.class.isAssignableFrom(myClass)) {
						return false;
					} else {
						return true;
					}
				} catch (Exception e) {
					LOG.error("Exception", e);
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Copies a calculation model onto an inventory object, including its OID. The type is stored
	 * as its code name from the calculation type table, which is loaded on first use; a type
	 * missing from that table stores null.
	 */
	private void toCalcInvObject(MonitorCalculationObject invObject, MonitorCalculation model) {
		Transform.toInvObject(invObject, model);
		invObject.setOID(model.getOID());

		// Example: a max value of 0 or -5 is stored as null and 50 is stored as 50;
		// fromCalcInvObject reads null back as 0.
		Integer maxval = (model.getMaxValue() > 0) ? new Integer(model.getMaxValue()) : null;
		invObject.storeProperty("PMMonitorCalculation_MaxValue", maxval);
		if (calcTypeMap == null) {
			calcTypeMap = invUtil.getCodeNames(IMonitorDefs.MONITOR_CALCULATION_TYPE_TABLE, //
					"PM_MONITOR_CALCULATION_TYPES");
		}
		invObject.storeProperty("PMMonitorCalculation_Type", calcTypeMap.get(model.getType()));
	}

    /**
     * Copies a condition model and, when it has criteria, stores them as a where clause: the
     * criteria are mapped against the monitor's entity type, group criteria have
     * updateAttributeNames applied with (' ', '~'), the reverse of the read side in
     * fromMonitorInvObject, and the result is deflated. No criteria, or a null mapping, stores no
     * where clause.
     */
    private void toConditionInvObject(MonitorConditionObject invObject, MonitorCondition model, InvEntityTypeNPC entityTypeNPC) {
        Transform.toInvObject(invObject, model);

        FilterCriteriaBase criteria = model.getFilterCriteria();
        if(criteria != null) {
            InvFilterCriteriaBaseNPC criteriaNPC = FilterCriteriaAdapter.transform(entityTypeNPC, criteria);
            if(criteriaNPC != null) {
                if (criteriaNPC instanceof InvFilterCriteriaGroupNPC) {
                    MonitorFilterHelper.updateAttributeNames(
                        (InvFilterCriteriaGroupNPC) criteriaNPC, ' ', '~');
                }

                String wc = invUtil.deflateWhereClause(criteriaNPC);
                invObject.storeProperty("PMMonitorCondition_ConditionCriteria", wc);
            }
        }
    }

    /**
     * Copies the threshold attribute model and stores its combine type as the code name from the
     * combine type table, which is loaded on first use.
     */
    private void toThresholdAttrInvObject(MonitorThresholdAttrObject invObject, MonitorThresholdAttribute model) {
        Transform.toInvObject(invObject, model);
        if(thresholdAttrTypeMap == null) {
            thresholdAttrTypeMap =
                invUtil.getCodeNames(IMonitorDefs.MONITOR_THRESHOLD_COMBINE_TYPE_TABLE,
                    "PM_MONITOR_THRESHOLD_COMBINE_TYPES");
        }

        invObject.storeProperty("PMMonitorAttrThreshold_CombineType", thresholdAttrTypeMap.get(model.getCombineType()));
    }

    /**
     * Inverse of fromMonitorConfig: copies the availability settings and replaces the SNMP
     * definitions with converted ones. A null definition list throws inside the try and is only
     * logged, and the settings copied before it stay changed.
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
            cfg.setSNMPDefs((ArrayList) types);
        } catch (Throwable t) {
            LOG.error("Error", t);
        }
    }

    /**
     * Copies the model's properties onto the monitor, stores the polling units explicitly and then
     * rebuilds the conditions. saveMonitor calls it after targets and filters are set.
     */
    private void toMonitorInvObject(MonitorObject invObject, Monitor model) {
        Transform.toInvObject(invObject, model);
        invObject.storeProperty("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits", model.getPollingIntervalUnits());

        updateConditions(invObject, model);
    }

    /**
     * Inverse of fromSNMPDataType: a column attribute becomes an SNMPColumnType with row
     * identifier, foreign key and recursively converted index types, and a null index list gives
     * an empty vector. Null in gives null out.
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

    /**
     * Writes one interval to its threshold object: OID, severity code, threshold and bounds in the
     * INT or DBL properties chosen by the interval's integer flag, and the color. A bound equal to
     * Integer.MIN_VALUE is stored as null.
     */
    private void toThresholdInvObject(MonitorThresholdObject invObject, MonitorThresholdInterval interval) {
        Transform.toInvObject(invObject, interval);
        invObject.setOID(interval.getOid());

        if(severityTypeMap == null) {
            severityTypeMap =
                invUtil.getCodeNames(INotificationDefs.SEVERITY_TABLE, "RC_EventDefinition_Severity");
        }
        invObject.storeProperty("PMMonitorThreshold_Severity", severityTypeMap.get(interval.getSeverity()));

        if(interval.isIntAttribute()) {
            invObject.storeProperty("PMMonitorThreshold_ThresholdINT", interval.getThresholdInt());
            Integer val = interval.getLowerBoundaryInt();
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_LowerBoundaryINT", val);

            val = interval.getUpperBoundaryInt();
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_UpperBoundaryINT", val);
        } else {
            invObject.storeProperty("PMMonitorThreshold_ThresholdDBL", interval.getThresholdDouble());

            Double val = interval.getLowerBoundaryDouble();
            // The Double is compared numerically with Integer.MIN_VALUE. Example: a lower bound of
            // -2147483648.0 is stored as null, while -2147483647.0 is stored as given.
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_LowerBoundaryDBL", val);

            val = interval.getUpperBoundaryDouble();
            if(val == Integer.MIN_VALUE) val = null;
            invObject.storeProperty("PMMonitorThreshold_UpperBoundaryDBL", val);
        }

        // The Color(int) constructor reads the value as opaque RGB, so any alpha bits in the
        // model's color are not kept.
        Color color = new Color(interval.getColor());
        invObject.storeProperty("PMMonitorThreshold_Color", color);
    }

    /**
     * Rebuilds the monitor's conditions from the model, keyed by trimmed condition name. Each
     * model condition becomes a fresh MonitorConditionObject, contained conditions whose key is
     * not among those names are removed, and every new object is passed to updateContained. Two
     * model conditions with the same trimmed name collapse into the last one, and the trimmed name
     * is written back into the model condition.
     */
    private void updateConditions(MonitorObject invObject, Monitor model) {
        Map<String, ?> contained = Maps.newHashMap();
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
     * Replaces a COS monitor's SNMP definitions with column types created for those selected OIDs
     * that appear in the COS OID map, then notifies the monitor. getCOSAttrMap runs first so that
     * cosOidMap is filled; unknown OIDs are dropped without an error.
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
                    monitor.attributeDefsChanged(null);
                } else {
                    params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
                }
            } else {
                params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "monitor object is null"));
            }
        } catch(ConfigurationException e) {
            LOG.error("Error updating COS config", e);
        }

        return params;
    }

    /**
     * Stores the selected attribute IDs, unfiltered, as the IPSLA config's jitter OID list and
     * notifies the monitor. A null ID list throws outside the ConfigurationException handler and
     * reaches the caller.
     */
    private BaseOutParams updateIPSLAConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                if (monitorType.contains("IPSLA")) {
                    IPSLAMonitorConfig ipslaConfig= (IPSLAMonitorConfig) monitor.getWorkerConfig();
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
     * Builds the monitor-to-subscription map once from qosMonitors, so it must run after
     * updateQOSMonitors. If qosMonitors was still null at that moment, the map stays empty for the
     * life of this instance.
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
     * Loads the enabled monitors whose type ID matches *QOS* once per instance. Later calls keep
     * the first result, even one left empty by a query error.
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
                if(LOG.isDebugEnabled())LOG.debug("No enabled QOS monitors found");
            }catch(Exception e) {
                LOG.error("Error getting qos monitors", e);
            }
        }
    }

    /**
     * Replaces an RPM monitor's SNMP definitions with data types created from the names found
     * under the selected keys in the RPM OID map; keys not in the map are dropped. It then
     * notifies the monitor.
     */
    private BaseOutParams updateRPMConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                if (monitorType.contains("RPMMonitor")) {
                    SNMPMonitorConfig rpmConfig = (SNMPMonitorConfig) monitor.getWorkerConfig();
                    rpmConfig.setSNMPDefs(Lists.<SNMPDataType>newArrayList());
                    getRPMAttrMap();

                    java.util.List<String> selected = config.getAttributeIDs();
                    if (selected != null) {
                        for (String oid : selected) {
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

    /**
     * Hands the selected IDs to the VNF worker config binding. A false result gives GET_FAILED,
     * and a binding that is not IMonitorWorkerConfig740 changes nothing and reports success.
     */
    private BaseOutParams updateNFVConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
                if (monitorType.contains("VNFMonitor")) {
                    java.util.List<String> selected = config.getAttributeIDs();
                    IMonitorWorkerConfig workerConfig = Factory.getNamedInstance(IMonitorWorkerConfig.class, VNF_MONITOR);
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

    /**
     * Clears the attribute ID list of a BasicMonitorConfig and adds the selected IDs, then sets
     * the config back and notifies the monitor. Other worker config types are left alone without
     * an error.
     */
    private BaseOutParams updateBasicMonitorConfig(String sessionID, String monitorID, MonitorConfig config) {
        BaseOutParams params = new BaseOutParams();
        try {
            MonitorObject monitor = getMonitorObject(sessionID, monitorID);
            if (monitor != null) {
                IOWBaseBean cfg = monitor.getWorkerConfig();
                if(cfg instanceof BasicMonitorConfig) {
                    BasicMonitorConfig simpleConfig = (BasicMonitorConfig)cfg;

                    java.util.List attrs = simpleConfig.getAttributeIDs();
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
     * Syncs the intervals. Each model interval updates its contained object, or gets a newly
     * created one. Handled OIDs are struck from the list of existing ones, and whatever remains is
     * removed. Example: existing A and B with model intervals A and one new interval give update
     * A, create C and remove B.
     */
    private void updateThresholdIntervals(MonitorThresholdAttrObject attrObj, MonitorThresholdAttribute attr) {
        List<String> thresholdOIDs = attrObj.getContainedThresholdOIDs();
        for(MonitorThresholdInterval interval : attr.getIntervals()) {
            MonitorThresholdObject thresholdObj = null;
            if(interval.getOid() != null)
                thresholdObj = (MonitorThresholdObject) attrObj.getContained("ContainedThresholdIntervals", interval.getOid());

            if(thresholdObj == null) {
                thresholdObj = (MonitorThresholdObject)attrObj.createContained("ContainedThresholdIntervals");
                // The created object's OID is written into the model before conversion, so
                // toThresholdInvObject, which copies the model's OID onto the object, keeps that
                // same OID.
                interval.setOid(thresholdObj.getOID());
            }
            toThresholdInvObject(thresholdObj, interval);
            attrObj.updateContained("ContainedThresholdIntervals", thresholdObj);
            thresholdOIDs.remove(interval.getOid());
        }

        // remove any old
        for(String oid : thresholdOIDs) {
            attrObj.removeContained("ContainedThresholdIntervals", oid);
        }
    }
}
