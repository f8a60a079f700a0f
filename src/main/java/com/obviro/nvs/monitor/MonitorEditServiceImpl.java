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

/**
 * Monitor edits are held per session in a static cache, so every instance of this service sees the
 * same in-progress monitors.
 */
public class MonitorEditServiceImpl implements IMonitorEditService {
	static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);

	/**
	 * Keyed by session ID, then by monitor OID. A session's entry expires 30 minutes after it was
	 * last read or written, and its unsaved edits go with it.
	 */
	private static final Map<String, Map<String, MonitorObject>> monitorCache = ExpiringMap.builder()
	.expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(30L, TimeUnit.MINUTES).build();
	
	private static final int MINUTES = 2;
	private static final int HOURS = 3;
	private static final String ENTITY_TYPE_NAME = "MonitorInstanceEntityType";
	private static final String IPSLA = "ipsla";
	private static final String ETHERNET_SLA = "ipslaeth";
	private static final String COS = "cos";
	private static final String RPM = "rpm";
	private static final String QOS = "QOS";
	private static final String VNF = "vnf";
	private static final String VRF_KEY = "com.obviro.broadscope.dsi.VRF";
	
	private static final Set<Integer> IPSLA_BASE_TYPES = Sets.newHashSet(
			1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,21,22,25);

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
	
	
	private Map<?,?> calcTypeMap;		
	private Map<?,?> thresholdAttrTypeMap;
	private Map<?,?> severityTypeMap;
	
	private String columnTypeInstance = "@ifIndex";
	private boolean mibsLoaded = false;
	private List<MibFile> mibs;
	
	/**
	 * These are static and filled lazily, so they are built once and then shared by all instances.
	 */
	private static Map<String, Map<String, KPIDataType>> kpiDefinitionMap = null;
	private static Map<String, Map<String, KPIDataType>> kpiMonitorDefinitionMap = null;
	private static Map<String, Map<String, KPIDataType>> kpiInterfaceDefinitionMap = null;
	private static Map<String, Map<String, KPIDefinition>> kpiAvailMap = null;
	private static Map<String, Map<String, KPIDefinition>> kpiAvailInterfaceMap = null;
	
	private Map<String,String> ipSLAoidMap = null;
	private Map<String,String> ethSLAoidMap = null;
	private Map<String, String> cosOidMap = null;
	private Map<String, String> rpmOidMap = null;
	private Map<String, Map<String, String>> qosOidMap = null;
	private Map<String,String> qosMonitors = null;
	private Map<String,String> monitorToSubscription = null;

	
	private OWLicenseServer licenseServer;
	
	@Override
	public String addMonitor(String sessionID, String oid) {
		String monitorOID = oid;
		try {
			
			MonitorObject monitor;
			
			if (monitorOID == null) {
				
				// No OID means a new monitor, which starts with type PM:ICMPMonitor until the
				// editor changes it.
				monitor = (MonitorObject)invObjMgr.createInvObject("PMMonitor");
				monitor.storeProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID", "PM:ICMPMonitor");//default type
			}
			else {
				
				monitor = (MonitorObject)invObjMgr.getInvObject("PMMonitor", monitorOID);
			
			}
			
			// The session's map is created on first use.
			Map<String,MonitorObject> monitorMap = monitorCache.get(sessionID);
			if (monitorMap == null) {
				monitorMap = Maps.newHashMap();
				monitorCache.put(sessionID, monitorMap);
			}
			// This replaces any earlier cached object for this OID and discards its unsaved edits.
			monitorMap.put(monitorOID, monitor);
			
		} catch (Exception e) {
			LOG.error("Error adding monitor", e);
		}
		
		return monitorOID;
	}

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
	
	@Override
	public BaseOutParams clearMonitorCache(String sessionID) {
		BaseOutParams params = new BaseOutParams();
		monitorCache.clear();
		return params;
	}

	@Override
	public BaseOutParams clearCalculations(String sessionID, String monitorID) {
		BaseOutParams params = new BaseOutParams();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			Map<String,MonitorCalculationObject> calculationObjectMap = 
				monitor.getContainmentMap("ContainedCalculations");
			
			// The keys are copied first so the loop does not iterate the containment map that
			// removeContained changes.
			List<String> oids = Lists.newArrayList(calculationObjectMap.keySet());
			
			for (String oid : oids) {
				monitor.removeContained("ContainedCalculations", oid);
			}
			
			calculationObjectMap = monitor.getContainmentMap("ContainedCalculations");
		}catch (Throwable t) {
			// Any failure, including an Error, is reported to the caller as GET_FAILED rather than
			// thrown.
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, t.getMessage(), t));
		}
		return params;
	}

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


	@Override
	public SimpleModelParams<Monitor> copyMonitor(String sessionID,
			String oid) {
		SimpleModelParams<Monitor> params = new SimpleModelParams<Monitor>();
		try {
			MonitorObject original = (MonitorObject)invObjMgr.getInvObject("PMMonitor", oid);
			
			MonitorObject monitorObj = original.copy(bom);
			
			// When copy yields nothing, the stored monitor itself is cached and edited under its
			// own OID.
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
				// The copy is cached under its own OID, so later calls must use the OID of the
				// returned monitor, not the source oid.
				monitorMap.put(monitorObj.getOID(), monitorObj);
				
				Monitor monitor = fromMonitorInvObject(monitorObj);
				// The monitor is marked new even on the fallback path, where the object is the
				// existing monitor.
				monitor.setNewMonitor(true);
				params.setModel(Lists.newArrayList(monitor));
			}
		}catch (Exception e) {
			LOG.error("Error getting monitor", e);
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
		}
		
		
		return params;
	}



	@Override
	public SNMPAttribute findSNMPAttribute(String oid) {
		// Returns null when no MIB node matches the OID. If filling a field fails, the partly
		// filled attribute is still returned.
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
				
				// An instance node supplies its own suffix. A column node gets columnTypeInstance
				// ("@ifIndex"), and anything else is treated as a scalar and gets ".0".
				if ((Object) node instanceof MibNodeInstance) {
					attr.setInstance(((MibNodeInstance) (Object) node).getInstanceAttribute());
				}
				else {
					
					// A null view type throws here and is caught below, leaving the instance
					// unset.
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
				
				// Every column attribute gets these same fixed names for its series and row
				// identifier.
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

	
	@Override
	public SimpleModelParams<ACLIConfig> getACLIConfig(String sessionID, String monitorID) {
		SimpleModelParams<ACLIConfig> params = new SimpleModelParams<ACLIConfig>();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				
				// Only ACMonitor types carry an ACLI worker config. Any other type gets
				// GET_FAILED.
				if (monitorType.contains("ACMonitor")) {
					ACMonitorConfigNP acliConfig = (ACMonitorConfigNP) monitor.getWorkerConfig();
					// A null worker config yields neither a model nor an error.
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
						// The config goes into the model before its metric list is set. The later
						// setters still reach the same object.
						params.setModel(Lists.newArrayList(config));
						List<String> monitorList = acliConfig.getMonitorList();
						if (monitorList == null) {
							// A missing monitor list means no metric is enabled.
							monitorList = Lists.newArrayList();
						}
						
						if (metricMap != null) {
							for (String key : metricMap.keySet()) {
								ACLIAttribute attr = new ACLIAttribute();
								attr.setName(key);
								attr.setEnabled(monitorList.contains(key));
								// The metric type is resolved from the stored integer code.
								IMonitorDefs.MetricType type = (IMonitorDefs.MetricType) IValueEnum.Resolver.resolve(IMonitorDefs.MetricType.class, metricMap.get(key));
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

	
	
	
	@Override
	public Map<String,String> getAttrNames(String sessionID, String monitorID) {
		Map<String,String> attrNameMap = Maps.newHashMap();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				// Maps attribute name to display name. On failure, the map holds whatever was
				// added before it.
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
	
	
	@Override
	public Map<String, Map<String, KPIDefinition>> getAvailableKPIs() {
		// Both maps are built on the first call and returned as they are afterwards, so later
		// definition changes are not picked up.
		if (kpiDefinitionMap == null) {
			getKpiDefinitionMap();
		}
		
		if (kpiAvailMap == null) {
			kpiAvailMap = Maps.newHashMap();
			return getKPIs(kpiDefinitionMap, kpiAvailMap);
		}
		else {
			return kpiAvailMap;
		}
	}
	
	@Override
	public Map<String, Map<String, KPIDefinition>> getAvailableKPIsForMonitor(
			String monitorType) {
		// Unlike the other two KPI lookups, this result is rebuilt on every call.
		Map<String, Map<String, KPIDataType>> defMap = getKpiDefinitionMapForMonitor(monitorType);
		
		Map<String, Map<String, KPIDefinition>> availMap = Maps.newHashMap();
		
		return getKPIs(defMap, availMap);
				
	}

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
				
				// A group with no displayable KPI is left out entirely.
				if (!defs.isEmpty()) {
					availMap.put(entry.getKey(), defs);
				}
				
			}
		} catch (Exception e) {
			// On error, availMap keeps the groups added so far. Callers that cache the map keep
			// that partial result.
			LOG.error("Error getting available kpis", e);
		}
		
		return availMap;

	}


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
					// Attributes that already have a threshold are skipped, so only unthresholded
					// ones are offered.
					if (!thresholdAttrMap.containsKey(def.getName())) {
						APMMetricInfo info = new APMMetricInfo();
						info.setAttributeID(def.getName());
						info.setDisplayName(def.getDisplayName());
						info.setComposite(def.isComposite());
						
						Number val = def.getMinValue();
						// -1.0 stands for no minimum or maximum defined.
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
	
	private static String VNF_MONITOR = "NFV:VNFMonitor";
	private static final String OS_SERVER = "osserver";
	private static final String SLA_TYPE = "DDCSCO:IPSLAMonitor";
	private static final String RPM_TYPE = "PM:RPMMonitor";
	private static List<String> vrfTypes = null;
	
	
	@Override
	public Map<String, String> getBasicMetrics(String monitorType) {
		Map<String,String> metrics = Maps.newHashMap();
		
		try {
			if (vrfTypes == null) {

				// The VRF monitor types are SLA_TYPE and RPM_TYPE.
				vrfTypes = Lists.newArrayList(SLA_TYPE,RPM_TYPE);
			}

			GetBasicMetricsParamSet metricsParams = new GetBasicMetricsParamSet();
			// The rule gets no monitor type. The type only decides which of the returned metrics
			// are kept.
			engine.callRule("com.obviro.broadscope.monitor.GetBasicMetrics", metricsParams);
			
			if (metricsParams.getMetricsMap() != null) {
				Map<String,String> map = metricsParams.getMetricsMap();
				// VRF monitor types get only the VRF metrics, all other types get the rest
				for (String key : map.keySet()) {
					// For "PM:RPMMonitor", only keys starting with VRF_KEY are kept. For
					// "PM:ICMPMonitor", only keys without that prefix are kept.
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
	
	@Override
	public List<InventoryMapping> getBasicMetricMappings(String sessionID, String monitorID) {
		List<InventoryMapping> result = Lists.newArrayList();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			Map<String,IPollingAttributeDef> attrDefs = getAttrMap(monitor);
			
			for (Map.Entry<String,String> entry : monitor.getBasicMetricMappings().entrySet()) {
				InventoryMapping mapping = new InventoryMapping(entry.getKey(), entry.getValue());
				// Mapping values are attribute names. A mapping whose attribute is not defined is
				// still returned, without an attribute name.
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


	@Override
	public BeanInfo getBeanInfo(String sessionID, String monitorID) {
		return getBeanInfo(sessionID, monitorID, true);
	}
	
	

}
