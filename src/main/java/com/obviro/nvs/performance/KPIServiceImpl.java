/*
 * Answers KPI queries for inventory entities by resolving each entity's system object id and
 * equipment key from inventory, checking that its DDI_KPI component offers KPI_COLLECT_DATA,
 * loading definitions from KPI_GET_SUPPORTED and executing the collect service to turn returned
 * values into time-stamped points. Three static maps, shared by all instances, cache definitions,
 * resolved device info and calculator maps per entity id, each built with a five-minute
 * access-based expiration. getKpiData loads definitions before collecting because the collection
 * path looks every returned KPI up in that cache. Interface queries take a separate path: they
 * build a driver context through rule-engine-bound adaptors, then call the execute rule directly
 * and keep only data returned under the interface's CLI name.
 */
package com.obviro.nvs.performance;

import com.obviro.broadscope.kpi.KPICalculator;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.utility.OWAppServerUtility;
import com.obviro.common.utility.OWOID;
import com.obviro.core.ejb.ruleengine.OWRuleEngineClient;
import com.obviro.core.message.OWMSGRepository;
import com.obviro.nvsi.performance.IKPIService;
import com.obviro.nvsi.performance.KPIData;
import com.obviro.nvsi.performance.KPIDefinition;
import com.obviro.nvsi.performance.KPIPoint;
import com.obviro.nvsi.performance.KPIReturnParams;
import com.obviro.redcell.ddi.common.DDIAdaptor;
import com.obviro.redcell.ddi.common.DDIAdaptorFactory;
import com.obviro.redcell.ddi.common.DDIException;
import com.obviro.redcell.ddi.common.DDIMethodParams;
import com.obviro.redcell.ddi.common.DDINotImplementedException;
import com.obviro.redcell.ddi.common.DDIRequest;
import com.obviro.redcell.ddi.common.DDIResponse;
import com.obviro.redcell.ddi.common.DDIResponseHelper;
import com.obviro.redcell.ddi.service.DDComponent;
import com.obviro.redcell.ddi.service.DDService;
import com.obviro.redcell.ddi.service.DDServiceActionParams;
import com.obviro.redcell.ddi.service.DDServiceEnumFactoryParams;
import com.obviro.redcell.ddi.service.DDServiceFactoryParams;
import com.obviro.redcell.ddi.service.DDServiceMethodParams;
import com.obviro.redcell.ddi.service.kpi.KPICollectedData;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import com.obviro.redcell.ddi.service.kpi.KPISelectedData;
import com.obviro.redcell.ddi.service.kpi.KPISupportedData;
import com.obviro.redcell.ddi.service.kpi.KpiBaseInterfaceData;
import com.obviro.redcell.ddi.service.kpi.KpiInterfaceData;
import com.obviro.redcell.rci.assocframework.AssociationUtilFactory56;
import com.obviro.redcell.rci.assocframework.HAssociationNPC;
import com.obviro.redcell.rci.assocframework.IEGetHParent;
import com.obviro.redcell.rci.assocframework.IHAssociationUtil56;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.equipment.EquipmentMgrFactory56;
import com.obviro.redcell.rci.inventory.equipment.IComponent56;
import com.obviro.redcell.rci.inventory.equipment.IEquipment56;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr56;
import com.obviro.redcell.rci.inventory.equipment.IRBRM56;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWBaseVector;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class KPIServiceImpl implements IKPIService {

	private static final Logger log4j = Logger.getLogger(KPIServiceImpl.class);

	/**
	 * KPI definitions per entity id, keyed by KPI name. getKpiDefsByDevice fills it, and both
	 * collection paths read it assuming an entry already exists for the entity.
	 */
	private static final Map<String, Map<String, KPIDefinition>> entityKPIDefs =
		ExpiringMap.<String, Map<String, KPIDefinition>>builder()
        .expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED)
        .expiration(5,TimeUnit.MINUTES)
        .build();
	
	/**
	 * Resolved inventory identifiers per entity id. A cached entry may hold null sysId and
	 * deviceKey when the inventory object was neither RBRM nor equipment, and such entries are
	 * still returned from the cache.
	 */
	private static final Map<String, EntityDDIInfo> entityDDIInfo =
		ExpiringMap.<String, EntityDDIInfo>builder()
        .expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED)
        .expiration(5,TimeUnit.MINUTES)
        .build();
	
	/**
	 * Calculator maps per entity id; getKpiDataByDevice creates and caches an empty map for an
	 * entity the first time it handles it.
	 */
	private static final Map<String, Map<String, KPICalculator>> convertorsMap =
			ExpiringMap.<String, Map<String, KPICalculator>>builder()
			.expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED)
			.expiration(5,TimeUnit.MINUTES)
			.build();
	
	/**
	 * Carries the identifiers the DDI factories need for one entity: the entity id itself, the
	 * device's system object id and its equipment key.
	 */
	private class EntityDDIInfo 
	{
		String entityId;
		String sysId;
		String deviceKey;
		
		public EntityDDIInfo(String pEntityId, String pSysId, String pDeviceKey) 
		{
			this.entityId = pEntityId;
			this.sysId = pSysId;
			this.deviceKey = pDeviceKey;
		}
	}
	
	/**
	 * Used only to format the receive time in a debug log line.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
	
	private static List<String> keyList;
	
	/**
	 * Keys of the Properties context that initDriverParams builds: the set of supported attribute
	 * names, the prepared execute DDIMethodParams, and the mediation-ready flag stored as a
	 * string.
	 */
	private static final String SUPPORTED_ATTRIBUTES_PROPERTY = "Attrs";
	private static final String EXECUTE_COLLECT_PARAMS = "DDParams";
	private static final String MEDIATION_DEPLOYMENT_READY = "MedReady";

	/**
	 * Loads definitions first when the cache lacks the entity, because getKpiDataByDevice looks
	 * each returned KPI up in entityKPIDefs. The returned params of that load are discarded; only
	 * its effect on the cache matters here.
	 */
	@Override
	public KPIReturnParams getKpiData(String entityId, List<String> kpiNames) 
	{
		if (!entityKPIDefs.containsKey(entityId)) 
		{
			getKpiDefinitions(entityId);
		}

		return getKpiDataByDevice(entityId, kpiNames);
	}

	/**
	 * Returns cached definitions when present; otherwise resolves device info and asks the DDI_KPI
	 * component whether it offers KPI_COLLECT_DATA. An absent service marks the result unsupported
	 * with no error, while a failed inventory lookup yields an error response.
	 */
	@Override
	public KPIReturnParams getKpiDefinitions(String entityOID) 
	{
		KPIReturnParams results = new KPIReturnParams();
		
		if (entityKPIDefs.containsKey(entityOID)) {
			results.setDefinitions(entityKPIDefs.get(entityOID));
			results.setKpiSupported(true);
			return results;
		}
		
		EntityDDIInfo ddiInfo = getDDIInfoForDevice(entityOID);
		if (ddiInfo != null) {
			final String KPI_COLL_DATA_COMPONENT = "DDI_KPI";				
			final String KPI_COLL_DATA_SERVICE = "KPI_COLLECT_DATA";
			boolean supported = queryDDIForService(ddiInfo, KPI_COLL_DATA_COMPONENT, KPI_COLL_DATA_SERVICE);
			if (supported) {
				// getKpiDefsByDevice can return null when the device reported nothing or the call
				// failed; the result is still marked supported in that case.
				results.setDefinitions(getKpiDefsByDevice(ddiInfo));
				results.setKpiSupported(true);
			}
			else {
				results.setKpiSupported(false);
			}
			
			return results;
		}
		
		// Reached only when getDDIInfoForDevice returned null, which happens when the inventory
		// lookup threw.
		results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to retrieve KPI definitions."));
		return results;
	}
	
	/**
	 * Resolves and caches the system object id and equipment key for an entity. Returns null only
	 * when the lookup throws; nothing is cached then, so the next call tries again.
	 */
	private EntityDDIInfo getDDIInfoForDevice(String entityId)
	{
		if (entityDDIInfo.containsKey(entityId)) {
			return entityDDIInfo.get(entityId);
		}
		
		//get ddi info for the entity
		try {
			IDSObjectMgr57 objectMgr = InvDataUtilFactory57.createInvObjMgr();
			// The entity is looked up as Equipment; the result is handled below as either an RBRM
			// reference or equipment itself.
			IInvObject54 invObject = objectMgr.getInvObject("Equipment", entityId, null);

			String deviceKey = null;
			String sysObjectID = null;

			// An RBRM object points at a component, and that component's key becomes the device
			// key.
			if (invObject instanceof IRBRM56) {
				log4j.debug("callDeviceDriverResyncRule() invObject instanceof IRBRM56");
				IRBRM56 rbrm = (IRBRM56) invObject;
				IComponent56 comp = rbrm.getReferenceObject();
				deviceKey = comp.getKey();

				//the referenced component may not be equipment itself;
				//in that case the sysObjectId comes from its top level equipment
				if ((comp instanceof IEquipment56)) {
					sysObjectID = ((IEquipment56) comp).getSysObjectId();
				}
				else {
					IEquipmentMgr56 equipmentMgr = EquipmentMgrFactory56.createEquipmentMgr();
					IEquipment56 top = equipmentMgr.getTopLevelEquipment(comp);
					sysObjectID = top.getSysObjectId();
				}

			} else if (invObject instanceof IEquipment56) {
				log4j.debug("callDeviceDriverResyncRule() invObject instanceof IEquipment56");
				deviceKey = ((IEquipment56) invObject).getKey();
				sysObjectID = ((IEquipment56) invObject).getSysObjectId();
			} else {
				log4j.debug("Inventory Object not IRBRM/IEquipment56 enabled; Could not get SysObjectId or Key......");
			}
			
			// Cached even when both ids are null, so an entity of another type keeps resolving to
			// empty info until the entry expires.
			EntityDDIInfo newInfo = new EntityDDIInfo(entityId, sysObjectID, deviceKey);
			entityDDIInfo.put(entityId, newInfo);
			return newInfo;
		}
		catch (Exception e) {
			log4j.error("Error loading inventory object: " + e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * Enumerates DDI components filtered to compId and reports whether any of their services has
	 * the given service id. Every exception, including a driver that does not implement
	 * enumeration, yields false; the not-implemented case is logged only at debug level.
	 */
	private boolean queryDDIForService(EntityDDIInfo ddiInfo, String compId, String serviceToMatch)
	{
		boolean result = false;
		
		try {
		
			DDServiceEnumFactoryParams params = new DDServiceEnumFactoryParams();
			
			OWSet<String> identifiers = new OWSet<String>(String.class);
			identifiers.add(compId);

			params.setFilterOnIdentifiers(true);
			params.setSysObjectID(ddiInfo.sysId);
			params.setEquipmentKey(ddiInfo.deviceKey);
			params.setIdentifiers(identifiers);
			
			DDIAdaptor cfgEnum = DDIAdaptorFactory.createAdaptor(params);
	
			OWBaseVector components = (OWBaseVector)cfgEnum.getObject("Components");
			Iterator<DDComponent> compIter = components.iterator();
			
			// Both loops stop at the first match, and a component whose services vector is null is
			// passed over.
			while (!result && compIter.hasNext()) 
			{
				DDComponent component = compIter.next();
				OWBaseVector service = component.getServices();
				
				for (int i=0; !result && service!=null && i<service.size(); i++) 
				{
					DDService svc = (DDService)service.elementAt(i);
					if (svc != null)
					{
						String serviceID = svc.getServiceID();
						
						if(serviceToMatch.equals(serviceID)){
							result = true;
						}
					}
				}
			}
		}
		catch(DDINotImplementedException nie) {
			if (log4j.isDebugEnabled()) {
				log4j.debug("Exception", nie);
			}
		}
		catch(DDIException ie) {
            log4j.error("DDI Exception", ie);
		}
		catch(Exception e) {
			log4j.error("Exception", e);
		}

		return result;
	}
	
	/**
	 * Returns the cached map if present; otherwise reads KPI_GET_SUPPORTED and builds one
	 * definition per reported data type. Needs a non-empty sysId and deviceKey, else returns null.
	 * The map is created and cached only when the first data type arrives, so an empty or failed
	 * response leaves no cache entry and returns null.
	 */
	private Map<String, KPIDefinition> getKpiDefsByDevice(EntityDDIInfo ddiInfo) 
	{
		Map<String, KPIDefinition> kpiDefMap = entityKPIDefs.get(ddiInfo.entityId);
		if (kpiDefMap != null) {
			return kpiDefMap;
		}
		
		if (ddiInfo.sysId != null && ddiInfo.sysId.length() > 0) 
		{
			if (ddiInfo.deviceKey != null && ddiInfo.deviceKey.length() > 0)
			{
				try
				{
					DDService ddService = new DDService();
					ddService.setComponentID("DDI_KPI");
					ddService.setServiceID("KPI_GET_SUPPORTED");

					DDServiceFactoryParams params = new DDServiceFactoryParams();
					params.setSysObjectID(ddiInfo.sysId);
					params.setService(ddService);
					params.setEquipmentKey(ddiInfo.deviceKey);
					params.setEquipmentOID(ddiInfo.entityId);

					DDIAdaptor getKPIsAPI = DDIAdaptorFactory.createAdaptor(params);

					// A Read request on KPI_GET_SUPPORTED, with the entity id set as the OID so
					// the driver reports the KPIs for that entity.
					DDIRequest _request = getKPIsAPI.createRequest("Read");
					DDServiceActionParams inParams = (DDServiceActionParams)_request.getInParams();
					KPISupportedData supportedData = new KPISupportedData();
					supportedData.setOID(ddiInfo.entityId);
					inParams.setCommonData(supportedData);
					
					DDIResponse response = getKPIsAPI.executeRequest(_request);
					// A failed response is only logged, so the cache stays without an entry and
					// null is returned.
					if (response.getSuccess())
					{
						DDServiceActionParams _result = (DDServiceActionParams)response.getOutParams();
						supportedData = (KPISupportedData)_result.getCommonData();

						if (supportedData != null)
						{
							OWBaseVector<KPIDataType> v = supportedData.getSupportedData();
							if (v != null) 
							{
								OWMSGRepository msgs = OWMSGRepository.getInstance();
		
								Iterator<KPIDataType> iter = v.iterator();
								while (iter.hasNext())
								{
									KPIDataType dataType = iter.next();
									String kpiName = dataType.getName();

									KPIDefinition kpiAttributeDef = fromKPIDataType(dataType, msgs);
									
									if (kpiDefMap == null) {
										kpiDefMap = Maps.newHashMap();
										entityKPIDefs.put(ddiInfo.entityId, kpiDefMap);
									}
									
									// A repeated KPI name replaces the earlier definition in the
									// map.
									kpiDefMap.put(kpiName, kpiAttributeDef);
								}
							}
						}
					}
					else 
					{
						log4j.error("Error response = " + response);
					}
				}
				catch (Exception _e)
				{
					log4j.error("Error getting key metric definitions: " +
					_e.getMessage(), _e);
				}
			}
		}

		return kpiDefMap;
	}
	
	/**
	 * Copies name, composite flag, conversion type and data type from the driver's type, and fills
	 * the display texts from the message repository keyed by the KPI name.
	 */
	public static KPIDefinition fromKPIDataType(KPIDataType dataType, OWMSGRepository msgs) {
		String kpiName = dataType.getName();
		
		// message attribute numbers: 1 = display name, 2 = description, 3 = units
		String displayName = msgs.getMessage( kpiName, 1L );
		String description = msgs.getMessage( kpiName, 2L );
		String units = msgs.getMessage( kpiName, 3L );
		
		KPIDefinition kpiAttributeDef = new KPIDefinition();
		kpiAttributeDef.setName(kpiName);
		kpiAttributeDef.setDisplayName(displayName);
		kpiAttributeDef.setComposite(dataType.isComposite());
		kpiAttributeDef.setDescription(description);
		kpiAttributeDef.setUnits(units);
		kpiAttributeDef.setConversionType(dataType.getConversionType());
		kpiAttributeDef.setDataType(dataType.getDataType());
		
		return kpiAttributeDef;
	}

	/**
	 * Reverses fromKPIDataType for the fields the driver type carries; display name, description
	 * and units are not carried over.
	 */
	public static KPIDataType toKPIDataType(KPIDefinition kpiAttributeDef) {
		KPIDataType kpiDataType = new KPIDataType();
		kpiDataType.setName(kpiAttributeDef.getName());
		kpiDataType.setComposite(kpiAttributeDef.isComposite());
		kpiDataType.setConversionType(kpiAttributeDef.getConversionType());
		kpiDataType.setDataType(kpiAttributeDef.getDataType());
		
		return kpiDataType;
	}
	
	/**
	 * Executes KPI_COLLECT_DATA for the requested names and turns each returned value into a
	 * KPIPoint stamped with one shared receive time. The result maps KPI name to series name to
	 * points, and a scalar KPI uses its own name as its series name. Driver errors and any thrown
	 * Throwable are logged, and whatever was gathered before that is returned.
	 */
	private KPIReturnParams getKpiDataByDevice(String entityId, List<String> kpiNames) 
	{
		KPIReturnParams results = new KPIReturnParams();
		
		EntityDDIInfo ddiInfo = getDDIInfoForDevice(entityId);
		Map<String, Map<String, List<KPIPoint>>> kpiValuesMap = Maps.newHashMap();
		
		if (ddiInfo == null) 
		{
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to retrieve KPI definitions."));
			return results;
		}
		
		// Ensures a calculator map is cached for the entity before collection starts.
		Map<String, KPICalculator> convertors = convertorsMap.get(entityId);
		if (convertors == null) {
			convertors = Maps.newHashMap();
			convertorsMap.put(entityId, convertors);
		}
		
		try
		{
			DDIAdaptor kpiAdaptor = getAdaptor(ddiInfo);

			DDIRequest request = kpiAdaptor.createRequest("Execute");
			request.setControlFlags(1);
			DDServiceActionParams inParams = (DDServiceActionParams)request.getInParams();

			KPICollectedData collectedData = new KPICollectedData();
			// Every requested name is sent as a key with a null value for the driver to fill in;
			// for example [cpu, mem] goes out as {cpu=null, mem=null}.
			HashMap<String,Object> map = new HashMap<String,Object>();
			for (String key : kpiNames) {
				map.put(key, null);
			}
			collectedData.setCollectedData(map);
			collectedData.setOID(entityId);
			inParams.setCommonData(collectedData);
			// Vendor data comes from a separate Read call on the same service; if that call fails
			// it is null and the execute still goes ahead.
			inParams.setVendorData(getVendorData(ddiInfo, kpiNames));
			
			DDIResponse response = kpiAdaptor.executeRequest(request);
			
			if (!response.getSuccess()) {
				log4j.error("Error getting kpi data: " + new DDIResponseHelper(response).getMessageText());
				// Fall through and process any collected data as well
			}
			// One timestamp, taken after the response arrives, is shared by every point in this
			// result.
			Date timeReceived = new Date();
			log4j.debug("Time Received = " + dateFormat.format(timeReceived));

			DDServiceActionParams result = (DDServiceActionParams)response.getOutParams();
			collectedData = (KPICollectedData)result.getCommonData();
			Map<String,?> collectedDataMap = collectedData.getCollectedData();
			if (collectedDataMap != null) {
				Iterator<String> keyIter = collectedDataMap.keySet().iterator();

				while (keyIter.hasNext()) {
					String kpiDefName = keyIter.next();
					log4j.debug("variable name = " +  kpiDefName);
					// Get the KPIDefinition object
					KPIDefinition def = entityKPIDefs.get(entityId).get(kpiDefName);

					// reload the definitions once if this kpi is not known yet
					if (def == null) {
						// An unknown KPI gets one more definition lookup before it is skipped with
						// a warning.
						getKpiDefinitions(entityId);
						def = entityKPIDefs.get(entityId).get(kpiDefName);;
					}

					if (def == null) {
						log4j.warn("No kpi definition found for kpi name: " + kpiDefName);
						continue;
					}

					// Handle composite data, otherwise it is scalar single value
					if(def.isComposite()){
						Number newValue = null;
						log4j.debug("variable is composite");
						// Composite KPIs arrive as a map from series name to number; a missing map
						// skips the KPI without adding it to the result.
						Map<String,Number> collectedCompositeDataMap = (Map<String,Number>) collectedDataMap.get(kpiDefName);

						Map<String, Number> temp = collectedCompositeDataMap ;
						if (collectedCompositeDataMap == null) {
							log4j.debug("collectedCompositeDataMap is null");
							continue;
						} else {
							Iterator<String> seriesIterator = temp.keySet().iterator();
					
							while (seriesIterator.hasNext()) {
								String seriesName = seriesIterator.next();
								//We are not considering _total key. WE are only interested in data available for each shot
								if (seriesName.equalsIgnoreCase("_total") ) {
									continue;
								}
								log4j.debug("Series name = " + seriesName);
								newValue = collectedCompositeDataMap.get(seriesName);
								log4j.debug("new value = " + newValue);

								// A null series value is skipped, while other series of the same
								// KPI are still recorded.
								if (newValue == null)
								{
									log4j.warn("null value for series: " + seriesName);
									continue;
								}
								else {
									
									// Put the data value into the history
									KPIPoint pt = new KPIPoint();
									
									pt.setTimePolled(timeReceived);
									pt.setValue(newValue);
								
									Map<String, List<KPIPoint>> dataMap = kpiValuesMap.get(kpiDefName);
									if (dataMap == null) {
										dataMap = Maps.newHashMap();
										kpiValuesMap.put(kpiDefName, dataMap);
									}

									List<KPIPoint> values = dataMap.get(seriesName);
									if (values == null) {
										values = Lists.newArrayList();
										dataMap.put(seriesName, values);
									}
									values.add(pt);
								}
							}
						}
					} else {
						// Non Composite

						// Put the data value into the history
						KPIPoint pt = new KPIPoint();

						pt.setTimePolled(timeReceived);
						
						// A null scalar skips the KPI entirely, so it does not appear in the
						// result.
						Number newValue = (Number)collectedDataMap.get(kpiDefName);
						if (newValue == null) {
							log4j.warn("null value for attribute: " + kpiDefName);
							continue;
						}
						
						pt.setValue(newValue);

						Map<String, List<KPIPoint>> dataMap = kpiValuesMap.get(kpiDefName);
						if (dataMap == null) {
							dataMap = Maps.newHashMap();
							kpiValuesMap.put(kpiDefName, dataMap);
						}

						List<KPIPoint> values = dataMap.get(def.getName());
						if (values == null) {
							values = Lists.newArrayList();
							dataMap.put(kpiDefName, values);
						}
						values.add(pt);
					}

					// Reached for each KPI that has a definition and a non-null composite map or
					// scalar value. A composite KPI whose series were all null or _total still
					// gets an entry, and the value map in that entry is null.
					if (results.getValues() == null) {
						results.setValues(new HashMap<String, KPIData>());
					}
					
					KPIData data = new KPIData();
					data.setValues(kpiValuesMap.get(kpiDefName));
					results.getValues().put(kpiDefName, data);
				}
			} else {
				log4j.debug("collected data map is null");
			}
		}
		catch(Throwable _e)
		{
			log4j.error("Error getting graphing data: " + _e.getMessage(),
			_e);
		}

		return results;
	}
	
	/**
	 * Sends a Read request on the KPI_COLLECT_DATA service listing the selected KPI names and
	 * returns the vendor data from the response. Returns null when sysId or deviceKey is empty,
	 * when the request cannot be created, or when the driver reports failure.
	 */
	private IOWBaseBean getVendorData(EntityDDIInfo ddiInfo, List<String> kpiNames)
	{
		IOWBaseBean vendorData = null;
		if (ddiInfo.sysId != null && ddiInfo.sysId.length() > 0) 
		{
			if (ddiInfo.deviceKey != null && ddiInfo.deviceKey.length() > 0)
			{
				try
				{
					DDIRequest request = null;
					DDIAdaptor kpiAdaptor;	

					try 
					{
						kpiAdaptor = getAdaptor(ddiInfo);
						request = kpiAdaptor.createRequest("Read");
					} 
					catch (DDIException ddiEx) 
					{
						return null;
					}

					DDServiceActionParams inParams = (DDServiceActionParams) request.getInParams();
					
					KPISelectedData selectedData = new KPISelectedData();
					for (String kpi : kpiNames) 
					{
						selectedData.getSelectedKPIs().add(kpi);
					}
					
					selectedData.setOID(ddiInfo.entityId);
					inParams.setCommonData(selectedData);

					DDIResponse response = kpiAdaptor.executeRequest(request);

					if (response.getSuccess())
					{
						DDServiceActionParams _result = (DDServiceActionParams)response.getOutParams();
						vendorData = _result.getVendorData();
					}
					else 
					{
						log4j.error("Error in ddi response: " + new DDIResponseHelper(response).getMessageText());
					}
				}
				catch (Exception _e)
				{
					log4j.error("Error getting vendor data: " + _e.getMessage(), _e);
				}
			}
		}
		
		return vendorData;
	}
	
	/**
	 * Builds a DDI_KPI adaptor for KPI_COLLECT_DATA from the cached ids, returning null if
	 * creation throws.
	 */
	private DDIAdaptor getAdaptor(EntityDDIInfo ddiInfo)
	{
		DDIAdaptor kpiAdaptor = null;
		
		//create ddi adaptor
		try
		{
			DDService ddService = new DDService();
			ddService.setComponentID("DDI_KPI");
			ddService.setServiceID("KPI_COLLECT_DATA");
			DDServiceFactoryParams params = new DDServiceFactoryParams();
			params.setSysObjectID(ddiInfo.sysId);
			params.setService(ddService);
			params.setEquipmentKey(ddiInfo.deviceKey);
			params.setEquipmentOID(ddiInfo.entityId);

			kpiAdaptor = DDIAdaptorFactory.createAdaptor(params);
		}
		catch (Exception e){
			log4j.error("Error creating ddi kpi collect service api: " + e.getMessage(), e);
		}
		
		return kpiAdaptor;

	}
	 
	 /**
	  * Returns a copy ordered by value, largest first, because the comparator compares the second
	  * entry's value with the first's; for example {a=1, b=3} becomes {b=3, a=1}. Values must be
	  * mutually Comparable, and the LinkedHashMap keeps the sorted order on iteration.
	  */
	 private  Map<String, Number> sortByComparator(Map<String, Number> unsortMap)  
	 {
	 
			List<Object> list = new LinkedList<Object>(unsortMap.entrySet());
	
			// sort list based on comparator
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((Comparable) ((Map.Entry) (o2)).getValue())
							.compareTo(((Map.Entry) (o1)).getValue());
				}
			});
	
			// put sorted list into map again
	                //LinkedHashMap make sure order in which keys were inserted
			Map<String, Number> sortedMap = new LinkedHashMap<String, Number>();
			for (Iterator it = list.iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				sortedMap.put((String)entry.getKey(), (Number)entry.getValue());
			}
			return sortedMap;
	 }

	/**
	 * Resolves the root entity id, makes sure definitions are cached under the interface id, and
	 * builds the driver context with initDriverParams. It then fills a collected-data map keyed by
	 * the interface's CLI name and runs the execute rule directly. Only data returned under that
	 * CLI name becomes points. Exceptions are logged at debug level and the partial result is
	 * returned, and a missing context returns an empty result with no error.
	 */
	public KPIReturnParams getKpiDataByInterface(String interfaceID, List<String> kpiNames) {
		String entityId =  getEquipMgrOIDByEntityOID(interfaceID);
		
		KPIReturnParams results = new KPIReturnParams();
		Map<String, Map<String, List<KPIPoint>>> kpiValuesMap = Maps.newHashMap();
		
		//ensure we have a def for this interface
		if (!entityKPIDefs.containsKey(interfaceID)) {
			getKpiDefinitions(interfaceID);
		}
		
		// The root entity id is passed as equipmentID, which initDriverParams uses only in log
		// messages; its adaptors are created for the interface id.
		Properties kpiCtx = initDriverParams(kpiNames, entityId, interfaceID);
		if (kpiCtx == null) {
			return results;
		}
		Set attributes = (Set) kpiCtx.get(KPIServiceImpl.SUPPORTED_ATTRIBUTES_PROPERTY);
		String cliName;
		
		try {
			DDIMethodParams params = (DDIMethodParams)
			kpiCtx.get(KPIServiceImpl.EXECUTE_COLLECT_PARAMS);
			DDIRequest request = params.getRequest();
			
			KPICollectedData collectedData = new KPICollectedData();
			// Device data maps CLI name to a map of KPI name to null, for example
			// {Gi0/1={inOctets=null}}; the rule replaces the nulls with the values it collects.
			HashMap<String, HashMap> deviceData = new HashMap<String, HashMap>();
			collectedData.setCollectedData( deviceData );
			collectedData.setOID(entityId);
			DDServiceMethodParams svcParams = new DDServiceMethodParams();
			// The rule runs with the private state, factory params and method name of the prepared
			// execute request, rather than through an adaptor's executeRequest.
			svcParams.setPrivateState( params.getPrivateState() );
			svcParams.setFactoryParams( (DDServiceFactoryParams)params.getFactoryParams() );
			svcParams.setMethodName( request.getMethodName() );
			svcParams.setCommonData( collectedData );
			KpiBaseInterfaceData completeVendorData = new KpiBaseInterfaceData();

			// The readiness, device OID and owner code steps below are written to aggregate over a
			// group, but here they run once for a single vendor data object.
			boolean medReady = true;
			String deviceOID = "";
			String ownerCode = "";
			
			HashMap<String, KPIDataType> dataTypes = new HashMap<String, KPIDataType>();

			// Reads the same prepared execute params again to reach the vendor data that
			// initDriverParams attached to its request.
			DDIMethodParams intfParams = (DDIMethodParams)kpiCtx.get( KPIServiceImpl.EXECUTE_COLLECT_PARAMS );  
			DDIRequest intfRequest = intfParams.getRequest();
			DDServiceActionParams intfActionParams =
			    (DDServiceActionParams) intfRequest.getInParams();
			KpiInterfaceData vendorData = (KpiInterfaceData) intfActionParams.getVendorData();
			if ( vendorData == null || StringUtils.isBlank( vendorData.getCLIName() ) ) {
				// Nothing to do for targets without a CLI Name
				if (log4j.isDebugEnabled()) {
					log4j.debug( "Target has no CLIName, can't gather KPI data" );
				}
			}
			
	    	//if any one is not ready, then we cannot proceed; therefore, use logical AND
	    	medReady = medReady && vendorData.isMediationReady();
	    	//we should get only one deviceOID for the group; use the first non-blank one encountered
			if ( StringUtils.isBlank( deviceOID ) && StringUtils.isNotBlank( vendorData.getDeviceOID() )) {
				deviceOID = vendorData.getDeviceOID();
			}
	    	//we should get only one ownerCode for the group; use the first non-blank one encountered
			if ( StringUtils.isBlank( ownerCode ) && StringUtils.isNotBlank( vendorData.getOwnerCode() )) {
				ownerCode = vendorData.getOwnerCode();
			}
			
	    	cliName = vendorData.getCLIName();
	    	deviceData.put( cliName, new HashMap() );
	    	// Only requested KPIs that have a cached definition and appear in the supported set
	    	// are sent; the others are skipped with a log entry.
	    	for (String kpiName : kpiNames) {
	    		KPIDefinition def = entityKPIDefs.get(interfaceID).get(kpiName);
	    		if (def == null) {
	    			if (log4j.isDebugEnabled()) {
	    				log4j.debug( "def not found for kpi: " + kpiName);
	    			}
	    			continue;
	    		}
	    		KPIDataType dataType = KPIServiceImpl.toKPIDataType(def);
	    		String key = dataType.getName();
	    		
	    		if ( !attributes.contains( key ) ) {
	    			if (log4j.isTraceEnabled()) {
	    				log4j.trace( "getData skipping attribute: " + key+ " for entity oid: " + interfaceID );
	    			}
	    			continue;
	    		}
	    		deviceData.get( cliName ).put( key, null );
	    		dataTypes.put( key, dataType );
	    	}
	    	
	    	// Wraps the interface's vendor data with the readiness flag, device OID and owner
	    	// code; the rule receives this as its vendor data.
	    	completeVendorData.addKpiInterfaceData( vendorData );
	    	completeVendorData.setMediationReady(medReady);
	    	completeVendorData.setDeviceOID(deviceOID);
	    	completeVendorData.setOwnerCode(ownerCode);
	    	svcParams.setVendorData( completeVendorData );
	    	
			OWRuleEngineClient engine = new OWRuleEngineClient(
					OWAppServerUtility.getExternalPartitionName() );
			// The rule name comes from the prepared request, and success and the filled collected
			// data are read back from svcParams afterwards.
			engine.callRule(request.get_OW_RuleName(), svcParams);

			if (svcParams.getSuccess()) 
			{
				Date timeReceived = new Date();
				
				collectedData = (KPICollectedData) svcParams.getCommonData();
				Map<String,?> collectedDataMap = collectedData.getCollectedData();
				if (collectedDataMap != null) 
				{ 
					log4j.warn("collectedDataMap keyset = " + collectedDataMap.keySet());
					for (String entityKey : collectedDataMap.keySet()) 
					{
						// Data keyed by any entity other than this interface's CLI name is
						// ignored.
						if ( !entityKey.equals( cliName ) ) 
						{

							// Our CLI Name doesn't match this data!?
							if (log4j.isDebugEnabled()) {
								log4j.debug( "skipping entity: " + entityKey+ " : doesn't match cliName " + cliName );
							}
							continue;
						}
						
						Map<String,Object> entityData = (Map<String,Object>) collectedDataMap.get(entityKey);
						
						for (String kpiDefName : entityData.keySet()) {
							log4j.debug("variable name = " +  kpiDefName);

							//ASSUMPTION THAT INTERFACEIDs HAVE ENTITY DEF ALREADY
							KPIDefinition def = entityKPIDefs.get(interfaceID).get(kpiDefName);
						
							if (def == null) {
								getKpiDefinitions(interfaceID);
								def = entityKPIDefs.get(interfaceID).get(kpiDefName);;
							}
			
							if (def == null) {
								log4j.warn("No kpi definition found for kpi name: " + kpiDefName);
								continue;
							}
							
							Object o1 = entityData.get(kpiDefName);
							
							// A null value adds no point but still gets a result entry, whose
							// value map is null when no earlier point exists. The device path
							// instead skips null scalars.
							if (o1 != null) 
							{
								// Put the data value into the history
								KPIPoint pt = new KPIPoint();
								
								pt.setTimePolled(timeReceived);
								
								Number newValue = (Number)o1;
								pt.setValue(newValue);
								
								Map<String, List<KPIPoint>> dataMap = kpiValuesMap.get(kpiDefName);
								if (dataMap == null) {
									dataMap = Maps.newHashMap();
									kpiValuesMap.put(kpiDefName, dataMap);
								}

								List<KPIPoint> values = dataMap.get(def.getName());
								if (values == null) {
									values = Lists.newArrayList();
									dataMap.put(kpiDefName, values);
								}
								
								values.add(pt);
							}
							
							if (results.getValues() == null) {
								results.setValues(new HashMap<String, KPIData>());
							}
							
							KPIData data = new KPIData();
							data.setValues(kpiValuesMap.get(kpiDefName));
							results.getValues().put(kpiDefName, data);
							log4j.warn("collected data object for attr " + kpiDefName + "= " + o1);
						}
					}
				}
			}
		} catch (Exception e) {
			if (log4j.isDebugEnabled()) {
				log4j.debug( "Exception", e);
			}
		}
	
		return results;
	}
	
	/**
	 * Reads the KPIs the port supports through KPI_GET_SUPPORTED, narrows them to the requested
	 * names, and sends that selection as a Read on KPI_COLLECT_INTERFACE_DATA to get vendor data
	 * and mediation readiness. It then prepares the Execute request and its method params. Returns
	 * null on empty supported data or any general failure; on DDINotImplementedException it
	 * returns the context, which is still empty because all puts come last.
	 */
	private Properties initDriverParams(List<String> pAttrNames, String equipmentID, String portID){
		if (log4j.isTraceEnabled()) {
			log4j.trace( "initDriverParams() equipmentID = " + equipmentID + " port id = " + portID);
		}
		Properties kpiCtx = new Properties();
        try
        {
			DDIAdaptor kpiSupport = createAdaptor(portID, "KPI_GET_SUPPORTED");
			DDIRequest request = kpiSupport.createRequest("Read");
			request.setControlFlags( 1 );
			DDServiceActionParams inParams = (DDServiceActionParams) request.getInParams();
			
			KPISupportedData supportedData = new KPISupportedData();
			
			/*********************************************************
			 *                                                       *
			 *   IMPORTANT!! THIS NEEDS TO BE SET TO THE PORT KEY    *
			 *                                                       *
			 *********************************************************/
			supportedData.setOID( portID );
			inParams.setCommonData( supportedData );
			
			DDIResponse response = kpiSupport.executeRequest( request );
			// A failed support query becomes an exception, which the general catch turns into a
			// null context.
			if (!response.getSuccess()) {
				throw DDIResponseHelper.createException( response );
			}
			
			Set<String> attrNames = Sets.newHashSet();
			DDServiceActionParams result = (DDServiceActionParams)response.getOutParams ();
			supportedData = (KPISupportedData) result.getCommonData();
			if ( supportedData == null || supportedData.getSupportedData() == null ) {
				log4j.warn("KPISupportedData is null for device: " + equipmentID);
				return null;
	    	} else {
	    		Iterator<KPIDataType> iter = supportedData.getSupportedData().iterator();
	    		
	    		while (iter.hasNext()) 
	    		{
	    			KPIDataType dataType = iter.next();
	    			attrNames.add(dataType.getName());
	    		}
	    		if (log4j.isTraceEnabled()) {
	    			log4j.trace( "initDriverParams() _devNames.size=" + attrNames.size()
	    					+ ", cfgNames.size=" + pAttrNames.size());
	    		}
	    		
	    		// Keeps only names that are both supported and requested; for example supported
	    		// {a,b,c} and requested [b,d] leave {b}.
	    		attrNames.retainAll( pAttrNames );
	    	}

    		DDIAdaptor kpiCollect = createAdaptor(portID, "KPI_COLLECT_INTERFACE_DATA");
    		
    		request = kpiCollect.createRequest("Read");
            request.setControlFlags( 1 );
    		inParams = (DDServiceActionParams) request.getInParams ();

    		KPISelectedData selectedData = new KPISelectedData();
    		selectedData.getSelectedKPIs().addAll(attrNames);
    		
			/*********************************************************
			 *                                                       *
			 *   IMPORTANT!! THIS NEEDS TO BE SET TO THE PORT KEY    *
			 *                                                       *
			 *********************************************************/
    		selectedData.setOID(portID);
    		inParams.setCommonData( selectedData );

    		if (log4j.isTraceEnabled()) {
    			log4j.trace( "initDriverParams() prepare driver kpi data for "
    					+ attrNames.size() + " attributes" );
    		}
    		response = kpiCollect.executeRequest( request );
    		if (!response.getSuccess()) {
    			log4j.debug( "KPI driver config did not succeed" );
    			throw DDIResponseHelper.createException( response );
    		}

    		result = (DDServiceActionParams)response.getOutParams ();
    		IOWBaseBean vendorData = result.getVendorData();
    		selectedData = (KPISelectedData)result.getCommonData();
    		// A missing selection in the response counts as not mediation-ready.
    		boolean _medReady = selectedData == null ? false : selectedData.isMediationReady();
    		
    		// Prepare the execute request used to collect the data
    		request = kpiCollect.createRequest("Execute");
    		request.setControlFlags( 1 );
    		inParams = (DDServiceActionParams)request.getInParams();
    		inParams.setVendorData( vendorData );
    		DDIMethodParams execParams = kpiCollect.createMethodParams( request );
    		
    		kpiCtx.put( KPIServiceImpl.SUPPORTED_ATTRIBUTES_PROPERTY, attrNames );
    		kpiCtx.put( KPIServiceImpl.EXECUTE_COLLECT_PARAMS, execParams );
    		kpiCtx.put( KPIServiceImpl.MEDIATION_DEPLOYMENT_READY,
                        Boolean.toString( _medReady) );
    		if (log4j.isTraceEnabled()) {
    			log4j.trace( "initDriverParams() context established; medReady=" + _medReady );
    		}
        } 
        catch (DDINotImplementedException e) {
        	
        	// Ignore DDINotImplemented since it is not really an error condition
        	// since it may simply mean the driver does not support key metrics
        	log4j.warn("Key Metrics not implemented for device oid: " + equipmentID);
		} 
        catch (Exception e) {
            log4j.error("Exception", e);
            return null;
        }
		
		return kpiCtx;
		
	}
	
	/**
	 * Creates a rule-engine-bound DDI_KPI adaptor for the given service id, identified only by the
	 * subject's equipment OID, with no system object id or equipment key.
	 */
	private DDIAdaptor createAdaptor( String pSubjectOID, String pServiceID ) throws Exception {
        DDService ddService = new DDService();
        ddService.setComponentID( "DDI_KPI" );
        ddService.setServiceID( pServiceID );
        
        DDServiceFactoryParams params = new DDServiceFactoryParams();
        params.setService( ddService );
        params.setEquipmentOID( pSubjectOID );

        OWRuleEngineClient engine = new OWRuleEngineClient( OWAppServerUtility.getExternalPartitionName() );
        
        return DDIAdaptorFactory.createAdaptor(engine, params );
    }
	
	/**
	 * Finds the root of the entity's hierarchy association and returns its OID. Falls back to the
	 * entity's own OID when the lookup finds nothing, and returns null when the lookup throws.
	 */
	public static String getEquipMgrOIDByEntityOID(String pEntityOID) {
		String equipMgrOID = null;
		try { 
			IHAssociationUtil56 hAssocUtil = AssociationUtilFactory56.createHAssociationUtil();
			IEGetHParent ancestorsEvent = new IEGetHParent();
			ancestorsEvent.setEntityId( new OWOID( pEntityOID ) );
			Map results = hAssocUtil.getParentRoot( ancestorsEvent );
			if ( (results != null) && (results.isEmpty() == false) ) {
				HAssociationNPC _hAssoc = (HAssociationNPC)results.get( pEntityOID );
				equipMgrOID = _hAssoc.getEntityOwoid().getOID();
				if(log4j.isDebugEnabled()) {
					log4j.debug( "setting equipMgrOID: " + equipMgrOID );
				}
			} else {
				log4j.warn( "failed to establish top level MO for " + pEntityOID);
				equipMgrOID = pEntityOID;
			}
		} catch (Exception e) {
			log4j.error( "Exception", e);
		}
		return equipMgrOID;
	}

}
