package com.obviro.nvs.monitor;
import com.obviro.broadscope.monitor.MonitorConditionObject;
import com.obviro.broadscope.monitor.MonitorFilter;
import com.obviro.broadscope.monitor.MonitorFilterHelper;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.MonitorThresholdAttrObject;
import com.obviro.broadscope.monitor.MonitorThresholdObject;
import com.obviro.broadscope.monitor.cos.COSMonitorHelper;
import com.obviro.broadscope.monitor.ipsla.IPSLAPollingWorker;
import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import com.obviro.broadscope.monitor.snmp.SNMPDataType;
import com.obviro.broadscope.monitor.snmp.SNMPMonitorConfig;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWUtility;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTObjectValidationError;
import com.obviro.core.buscomp.datatransport.OWBCDTValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttributeValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.eventrules.EventRulesFilterHelper;
import com.obviro.nvs.inventory.filter.EntityTypeFiltersAdapter;
import com.obviro.nvs.inventory.filter.FilterCriteriaAdapter;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCondition;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.monitor.model.MonitorEntity;
import com.obviro.nvsi.monitor.model.MonitorKeyValue;
import com.obviro.nvsi.monitor.model.MonitorTarget;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.MonitorThresholdInterval;
import com.obviro.nvsi.monitor.model.SNMPAttribute;
import com.obviro.nvsi.monitor.model.SNMPColumnAttribute;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.inventory.base.InvFilterData;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.monitor.MonitorTargetNP;
import com.obviro.runtime.IOWBean;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class MonitorEditServiceImpl implements IMonitorEditService
{
	@Inject
	IInventoryUtil56 invUtil;

	static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);

	private Map<String, String> ipSLAoidMap = null;

	private Map<String, String> cosOidMap = null;


	/**
	 * Converts an inventory monitor into the transport Monitor: units, equipment, groups, keyed
	 * targets, per-entity filters and conditions.
	 */
	private Monitor fromMonitorInvObject(MonitorObject invObject) {

		// set up the easy stuff
		Monitor monitor = Transform.fromInvObject(new Monitor(), invObject);

		// set up polling interval units
		Map<String, IOWBCDTAttribute> attrs = invObject.readAttributes(
				Lists.newArrayList("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits"));
		// Units are copied only from a mapped coded value with a non-null database value;
		// otherwise the model keeps its default.
		OWBCDTAttribute unitsAttr = (OWBCDTAttribute) attrs.get("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits");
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
			if (isGroupOID(target.getSubjectOID())) {
				groupOIDs.add(target.getSubjectOID());
			}
			else {
				// Only non-group targets with a non-empty subject key type are grouped by
				// equipment manager; group targets never take this path, even when they have a key
				// type.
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

					// A missing OverrideDomainID property is treated as false.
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
			// The order of the resulting targets follows HashMap iteration, so it is not stable
			// across runs.
			for (List<MonitorTarget> targetList : specialTargetMap.values()) {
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
					// With several key values under one equipment manager, the first target
					// carries the whole list and the other MonitorTarget objects are dropped; the
					// first target's own single key fields stay set as well.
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
				// Filters are keyed by equipment manager OID when that is non-empty, otherwise by
				// group OID; the lookup below uses the same keys.
				if (monitorFilter.getEquipMgrOID() != null && monitorFilter.getEquipMgrOID().length() > 0) {
					key = monitorFilter.getEquipMgrOID();
				}
				else {
					key = monitorFilter.getGroupOID();
				}
				// Later filters for the same key only overwrite the port or interface filter OID
				// when theirs is non-empty, so the first filter seen keeps any value the later
				// ones leave blank.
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

		// Each filter key gets an entity even when no MonitorFilter matches it; such an entity has
		// neither an interface nor a port filter. A null filters map gives an empty list.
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

			// A condition is added even when its where clause is empty, fails to inflate, or is
			// not a criteria group; in those cases it has no filter criteria and the failure is
			// only logged.
			if (StringUtils.isNotEmpty(wc)) {
				try {
					InvFilterCriteriaBaseNPC criteria = invUtil.inflateWhereClause(wc);
					if(criteria instanceof InvFilterCriteriaGroupNPC) {
						// Attribute names are rewritten with '~' and ' ' passed in before the
						// group is converted to the transport filter form.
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
	 * Builds the transport attribute for an SNMP data type, recursing into the index types of
	 * column types. It returns null for null input.
	 */
	private SNMPAttribute fromSNMPDataType(SNMPDataType dataType) {
		if (dataType == null) return null;

		SNMPAttribute attribute = null;
		// The subtype is chosen before the try block, so the casts to SNMPColumnAttribute inside
		// it always hold.
		if (dataType instanceof SNMPColumnType) {
			attribute = new SNMPColumnAttribute();
		}
		else {
			attribute = new SNMPAttribute();
		}

		// Any Throwable while copying is logged, and the partly filled attribute is still
		// returned.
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
				// A null index type gives a null element in the index list.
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

		// getRangeCheck receives attr after its combine type has been copied in; keep this order.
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
		// getRGB packs alpha and RGB into one int, for example opaque red gives 0xFFFF0000.
		interval.setColor(color.getRGB());

		return interval;
	}


	private Map<String, IPollingAttributeDef> getAttrMap(MonitorObject monitor) {
		Map<String, IPollingAttributeDef> attrDefs = Maps.newHashMap();
		List<IPollingAttributeDef> attrList = monitor.getTrendableAttributeDefs();
		for (IPollingAttributeDef def : attrList) {
			// If two definitions share a name, the later one wins.
			attrDefs.put(def.getName(), def);
		}

		return attrDefs;
	}


	/**
	 * Filled on first use and reused afterwards.
	 */
	private Map<String, String>getCOSAttrMap() {
		if (cosOidMap == null) {
			cosOidMap = COSMonitorHelper.getOidMap();
		}

		return cosOidMap;
	}

	/**
	 * Returns params whose model holds one config with the column OIDs in definition order. A
	 * non-COS type or a missing monitor sets an error response. A null worker config leaves both
	 * model and response unset. A ConfigurationException is only logged.
	 */
	private SimpleModelParams<MonitorConfig> getCOSConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams();

		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String)monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				// The type is matched by substring, so any type ID containing "COSMonitor" passes.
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
	 * Only boxed Integer, Long, Float and Double map to numeric types; anything else, including
	 * null, Short and BigDecimal, is STRING.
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
	 * The error must be an OWBCDTObjectValidationError, or the cast fails. Attribute messages are
	 * joined with no separator, and the top-level message is used only when there are no attribute
	 * errors.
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
		// Newlines become spaces and single quotes are removed, so "Bad value\nit's" becomes "Bad
		// value its".
		return msgText.toString().replace("\n", " ").replace("'", "");
	}

	/**
	 * Maps entity OID to a map keyed "Port" and/or "Interface". A filter without an OID is given a
	 * newly assigned one. Any Throwable is logged and the map built so far is returned.
	 */
	private Map<String, Map<String, InvFilterNPC>> getFilterMap(Monitor model) {
		Map<String, Map<String, InvFilterNPC>> filterMap = Maps.newHashMap();
		try {
			for (MonitorEntity entity : model.getFilters()) {
				Map<String, InvFilterNPC> map = Maps.newHashMap();
				if (entity.getPortFilter() != null) {
					InvFilterNPC filterNPC = FilterCriteriaAdapter.transform(entity.getPortFilter());
					if(filterNPC.getFilterOID() == null) {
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
			if (CollectionUtils.isNotEmpty(targetList)) {
				for (MonitorTarget target : targetList) {
					if (CollectionUtils.isEmpty(target.getKeyValues())) {
						// A null entry here replaces any filter map already stored under the same
						// OID.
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
	 * Maps each supported IPSLA OID to the message fetched for key "PM_IPSLA." + OID, for example
	 * "x" gives "PM_IPSLA.x". It is built on first use and reused afterwards.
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

}
