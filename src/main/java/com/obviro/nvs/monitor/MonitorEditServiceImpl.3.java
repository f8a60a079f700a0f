package com.obviro.nvs.monitor;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.MonitorThresholdAttrObject;
import com.obviro.broadscope.monitor.MonitorThresholdObject;
import com.obviro.broadscope.monitor.calculation.MonitorCalculationObject;
import com.obviro.broadscope.monitor.ipsla.IPSLAPollingHelper;
import com.obviro.broadscope.monitor.kpi.KPIMonitorConfig;
import com.obviro.broadscope.monitor.qos.QOSPollingUtil;
import com.obviro.broadscope.monitor.snmp.SNMPMonitorConfig;
import com.obviro.broadscope.pmi.monitor.IMonitorMgr60;
import com.obviro.broadscope.pmi.monitor.IMonitorWorkerConfig;
import com.obviro.broadscope.pmi.monitor.MonitorMgrFactory;
import com.obviro.broadscope.pmi.monitor.MonitorTemplate;
import com.obviro.broadscope.pmi.monitor.qos.QOSConfig;
import com.obviro.broadscope.pmi.monitor.qos.QOSObject;
import com.obviro.broadscope.pmi.monitor.qos.QOSServicePolicy;
import com.obviro.broadscope.pmi.monitor.qos.QOSType;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.component.oci.client.OCIAdaptor;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.license.OWLicenseServer;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.ACLIAttribute;
import com.obviro.nvsi.monitor.model.ACLIConfig;
import com.obviro.nvsi.monitor.model.InventoryMapping;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCalculation;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.MonitorThresholdInterval;
import com.obviro.nvsi.monitor.model.ProscanConfig;
import com.obviro.nvsi.monitor.model.QOSConfiguration;
import com.obviro.nvsi.monitor.model.SNMPConfig;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.activeconfig.inventory.monitor.ACMonitorConfigNP;
import com.obviro.redcell.changemgmt.CMMonitorConfigNP;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Serves monitor edits against per-session cached MonitorObjects: edits change the cached object,
 * and saveMonitor is the one method here that hands it to invObjMgr for saving.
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
	@Inject
	IDSObjectMgr57 invObjMgr;
	private OWLicenseServer licenseServer;
	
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
				  // The model is reset on every policy and always holds the full set collected so
				  // far. If the config has no policies, neither a model nor an error is set.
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

	@Override
	public SimpleModelParams<QOSConfiguration> getQOSMonitorConfig(String sessionID, String monitorID) {
		return getQOSConfig(sessionID, monitorID);
	}

	@Override
	public List<String> getSelectionEntityTypes(String sessionID, String monitorID) {
		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
		IMonitorWorkerConfig workerConfig = (IMonitorWorkerConfig) Factory.getNamedInstance(IMonitorWorkerConfig.class, monitorType);
		return workerConfig.getSupportedEntityTypes();
	}

	@Override
	public SimpleModelParams<SNMPConfig> getSNMPConfig(String sessionID, String monitorID) {
		SimpleModelParams<SNMPConfig> params = new SimpleModelParams<SNMPConfig>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				if (monitorType.contains("SNMP")) {
		  		SNMPMonitorConfig snmpConfig = (SNMPMonitorConfig) monitor.getWorkerConfig();
		  		// With no worker config, params come back with neither a model nor an error.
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

	@Override
	public SimpleModelParams<MonitorThresholdAttribute> getThresholdAttributes(String sessionID, String monitorID) {
		SimpleModelParams<MonitorThresholdAttribute> params = new SimpleModelParams<MonitorThresholdAttribute>();
		final List<MonitorThresholdAttribute> retList = Lists.newArrayList();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				// Only attributes that both have a definition and a threshold entry are returned.
				// Their order follows the definitions, and interval order follows
				// getContainedThresholdOIDs.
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

	@Override
	public AbstractPresentation<?> getWorkerConfigFormPresentation(String sessionID, String monitorID) {
  	try {
  	  MonitorObject monitor = getMonitorObject(sessionID, monitorID);
  	  if (monitor == null) {
  	  	LOG.error("getWorkerConfigFormPresentation monitor object is null");
  	  	return null;
  	  }
  	  String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
  	  IMonitorWorkerConfig workerConfig = (IMonitorWorkerConfig) Factory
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

	@Override
	public boolean isTOSEnabled() {
		return IPSLAPollingHelper.isTOSEnabled();
	}

	/**
	 * True only while the session's cache still holds the monitor. Entries expire 30 minutes after
	 * last access.
	 */
	@Override
	public boolean monitorInCache(String sessionID, String monitorID) {
		MonitorObject monitorObj = getMonitorObject(sessionID, monitorID);
		return (monitorObj != null);
	}

	@Override
	public MonitorCalculation newCalculation(String sessionID, String monitorID) {
		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		final MonitorCalculationObject calcObject = (MonitorCalculationObject) 
		    monitor.createContained("ContainedCalculations");
		MonitorCalculation calc = fromCalcInvObject(calcObject);
		return calc;
	}

	@Override
	public SimpleModelParams<Monitor> newMonitor(String sessionID, String monitorType) {
		SimpleModelParams<Monitor> params = new SimpleModelParams<Monitor>();
		try {
			final IMonitorMgr60 monitorMgr = MonitorMgrFactory.getMonitorMgr();
			MonitorObject monitorObj = null;
			// A name that is not a monitor type is treated as a template name. Templates skip the
			// default attributes and worker setup below.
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
	      // CMMonitor types default to interval 24 with units code 3; all other types default to
	      // interval 5 with units code 2.
	      if (monitorType.contains("CMMonitor")) {
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingInterval", 24);
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits", 3);
	      } else {
	        attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingInterval", 5);
	        attrMap.put("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits", 2);
	      }
	      if (monitorType.contains("ICMPMonitor")) {
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_RetainAvailability", new Boolean(true));
	      } else {
	      	attrMap.put("com.obviro.broadscope.monitor.Monitor_RetainAvailability", new Boolean(false));
	      }
	      
	      // Defaults are stored before the worker and router classes are set from the type
	      // adaptor.
	      monitorObj.storeProperties(attrMap);
	      OCIAdaptor adaptor = monitorMgr.getMonitorTypeAdaptor(monitorType);
	      monitorObj.setWorkerClass(adaptor.getString("WorkerClassName"));
	      monitorObj.setRouterClass(adaptor.getString("RouterClassName"));
        // If creating the worker config fails, the error is only logged. The monitor is still
        // cached and returned, with no worker config set.
        try {
          IMonitorWorkerConfig workerConfig = (IMonitorWorkerConfig) Factory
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
        monitorObj = new MonitorObject(templateNP);
			}
			// The new monitor is reachable only through this session's cache entry, keyed by its
			// OID. Later calls, including saveMonitor via model.getOid(), must use that same OID
			// and session ID.
			Map<String, MonitorObject> monitorMap = monitorCache.get(sessionID);
			if (monitorMap == null) {
				monitorMap = Maps.newHashMap();
				monitorCache.put(sessionID, monitorMap);
			}
			monitorMap.put(monitorObj.getOID(), monitorObj);
			Monitor monitor = fromMonitorInvObject(monitorObj);
			// Marks the returned model as new.
			monitor.setNewMonitor(true);
      params.setModel(Lists.newArrayList(monitor));			
		} catch (final Throwable e) {
		  LOG.error("Exception creating template", e);
		  params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
		}
		return params;
	}

	@Override
	public boolean qosEnabled() {
		// Created on first call and reused by later calls on this instance.
		if (licenseServer == null) {
			licenseServer = new OWLicenseServer();
		}
		return licenseServer.isEnabled("APMType-QOSMonitor");
	}

	@Override
	public BaseOutParams reassignCodes(final String sessionID, final String monitorID) {
		final BaseOutParams resultparams = new BaseOutParams();
		// A monitor missing from the cache ends up in this catch as well, as an ERROR response.
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			monitor.reAssignCalcCodes();
		}catch(final Throwable e){
			resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", e.getCause()));
		}
		return resultparams;
	}

	@Override
	public void removeCalculation(String sessionID, String monitorID, String calculationOID) {
		MonitorObject monitor = getMonitorObject(sessionID, monitorID);
		monitor.removeContained("ContainedCalculations", calculationOID);
	}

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
				// An empty or null association list leaves the monitor's existing generic
				// associations as they are.
				if (CollectionUtils.isNotEmpty(model.getGenericEntityAssociations())) {
					monitor.setGenericEntityAssociation(model.getGenericEntityAssociations());
				}
				// The worker is updated from the presentation after the model fields are applied,
				// so values from the form win over the same values in the model.
				IMonitorWorkerConfig workerConfig = (IMonitorWorkerConfig) Factory.getNamedInstance(IMonitorWorkerConfig.class, monitorType);
				workerConfig.updateWorker(monitor.getWorkerConfig(), pres);
				IOWBCDTValidationError validation = invObjMgr.saveInvObject(monitor);
				// Only error severity is reported back. Lower-severity validation results are
				// dropped. A monitor missing from the cache returns with no error set.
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
					// Every metric goes into the metric map with its type, but only enabled
					// metrics are added to the monitor list.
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

	@Override
	public void updateBasicMetricMappings(String sessionID, String monitorID, 
			List<InventoryMapping> mappings) {
		Map<String, String> metricsMap = Maps.newHashMap();
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				// Metric IDs are keys, so for a duplicate metric ID the last mapping wins. The
				// whole mapping map is passed in one call. Failures and a monitor missing from the
				// cache are only logged or ignored, and the caller is not told.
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
	 * Only monitors whose type ID contains "KPI" are accepted. Others get GET_FAILED.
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
					// A missing KPI attribute does not stop the loop. The attributes that were
					// found are still applied, and if several are missing, only the last one is
					// named in the response.
					for (String attributeID : config.getAttributeIDs()) {
						KPIDataType dt = getKPIDefinition(attributeID, monitorType);
						if (dt != null) {
							defs.add(dt);
						} else {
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

	@Override
	public BaseOutParams updateMonitorConfig(String sessionID, String monitorID, String monitorType, MonitorConfig config) {
		// Exact, case-sensitive match on the type key. Any other value goes to the basic config
		// update.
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

	@Override
	public BaseOutParams updateProscanConfig(String sessionID, String monitorID, ProscanConfig config) {
		BaseOutParams params = new BaseOutParams();
		try {
			final MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				// Only monitors whose type ID contains "CMMonitor" are accepted. Only the proscan
				// OID is changed.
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
}
