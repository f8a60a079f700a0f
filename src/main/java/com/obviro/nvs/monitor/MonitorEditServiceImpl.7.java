package com.obviro.nvs.monitor;

import com.obviro.assure.common.EntityTypeLookup;
import com.obviro.broadscope.monitor.BasicMonitorConfig;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.TargetDeviceData;
import com.obviro.broadscope.monitor.calculation.MonitorCalculationObject;
import com.obviro.broadscope.monitor.ipsla.IPSLAPollingHelper;
import com.obviro.broadscope.monitor.qos.QOSMonitorConfig;
import com.obviro.broadscope.monitor.qos.QOSMonitorHelper;
import com.obviro.broadscope.monitor.rpm.RPMMonitorHelper;
import com.obviro.broadscope.monitor.snmp.SNMPDataType;
import com.obviro.broadscope.monitor.snmp.SNMPMonitorConfig;
import com.obviro.broadscope.performance.PMUtil;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig740;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.common.utility.OWUtility;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.Transform;
import com.obviro.nvsi.monitor.IMonitorDefs;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCalculation;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.MonitorKeyValue;
import com.obviro.nvsi.monitor.model.MonitorTarget;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.QOSConfiguration;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.polling.IPollingWorker;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import com.obviro.redcell.inventory.group.Group;
import com.obviro.redcell.rci.assocframework.AssociationUtilFactory;
import com.obviro.redcell.rci.assocframework.IAssociationHelper54;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.monitor.MonitorTargetNP;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWBaseBean;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Edits monitors per session. The monitor cache is static, so it is shared by every instance. The
 * RPM, QOS and calculation-type lookups are cached per instance.
 */
public class MonitorEditServiceImpl implements IMonitorEditService {

