package com.obviro.nvs.monitor;
import com.obviro.broadscope.monitor.MonitorEquipState;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.MonitorTrendableAPI;
import com.obviro.broadscope.monitor.calculation.MonitorCalculationObject;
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
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IBinding;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.nvs.eventrules.EventRulesFilterHelper;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCalculation;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.ProscanConfig;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.changemgmt.CMMonitorConfigNP;
import com.obviro.redcell.changemgmt.GetProscanTargetsEvent;
import com.obviro.redcell.container.context.IContextHelper;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class MonitorEditServiceImpl implements
		IMonitorEditService {
	
	static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);
	
	@Inject IOWBOMClient bom;
	@Inject IOWRuleEngineClient engine;
	
	private final static String SLA = "SLA";
	private final static String TOS = "TOS";
	
	private static final String SUBJECTKEY_TYPE_QOS = "QOS";

	private Map<String, String> qosMonitors = null;
    private Map<String, String> monitorToSubscription = null;
	
	public BeanInfo getBeanInfo(String sessionID, String monitorID, boolean onlyNumeric) {
		BeanInfo beanInfo = new BeanInfo();

		try {

			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			// A missing monitor returns an empty BeanInfo, while a monitor with no attributes
			// returns null.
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
					
					// Attributes are keyed by name, so a repeated name keeps the last definition.
					attrList.put(def.getName(), 
							(EventRulesFilterHelper.getAttributeInfo(attr)));
					
				}
				
			}
			
			// With TOS enabled, two subject-key attributes are always added, so the attribute map
			// below is never empty and null is never returned.
			if (isTOSEnabled())
			{
				InvAttributeNPC attr = new InvAttributeNPC();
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
				
				IContextHelper contextHelper = (IContextHelper)Factory.getInstance(IContextHelper.class, 
						new Object[]{"MonitorInstanceEntityType"});
				beanInfo.setSupportedContextEntities(
						contextHelper.getSupportedContextEntityTypes());
				
				return beanInfo;				
			} else {
				
				return null;

			}

		} catch (Throwable t) {

			// Any failure, including Errors, is reported on the BeanInfo instead of being thrown.
			beanInfo.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Monitor save failed", t));
			return beanInfo;

		}// end of try catch.

	}
	
	public SimpleModelParams<MonitorCalculation> getCalculations(String sessionID, String monitorID) {
		
		SimpleModelParams<MonitorCalculation> params = new SimpleModelParams<MonitorCalculation>();
		List<MonitorCalculation> retList = Lists.newArrayList();
		
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			// A missing monitor fails here and is reported as GET_FAILED through the catch below.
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
	
	public Map<String, String> getCodeMap(String sessionID, String monitorID) {

		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		
		if (monitor != null) {
			
			return monitor.getCalculationCodeMap();

		} else {
			
			return null;
			
		}

	}
	
	public long getDefaultDomainID(String equipOID) {
		
		IImplicitTargetHelper ith = (IImplicitTargetHelper)Factory.getInstance(IImplicitTargetHelper.class);
		return ith.getDomainId(equipOID);

	}
	
	public SimpleModelParams<MonitorConfig> getKPIConfig(String sessionID, String monitorID) {
		
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<MonitorConfig>();
		
		try {
			
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor != null) {
				
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				
				// The match is on a substring, so any type ID containing "KPI" is accepted.
				if (!monitorType.contains("KPI")) {
					
					params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Invalid monitor type: " + monitorType));
				
				} else {
					
					KPIMonitorConfig kpiConfig = (KPIMonitorConfig)monitor.getWorkerConfig();
					
					// With no KPI config, params carries neither a model nor an error.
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
	
	public SimpleModelParams<Monitor> getMonitor(String sessionID, String oid) {
		
		SimpleModelParams<Monitor> params = new SimpleModelParams<Monitor>();

		try {

			// Make sure session is clear.
			//
			clearMonitorObject(sessionID, oid);

			MonitorObject monitorObj = getMonitorObject(sessionID, oid);

			// An OID with no stored monitor gets a new one added to the session, so the caller
			// receives a new monitor rather than an error.
			if (monitorObj == null) {
				
				addMonitor(sessionID, oid);			
				monitorObj = getMonitorObject(sessionID, oid);

			}

			if (monitorObj != null) {
				
				Monitor monitor = fromMonitorInvObject(monitorObj);
				// Retain-availability is copied only for existing monitors whose worker config is
				// SNMP.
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
	
	public Map<String, String> getMonitorAttrMap(String sessionID, String monitorID, String monitorType) {
		
		// Exact names are checked before prefixes. Note that "vnf" is a prefix match here but an
		// exact match in getMonitorConfig.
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
	
	public SimpleModelParams<MonitorConfig> getMonitorConfig(String sessionID, String monitorID, String monitorType) {
	
		// IP SLA and Ethernet SLA monitors share the same config reader.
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
	
	public Map<String, String> getMonitorTemplates() {

		IMonitorMgr60 monitorMgr = MonitorMgrFactory.getMonitorMgr();

		Map<String,String> monitorTypes = getMonitorTypes();

		Map<String, String> templates = monitorMgr.getMonitorTemplates();
		Map<String, String> ret = Maps.newHashMap();
		
		for (String key : templates.keySet()) {
			
			String type = (String)templates.get(key);
			// A template value starts with its monitor type followed by a colon. For example,
			// "X:abc" yields type "X", which must be one of the add-allowed types for the template
			// to be kept.
			type = type.substring(0, type.indexOf(":"));

			if (!monitorTypes.values().contains(type)){
				
				continue;
				
			}

			ret.put(key, (String)templates.get(key));
			
		}

		return ret;
		
	}
	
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
					String monitorType = (String)monitorTypes.get(id);
					IMonitorWorkerConfig workerConfig = (IMonitorWorkerConfig)Factory.getNamedInstance(IMonitorWorkerConfig.class, id);
					
					// Worker configs that do not implement IMonitorWorkerConfig72 are always
					// treated as addable.
					if (workerConfig instanceof IMonitorWorkerConfig72) {
						
						if (!((IMonitorWorkerConfig72)workerConfig).isAddAllowed())
							continue;
						
					}
					
					// Bindings with no matching entry in the manager's type map are left out.
					if (monitorType != null) {
						
						result.put(id, monitorType);
						
					}
					
				}
				
			}
			
			return result;
			
		} catch (Exception e) {
			
			// On failure this returns null rather than an empty map.
			LOG.error("Error getting monitor types", e);
			return null;

		}
		
	}
	
	public SimpleModelParams<ProscanConfig> getProscanConfig(String sessionID, String monitorID) {

		SimpleModelParams<ProscanConfig> params = new SimpleModelParams<ProscanConfig>();
		
		try {
			
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			
			if (monitor != null) {
				
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				
				// The match is on a substring, so any type ID containing "CMMonitor" is accepted.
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
	
	public SimpleModelParams<String> getProscanTargets(String proscanOID) {
		
		SimpleModelParams<String> params = new SimpleModelParams<String>();
		
		try {
			
			GetProscanTargetsEvent event = new GetProscanTargetsEvent();
			event.setProscanOID(proscanOID);
			engine.callRule("com.obviro.redcell.changemgmt.monitor.GetProscanTargetsRule", event);
			List<String> targetList = event.getTargetOIDs();
			
			// A null target list from the rule becomes an empty list, so a successful call always
			// carries a model.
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

	public SimpleModelParams<QOSConfig> getQOSConfigForInterface(String entityOID, int ifIndex) {
		
		SimpleModelParams<QOSConfig> params = new SimpleModelParams<QOSConfig>();
		
		// The loop below reads qosMonitors, which starts out null, so this call must stay ahead of
		// the query.
		updateQOSMonitors();
		
		Set<String> equipMgrOIDs = Sets.newHashSet();
		Map<String, String> subjectKeys = Maps.newHashMap();
		
		// look for qos monitors on this subject
		try {
			List<MonitorEquipState> results = BOMUtil.query(MonitorEquipState.class)
					.where("SubjectOID").eq(entityOID)
					.and("Enabled").eq(true)
					.and("SubjectKeyType").eq(SUBJECTKEY_TYPE_QOS)
					.results(bom);
			for (MonitorEquipState state :  results) {
				equipMgrOIDs.add(state.getEquipMgrOID());
				if (qosMonitors.keySet().contains(state.getMonitorOID())) {
					// Only rows from known QOS monitors contribute subject keys. A repeated
					// subject key keeps the monitor OID of the last row.
					subjectKeys.put(state.getSubjectKeyValue(), state.getMonitorOID());
				}
			}
		} catch (OWBOMNotFoundException e) {
			
			LOG.warn("No QOS targets found for subject oid: " + entityOID);
			
		} catch (Exception e) {
			
			LOG.error("Exception", e);
				
		}
		
		if (equipMgrOIDs.size() > 0) {
			// When the subject is polled by several equipment managers, only one is used, and
			// HashSet iteration picks it in no fixed order.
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

	public SimpleModelParams<QOSConfig> getQOSSummaryForInterface(String entityOID, int ifIndex) {
		
		// The guard avoids building the message string when debug logging is off.
		if (LOG.isDebugEnabled()) {
			LOG.debug("Entering getQOSSummaryForInterface entityOID = " + entityOID + " ifIndex = " + ifIndex);
		}
		
		String equipMgrOID = null;
		
		SimpleModelParams<QOSConfig> params = new SimpleModelParams<QOSConfig>();
		
		QOSConfig cfg = null;
		
		
		// The loop below reads qosMonitors and monitorToSubscription, which start out null, so
		// these calls must stay ahead of the query.
		updateQOSMonitors();
		updateMonitorSubscriptionMap();
		

		
		Map<Integer, Map<String, QOSServicePolicy>> directionToPolicy = Maps.newHashMap();
		
		
		try {
			List<MonitorEquipState> results = BOMUtil.query(MonitorEquipState.class)
					.where("SubjectOID").eq(entityOID)
					.and("Enabled").eq(true)
					.and("SubjectKeyType").eq(SUBJECTKEY_TYPE_QOS)
					.results(bom);
			for (MonitorEquipState state :results) {
				// This is overwritten on every row, including rows whose monitor is not in
				// qosMonitors, so the config reports the equipment manager of the last row
				// returned.
				equipMgrOID = state.getEquipMgrOID();
				// Direction defaults to 1 when the display name has no direction prefix.
				int direction = 1;
				if (qosMonitors.keySet().contains(state.getMonitorOID())) {
					String objectName = "";
					String policyName = "";
					String typeID = qosMonitors.get(state.getMonitorOID());
					
					// The QOS type is chosen from the last two characters of the monitor's type
					// ID, so the type ID must be at least two characters long.
					String typeCode = typeID.substring(typeID.length() - 2);
					
					QOSType qosType = QOSType.getTypeForCode(typeCode);
					
					QOSObject obj = new QOSObject();
					obj.setObjectType(qosType.getTypeValue());
					obj.setMonitored(true);
					String name = state.getDisplayName();
					
					// A display name whose second character is an underscore carries a direction
					// prefix. 'I' gives direction 1 and any other letter gives 2, and the
					// two-character prefix is stripped before the name is parsed further.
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
					if (index > -1) {
						policyName = name.substring(0, index);
						objectName = name.substring(index + 1);
					}
					
					obj.setName(objectName);
					obj.setMonitorOID(state.getMonitorOID());
					
					// The subscription OID is set only when the monitor has an entry in
					// monitorToSubscription.
					if (monitorToSubscription.containsKey(obj.getMonitorOID()))
						obj.setSubscriptionOID(monitorToSubscription.get(obj.getMonitorOID()));
					String subject = state.getSubjectKeyValue();
					
					// The key is policyindex.objectindex
					index = subject.indexOf('.');
					String policyIndex = subject.substring(0, index);
					String objectIndex = subject.substring(index +  1);
					obj.setPolicyIndex(policyIndex);
					obj.setObjectIndex(objectIndex);
				
					// Policies are grouped first by direction and then by policy index. The same
					// policy index seen in both directions therefore yields two separate
					// QOSServicePolicy entries.
					Map<String, QOSServicePolicy> policyMap = directionToPolicy.get(direction);
					if (policyMap == null) {
						policyMap = Maps.newHashMap();
						directionToPolicy.put(direction, policyMap);
					}


					QOSServicePolicy policy;
					// The first object seen for a policy index supplies the policy name. Later
					// objects with the same index are added to that policy even if their names
					// carry a different policy name.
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
			
			cfg = new QOSConfig();
			cfg.setEquipMgrOID(equipMgrOID);
			
			
			// A model is returned only when at least one row belonged to a known QOS monitor.
			// Otherwise the caller gets GET_FAILED even if rows were found.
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

	
}