	static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);

	// monitors being edited, keyed by session ID and then by monitor ID
	private static final Map<String, Map<String, MonitorObject>> monitorCache = ExpiringMap.builder()
			.expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(30, TimeUnit.MINUTES).build();

	/**
	 * Name of the factory instance used to get the VNF worker config.
	 */
	private static String VNF_MONITOR = "NFV:VNFMonitor";

	@Inject
	IOWRuleEngineClient engine;

	@Inject
	IInventoryUtil56 invUtil;

	private Map<?, ?> calcTypeMap;

	private static Map<String, Map<String, KPIDataType>> kpiMonitorDefinitionMap = null;

	private static Map<String, Map<String, KPIDataType>> kpiInterfaceDefinitionMap = null;

	private Map<String, String> rpmOidMap = null;

	private Map<String, Map<String, String>> qosOidMap = null;

	/**
	 * Builds each known type's KPI map once and keeps it in a static map shared by all instances.
	 * An unknown type is not cached and gives {"Attributes": null}. A null monitorType throws
	 * NullPointerException.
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

		// A new wrapper is made on each call, but the inner KPI map is the shared cached one.
		Map<String, Map<String, KPIDataType>> retMap = Maps.newHashMap();
		retMap.put("Attributes", kpiMap);
		return retMap;

	}

	/**
	 * Built once and shared statically. It has a single "DOM" group, which is filled after it is
	 * put into the outer map, through the same reference.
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
	 * Returns null when the session has no cached monitors or lacks this ID. The cache expires
	 * entries 30 minutes after last access.
	 */
	private MonitorObject getMonitorObject(String sessionID, String monitorID) {
		Map<String, MonitorObject> monitorMap = monitorCache.get(sessionID);
		if (monitorMap != null) {
			return monitorMap.get(monitorID);
		}
		return null;
	}

	/**
	 * monitorType is not used. The worker is created through its no-arg constructor and is not
	 * configured. Any failure, including a missing monitor, is logged and gives an empty map.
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
	 * For a saved monitor the worker is configured with its stored config before listing
	 * attributes. A new monitor lists the unconfigured worker's defaults.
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
	 * The result is cached per monitor type on this instance. A null from the helper is stored but
	 * looked up again on the next call.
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
	 * Because Throwable is caught, a failure, such as a null type property, returns params with
	 * neither model nor error response. The type check is a substring match on "QOSMonitor".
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
	 * Negative count or type gives "". A count of 0 or 1 gives "per interval". Otherwise type 0 or
	 * 1 selects message 11 or 12 with the count substituted, so count 3 and type 0 gives message
	 * 11 with "3". Any other type gives "".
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
	 * Loaded once per instance. Later changes in the helper are not seen.
	 */
	private Map<String, String> getRPMAttrMap() {
		if (rpmOidMap == null) {
			rpmOidMap = RPMMonitorHelper.getOidMap();
		}
		return rpmOidMap;
	}

	/**
	 * Attribute IDs are the names of the SNMP defs. A null config gives params with no model and
	 * no error. Null defs give an empty ID list.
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
	 * Only an IMonitorWorkerConfig740 named by VNF_MONITOR can list attribute IDs. Any other
	 * instance leaves params with no model and no error.
	 */
	private SimpleModelParams<MonitorConfig> getNFVConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<MonitorConfig>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("VNFMonitor")) {
					IMonitorWorkerConfig workerConfig = (IMonitorWorkerConfig) Factory.getNamedInstance(IMonitorWorkerConfig.class,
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
	 * The monitor type is not checked. A monitor whose config is not a BasicMonitorConfig, or is
	 * absent, gives empty params without an error.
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
					// Every attribute ID must be a String. The ClassCastException from any other
					// element is not caught here.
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
	 * Builds targets in the order groups, equipment, advanced targets. The model's group,
	 * equipment and typeID values, and each target's key values, must be non-null or this throws.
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

			if (EntityTypeLookup.getTypeForOID(oid, "Equipment").equals("EquipmentManager")) {
				np.setEquipMgrOID(oid);
			} else {
				// Non-manager equipment gets its EquipMgr OID later, from the association root
				// lookup below.
				childTargets.put(oid, np);
			}
			list.add(np);
		}

		List<MonitorTarget> targetList = model.getTargets();

		// TOS key properties are looked up only for IPSLA monitors.
		boolean isTOSEnabled = model.getTypeID().equals("DDCSCO:IPSLAMonitor") && isTOSEnabled();
		IPSLAPollingHelper helper = null;
		Map<String, Map<String, TargetDeviceData>> targetDataMap = Maps.newHashMap();

		// add advanced targets
		if (CollectionUtils.isNotEmpty(targetList)) {
			for (MonitorTarget target : targetList) {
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
								// SLA names are fetched once per equipment manager within this
								// call. A null result is not cached, so it is fetched again for
								// the next key value.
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
							if (LOG.isDebugEnabled()) {
								LOG.debug("Error", e);
							}
						}
						list.add(np);
					}
				} else {
					String subjectKeyValue = target.getSubjectKeyValue();
					if (StringUtils.isNotEmpty(subjectKeyValue)) {
						// Splits only on comma followed by a space. "eth0, eth1" gives two
						// targets, while "eth0,eth1" stays one value.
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
		if (childTargets.size() > 0) {
			try {
				IAssociationHelper54 hassocHelper = AssociationUtilFactory.createAssociationHelper(engine);
				Map<String, String> child2root = hassocHelper.getRootMap(Lists.newArrayList(childTargets.keySet()));
				if (child2root != null) {
					// The entries hold the same MonitorTargetNP objects already added to the list,
					// so setting the root here updates the returned list in place. A child with no
					// root, or a failed lookup, keeps a null EquipMgr OID.
					Iterator<Map.Entry<String, MonitorTargetNP>> iter = childTargets.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, MonitorTargetNP> entry = iter.next();
						String topOID = child2root.get(entry.getKey());
						if (topOID != null) {
							entry.getValue().setEquipMgrOID(topOID);
						} else {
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
	 * Null or empty OIDs and Hibernate OIDs are never groups. Otherwise the OID's class must load
	 * and be a Group subtype. A load failure is logged and returns false.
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
	 * OID and properties are set after the generic transform, so these values are the ones left on
	 * the object.
	 */
	private void toCalcInvObject(MonitorCalculationObject invObject, MonitorCalculation model) {
		Transform.toInvObject(invObject, model);
		invObject.setOID(model.getOID());

		// Only a positive max value is stored. 0 or a negative value is stored as null.
		Integer maxval = (model.getMaxValue() > 0) ? new Integer(model.getMaxValue()) : null;
		invObject.storeProperty("PMMonitorCalculation_MaxValue", maxval);
		// The code-name table is read once per instance, on first use.
		if (calcTypeMap == null) {
			calcTypeMap = invUtil.getCodeNames(IMonitorDefs.MONITOR_CALCULATION_TYPE_TABLE, //
					"PM_MONITOR_CALCULATION_TYPES");
		}
		invObject.storeProperty("PMMonitorCalculation_Type", calcTypeMap.get(model.getType()));
	}

}
