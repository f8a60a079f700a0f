/*
 * Converts discovery profiles between client-facing DTOs and persisted forms: a profile bean that
 * stores options and networks as XML and tasks as an OID set, plus the NPC objects that the XML
 * encodes. createDiscoveryDTO and getDTOForBean build DTOs for callers, filling device types,
 * default or stored tasks and a list of popular activities. getBeanForDTO and the first transform
 * overload work in the other direction, serialising options and networks and saving new
 * authentications along the way. getBeanForDTO then clears the default flag on other profiles and
 * rebuilds this profile's task and authentication associations. The second transform overload
 * turns inspection rows into discovered nodes keyed by IP address. Every member is static, and
 * most failures are logged or printed while a partial result is returned instead of an exception.
 */
package com.obviro.nvs.inventory.discovery;

import RedCell.Config.Authentication;

import com.obviro.common.binder.Factory;
import com.obviro.common.collections.Tuples;
import com.obviro.common.function.Functions;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.legacy.redcell.apps.config.discovery.RedCellDiscoveredNode;
import com.obviro.legacy.redcell.common.interfaces.DiscoveryDeviceFactory;
import com.obviro.legacy.redcell.common.interfaces.IDiscoveryDevice;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.inventory.discovery.functions.DiscoveryFunctions;
import com.obviro.nvs.inventory.discovery.functions.PersistTaskFunction;
import com.obviro.nvs.inventory.task.TaskFunctions;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.nvsi.inventory.auth.ProtocolType;
import com.obviro.nvsi.inventory.discovery.DiscoveryAuthDTO;
import com.obviro.nvsi.inventory.discovery.DiscoveryDTO;
import com.obviro.nvsi.inventory.discovery.DiscoveryNetworkDTO;
import com.obviro.nvsi.inventory.discovery.DiscoveryTaskDTO;
import com.obviro.nvsi.inventory.discovery.InspectionAuthData;
import com.obviro.nvsi.inventory.discovery.InspectionRowData;
import com.obviro.nvsi.inventory.task.model.TaskParams;
import com.obviro.redcell.discovery.equipment.RCDiscoveryProfile;
import com.obviro.redcell.discovery.equipment.RCDiscoveryUtil;
import com.obviro.redcell.discovery.equipment.mediators.SaveDiscoveryProfileHelper;
import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;
import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;
import com.obviro.redcell.interfaces.equipment.discovery.NetworkAddressType;
import com.obviro.redcell.interfaces.equipment.discovery.OptionManageType;
import com.obviro.redcell.interfaces.equipment.discovery.OptionNameType;
import com.obviro.redcell.interfaces.equipment.discovery.dto.DiscoveryOptionsDTO;
import com.obviro.redcell.interfaces.tracking.UsageTracker;
import com.obviro.redcell.interfaces.tracking.dto.TaskUsageDTO;
import com.obviro.redcell.rci.assocframework.AssociationUtilFactory57;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.IEDeleteSAssociations;
import com.obviro.redcell.rci.assocframework.ISAssociationUtil57;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryAuthNPC;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryNetworkNPC;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryOptionsNPC;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryProfileNPC;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoverySetupEvent;
import com.obviro.redcell.rci.discovery.equipment.RCSystemGroupNPC;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr58;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.equipment.EquipmentMgrFactory56;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr56;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefinition57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.runtime.OWBaseVector;
import com.obviro.runtime.OWSet;
import com.obviro.runtime.OWSoapFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A stateless utility: all state is local to each call, apart from the shared logger and key
 * constants.
 */
public class DiscoveryDBHelper {

	/**
	 * Keys under which each discovered node built from an inspection row stores its extended
	 * options: the per-protocol inspection data map, the manage-via-hostname flag and the ping
	 * result.
	 */
	private static final String DISC_NODE_EXT_OPT_REQDATA = "reqdata";
	private static final String DISC_NODE_EXT_OPT_MANAGE_VIA_HOSTNAME = "ManageViaHostname";
	private static final String DISC_NODE_EXT_OPT_PING = "ping";

	/**
	 * System property read by both DTO builders; when it is absent, IPv6 support is reported as
	 * true.
	 */
	private static final String SUPPORTS_V6 = "discovery.supports.ipv6";
	private static final String TRUE_DEFAULT = "true";

	static Logger LOG = Logger.getLogger(DiscoveryDBHelper.class);

	/**
	 * Create a discovery DTO based on defaults
	 *
	 * @return
	 */
	public static DiscoveryDTO createDiscoveryDTO() {
		DiscoveryDTO discoveryDTO = new DiscoveryDTO();

		// When the property is unset, comparing the constant with itself yields true. When it is
		// set, Boolean.getBoolean reads the same property again and yields true only for "true" in
		// any case, so a value such as "yes" gives false.
		discoveryDTO.supportsIPV6 = System.getProperty(SUPPORTS_V6) == null ? TRUE_DEFAULT.equalsIgnoreCase(TRUE_DEFAULT)
				: Boolean.getBoolean(SUPPORTS_V6);

		// New options start with the equipment manager's common device-type map and manage via IP
		// address, with sysName/IP naming. Ping and hostname resolution come from system
		// properties that default to "true"; Boolean.valueOf turns any other value off.
		DiscoveryOptionsDTO optionDTO = new DiscoveryOptionsDTO(getDeviceTypes());
		optionDTO.setManageVia(OptionManageType.IP_ADDRESS);
		optionDTO.setNameOption(OptionNameType.SYSNAME_IP);
		optionDTO.setPing(Boolean.valueOf(System.getProperty("com.obviro.discovery.options.ping", TRUE_DEFAULT)));
		optionDTO.setResolveHostname(Boolean.valueOf(System.getProperty("com.obviro.discovery.options.resolveHost", TRUE_DEFAULT)));
		discoveryDTO.setOptions(optionDTO);

		List<DiscoveryTaskDTO> tasks = Lists.newArrayList();

		// Stored default tasks come first, followed by new, unsaved tasks for definitions disabled
		// in the ordering property. If the helper throws, the list keeps whatever was added before
		// the failure and the DTO is still returned.
		try {
			SaveDiscoveryProfileHelper helper = new SaveDiscoveryProfileHelper();
			OWSet<String> taskOIDs = helper.getDefaultTasks(discoveryDTO.getName());

			if (CollectionUtils.isNotEmpty(taskOIDs)) {
				tasks.addAll(transformTaskOIDs(taskOIDs));
			}

			tasks.addAll(transformNotSelectedTasks());
		} catch (Exception e) {
			e.printStackTrace();
		}

		discoveryDTO.setActivities(tasks);
		// Popular activities are computed on their own and do not depend on the task list built
		// above.
		discoveryDTO.setCommonActivities(getPopularActivities());

		return discoveryDTO;
	}

	/**
	 * Build the list of commonly used task definitions, plus the most used ones, that the
	 * current user has access to
	 *
	 * @return
	 */
	private static List<String> getPopularActivities() {
		// Access is checked against the RC-TaskDef entity. The three fixed definitions are added
		// in this fixed order, each only if granted, ahead of any usage-based entries.
		IAccessProfileService apService = Factory.getInstance(IAccessProfileService.class);

		List<String> taskDefOIDs = Lists.newArrayList();

		if (apService.isGranted("RC-TaskDef", "com.obviro.redcell.inventory.task.TaskDefinition::ConnectivityEthernetLink")) {
			taskDefOIDs.add("com.obviro.redcell.inventory.task.TaskDefinition::ConnectivityEthernetLink");
		}

		if (apService.isGranted("RC-TaskDef", "com.obviro.redcell.inventory.task.TaskDefinition::ConnectivityIPRouteLink")) {
			taskDefOIDs.add("com.obviro.redcell.inventory.task.TaskDefinition::ConnectivityIPRouteLink");
		}

		if (apService.isGranted("RC-TaskDef", "com.obviro.redcell.inventory.task.TaskDefinition::ScheduledResync")) {
			taskDefOIDs.add("com.obviro.redcell.inventory.task.TaskDefinition::ScheduledResync");
		}
		
		/*
		 * Add the most used task definitions that are not listed yet and that the user has access to
		 */
		try {
			// Usage tracking is optional: a null tracker or any exception leaves only the fixed
			// entries. The tracker is queried with a limit of 15. Each record adds its task id
			// only if that id is not already listed and the user is granted it, so the result
			// never holds duplicates.
			UsageTracker usage = Factory.getInstance(UsageTracker.class);
			if(usage != null) {
				List<TaskUsageDTO> temp = usage.getTaskUsage("PopularDiscProfileActivities", 15);
				if (CollectionUtils.isNotEmpty(temp)) {
					for (TaskUsageDTO dto : temp) {
						if(!taskDefOIDs.contains(dto.getTaskId()) && apService.isGranted("RC-TaskDef", dto.getTaskId())) {
							taskDefOIDs.add(dto.getTaskId());							
						}
					}
				}
			}
		} catch(Exception e) {
			LOG.warn("Unable to get Activities based on user usage: ", e);
		}

		return taskDefOIDs;
	}

	/**
	 * Build new task DTOs for the task definitions that are marked as disabled in the task
	 * activity order system property.
	 *
	 * @return
	 */
	private static Collection<? extends DiscoveryTaskDTO> transformNotSelectedTasks() {
		final List<DiscoveryTaskDTO> result = Lists.newArrayList();
		List<String> taskDefNames = Lists.newArrayList();
		Map<String, Integer> taskNameOrder = Maps.newHashMap();

		try {
			// The property is a comma-separated list of name&&flag pairs. For example,
			// "A_B&&false,C&&true" gives "A B" ordinal 0, disabled, and "C" ordinal 1, enabled.
			// Underscores become spaces so the names match stored definition names. An entry
			// without exactly one && is skipped and does not consume an ordinal.
			String taskActivityOrder = System.getProperty("redcell.discovery.taskactivity.order");
			// An unset property makes the split return null. The loop then fails, and the outer
			// catch logs the error and returns the empty list.
			String[] taskDefOrderArray = StringUtils.splitByWholeSeparator(taskActivityOrder, ",");
			int taskOrder = 0;
			for (String taskDef : taskDefOrderArray) {
				String[] taskDefArray = taskDef.split("&&");
				if (taskDefArray.length == 2) {
					String taskName = StringUtils.replaceChars(taskDefArray[0], '_', ' ');
					// BooleanUtils accepts true, on and yes in any case as enabled; every other
					// flag counts as disabled.
					boolean isEnabled = BooleanUtils.toBoolean(taskDefArray[1]);

					taskNameOrder.put(taskName, taskOrder++);

					/*
					 * Finds task in taskDefOrder that need to be off
					 */
					if (!isEnabled) {
						taskDefNames.add(taskName);
					}

				}
			}

			// When nothing is disabled, no inventory query is issued.
			if (CollectionUtils.isEmpty(taskDefNames)) {
				return result;
			}

			IDSDataMgr57 dataMgr = InvDataUtilFactory57.createInvDataMgr();

			/*
			 * Create filter
			 */
			IDSDefinitionMgr57 defMgr = InvDataUtilFactory57.createInvDefMgr();
			List<String> attrNames = Lists.newArrayList("RC-TaskDef_Name");
			InvEntityTypeNPC entityNPC = defMgr.getInvEntityType("RC-TaskDef");

			IDSIManager dsi = Factory.getInstance(IDSIManager.class);

			// The filter ANDs two criteria: the definition name must be in the disabled list, and
			// its access level must be at least 0.
			InvFilterCriteriaGroupNPC group = new InvFilterCriteriaGroupNPC();
			group.setConcatenationOperator(ConcatOperator.AND);
			group.setCriteria(new ArrayList<>());

			InvFilterCriteriaNPC filterCriteria = new InvFilterCriteriaNPC();
			InvAttributeNPC attrNPC = defMgr.getInvAttribute("RC-TaskDef_Name");
			filterCriteria.setAttribute(attrNPC);
			filterCriteria.setOperator(ComparativeOperator.IN);
			// The cast holds because Lists.newArrayList returns a java.util.ArrayList, which is
			// Serializable.
			filterCriteria.setValue((Serializable) taskDefNames);
			group.getCriteria().add(filterCriteria);

			InvFilterCriteriaNPC accessLevelCriteria = new InvFilterCriteriaNPC();
			accessLevelCriteria.setAttribute(dsi.getInvAttribute("RC-TaskDef_AccessLevel"));
			accessLevelCriteria.setOperator(ComparativeOperator.GTE);
			accessLevelCriteria.setValue(0);
			group.getCriteria().add(accessLevelCriteria);

			InvFilterNPC invFilter = new InvFilterNPC();
			invFilter.setEntityType(entityNPC);
			invFilter.setFilterCriteria(group);

			/*
			 * Query the matching task definitions
			 */
			IInvData57 invData = dataMgr.getInvData(invFilter, attrNames);
			Map<String, String> nameData = invData.getAttributeValues("RC-TaskDef_Name");
			Set<String> taskDefOids = invData.getEntityIds();

			IDSObjectMgr57 invObjMgr = Factory.getInstance(IDSObjectMgr57.class);
			ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);
			// Definitions are loaded as full objects so that each can be cast to ITaskDefinition57
			// to give its OID and name.
			List<IInvObject54> taskDefs = invObjMgr.getInvObjects("RC-TaskDef", taskDefOids);
			for (int i = 0; i < taskDefs.size(); i++) {
				ITaskDefinition57 taskDef = (ITaskDefinition57) taskDefs.get(i);
				DiscoveryTaskDTO pojo = new DiscoveryTaskDTO();
				pojo.setNew(true);
				pojo.setTaskDefOid(taskDef.getOID());

				try {
					// A task is created from the definition under the "Discovery" context and
					// passed through TaskFunctions.output() to obtain its parameter attributes.
					// Only those attributes are copied onto the DTO.
					ITask57 task = taskMgr.createTask("Discovery", taskDef.getOID(), null);
					TaskParams taskParams = TaskFunctions.output().apply(task);
					if (taskParams.isSuccess() && CollectionUtils.isNotEmpty(taskParams.getAttributes())) {
						pojo.setAttributes(taskParams.getAttributes());
					}

					String _taskName = nameData.get(taskDefs.get(i).getOID());
					// The ordinal is the entry's position in the property. A definition whose name
					// is missing from the map keeps the DTO's default ordinal but is still added.
					if (_taskName != null && taskNameOrder.get(_taskName) != null) {
						pojo.setOrdinal(taskNameOrder.get(_taskName));
					} else {
						LOG.warn("Unable to set ordinal for task: " + taskDef.getName());
					}
				} catch (Exception e) {
					LOG.warn("Unable to produce attribute list for task def: " + taskDef.getName(), e);
				}

				result.add(pojo);
			}
		} catch (Exception e) {
			LOG.error("Unable to find default not selected tasks", e);
		}

		return result;
	}

	/**
	 * Transform database representation of a discovery profile into it's POJO
	 * representation
	 * 
	 * @param profileBean
	 * @return
	 */
	public static DiscoveryDTO getDTOForBean(RCDiscoveryProfile profileBean) {
		// A null bean yields a null DTO, not an empty one.
		if (profileBean == null) {
			return null;
		}

		DiscoveryDTO dto = new DiscoveryDTO();

		// Same IPv6 rule as in createDiscoveryDTO.
		dto.supportsIPV6 = System.getProperty(SUPPORTS_V6) == null ? TRUE_DEFAULT.equalsIgnoreCase(TRUE_DEFAULT)
				: Boolean.getBoolean(SUPPORTS_V6);

		dto.setDefault(profileBean.isDefault());
		dto.setDescription(profileBean.getDescription());
		dto.setName(profileBean.getName());
		dto.setDomainId(profileBean.getDomainId());
		// The handle must be present. Its OID becomes the DTO oid, which transform later passes to
		// getTasks to find the stored tasks.
		dto.setOid(profileBean.getHandle().getOID());
		dto.setCommonActivities(getPopularActivities());

		// Each stored part is decoded on its own. A part that is empty or fails to parse leaves
		// that DTO field unset while the other parts are still filled. The XML must decode to
		// exactly the NPC type cast here; otherwise the ClassCastException is caught and printed.
		if (StringUtils.isNotEmpty(profileBean.getOptionsXML())) {
			try {
				dto.setOptions(transformBean((RCDiscoveryOptionsNPC) OWSoapFactory.getObjectFromXML(profileBean.getOptionsXML())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (StringUtils.isNotEmpty(profileBean.getNetworkXML())) {
			try {
				dto.setNetworks(transformBean((RCDiscoverySetupEvent) OWSoapFactory.getObjectFromXML(profileBean.getNetworkXML())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// getTasksXML holds a set of task OIDs, and transformTaskOIDs resolves them to task
		// objects.
		if (CollectionUtils.isNotEmpty(profileBean.getTasksXML())) {
			try {
				dto.setActivities(transformTaskOIDs(profileBean.getTasksXML()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return dto;
	}

	/**
	 * Retrieve list of task OIDs and return object graph
	 * 
	 * @param taskOIDs
	 * @return
	 */
	private static List<DiscoveryTaskDTO> transformTaskOIDs(OWSet<String> taskOIDs) {
		// A task that cannot be loaded is logged and skipped. So is one that fails the cast or
		// parameter extraction, so the result can be shorter than the input set.
		List<DiscoveryTaskDTO> pojos = Lists.newArrayList();

		if (CollectionUtils.isNotEmpty(taskOIDs)) {
			IDSObjectMgr57 invObjMgr = InvDataUtilFactory57.createInvObjMgr();
			List<IInvObject54> tasks = Lists.newArrayList();
			for (String taskOid : taskOIDs) {
				try {
					IInvObject54 task = invObjMgr.getInvObject("RC-Task", taskOid);
					tasks.add(task);
				} catch (InvException e) {
					LOG.error("Could not retrieve discovery profile task", e);
				}
			}

			if (CollectionUtils.isNotEmpty(tasks)) {
				for (int i = 0; tasks != null && i < tasks.size(); i++) {
					try {
						ITask57 task = (ITask57) tasks.get(i);
						DiscoveryTaskDTO taskPojo = new DiscoveryTaskDTO();
						// Existing tasks are flagged as not new and carry both the task OID and
						// the definition OID plus their stored ordinal, unlike the new DTOs built
						// from the ordering property.
						taskPojo.setNew(false);
						taskPojo.setTaskOid(task.getOID());
						taskPojo.setTaskDefOid(task.getTaskDefOID());
						taskPojo.setOrdinal(task.getOrdinal());

						TaskParams taskParams = TaskFunctions.output().apply(task);
						if (taskParams.isSuccess() && CollectionUtils.isNotEmpty(taskParams.getAttributes())) {
							taskPojo.setAttributes(taskParams.getAttributes());
						}

						pojos.add(taskPojo);
					} catch (Exception e) {
						LOG.error("Could not retrieve discovery profile task", e);
					}
				}
			}
		}

		return pojos;
	}

	/**
	 * The NPC is migrated in place, so the caller's object is modified. Any failure during
	 * migration or type resolution is logged and returns null.
	 */
	private static DiscoveryNetworkDTO transformBean(RCDiscoveryNetworkNPC network) {
		try {
			migrate(network);
			DiscoveryNetworkDTO dto = new DiscoveryNetworkDTO();
			dto.setEndAddress(network.getEndAddress());
			dto.setExclude(network.getExclude());
			dto.setStartAddress(network.getStartAddress());
			dto.setType(IValueEnum.Resolver.resolve(NetworkAddressType.class, network.getType()));
			return dto;
		} catch (Exception e) {
			LOG.error("Exception converting NPC:" + network.toString(), e);
			return null;
		}
	}

	/**
	 * Convert network types 0, 8 and 9 into the IP_SET network type, joining start and end
	 * address into a single range.
	 *
	 * @param network
	 */
	private static void migrate(RCDiscoveryNetworkNPC network) {
		if (network.getType() == 0 || network.getType() == 8 || network.getType() == 9) {
			network.setType(NetworkAddressType.IP_SET.type());
			network.setStartAddress(network.getStartAddress() + "-" + network.getEndAddress());
			network.setEndAddress("");
		}
	}

	private static DiscoveryAuthDTO transformBean(RCDiscoveryAuthNPC authNPC) {
		try {
			DiscoveryAuthDTO dto = new DiscoveryAuthDTO();

			// Selection is encoded in the stored authentication OID, so it is read with
			// isAuthSelected, and the OID is stripped of that marker before the DTO receives it.
			dto.setSelected(RCDiscoveryUtil.isAuthSelected(authNPC));
			dto.setAuthOid(RCDiscoveryUtil.stripAuthSelection(authNPC.getAuthenticationOID()));
			String authComType = authNPC.getCommType();
			// An NPC without a communication type falls back to SNMP, whatever its protocol type
			// string is.
			if( authComType == null ) {
				authComType = authNPC.getType();
				if (authComType != null && authComType.equals("SNMPv1")) {
				}
				authComType = CommunicationType.SNMP.getType();
			}
			
			dto.setCommunicationType(IValueEnum.Resolver.resolve(CommunicationType.class, authComType));
			dto.setPort(authNPC.getPort());
			dto.setRetries(authNPC.getRetries());
			dto.setTimeout(authNPC.getTimeout());
			// The protocol type is resolved from the NPC's type string. If any resolution throws,
			// the error is logged and null is returned.
			dto.setProtocolType(IValueEnum.Resolver.resolve(ProtocolType.class, authNPC.getType()));

			return dto;
		} catch (Exception e) {
			LOG.error("Exception converting NPC:" + authNPC.toString(), e);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null options yield null. An unknown manage-via or naming value is reported on standard
	 * output and leaves that field as the DTO constructor set it, while the other fields are still
	 * copied.
	 */
	private static DiscoveryOptionsDTO transformBean(RCDiscoveryOptionsNPC optionNPC) {
		if (optionNPC == null) {
			return null;
		}

		DiscoveryOptionsDTO dto = new DiscoveryOptionsDTO(getDeviceTypes());

		dto.setFilterByDeviceType(optionNPC.getFilterByDeviceType());
		dto.setFilterByLocationOid(optionNPC.getFilterByLocationOID());
		dto.setFilterByVendorOid(optionNPC.getFilterByVendorOID());
		dto.setManagePingOnly(optionNPC.getManagePingOnly());
		dto.setManageUnresponsive(optionNPC.getManageUnresponsiveDevice());
		dto.setConfigureSNMP(optionNPC.isConfigureSNMP());
		dto.setSnmpTransaction(optionNPC.getSnmpTransaction());
		dto.setSnmpTransOwner(optionNPC.getSnmpTransOwner());
		try {
			dto.setManageVia(OptionManageType.valueFor(optionNPC.getManageVia()));
		} catch (Exception e) {
			System.out.println("Unable to convert '" + optionNPC.getManageVia() + "' into OptionManageType types: " + Arrays.toString(OptionManageType.values()));
			e.printStackTrace();
		}

		try {
			dto.setNameOption(OptionNameType.valueFor(optionNPC.getNamingOption()));
		} catch (Exception e) {
			System.out.println("Unable to convert '" + optionNPC.getNamingOption() + "' into OptionNameType types: " + Arrays.toString(OptionNameType.values()));
			e.printStackTrace();
		}

		dto.setPing(optionNPC.getEnablePing());
		dto.setResolveHostname(optionNPC.getEnableDNS());

		return dto;
	}

	/**
	 * Networks get keys 1, 2, 3 and so on in the iteration order of the stored map. For example,
	 * two stored networks become keys 1 and 2.
	 */
	private static Map<Long, DiscoveryNetworkDTO> transformBean(RCDiscoverySetupEvent setupEvent) {
		long networkCounter = 1;

		Map<Long, DiscoveryNetworkDTO> retMap = new HashMap<Long, DiscoveryNetworkDTO>();
		Map<RCDiscoveryNetworkNPC, List<RCDiscoveryAuthNPC>> networkAuths = setupEvent.getNetworkAuths();
		if (networkAuths != null && !networkAuths.isEmpty()) {
			Iterator<Map.Entry<RCDiscoveryNetworkNPC, List<RCDiscoveryAuthNPC>>> networkIterator = networkAuths.entrySet().iterator();
			while (networkIterator.hasNext()) {
				Map.Entry<RCDiscoveryNetworkNPC, List<RCDiscoveryAuthNPC>> entry = networkIterator.next();
				RCDiscoveryNetworkNPC network = entry.getKey();
				DiscoveryNetworkDTO networkDTO = transformBean(network);

				List<RCDiscoveryAuthNPC> auths = entry.getValue();
				// Each stored authentication NPC is converted and attached to the network DTO it
				// was stored with.
				if (CollectionUtils.isNotEmpty(auths)) {
					for (RCDiscoveryAuthNPC authNPC : auths) {
						networkDTO.addAuth(transformBean(authNPC));
					}
				}

				retMap.put(networkCounter++, networkDTO);
			}
		}

		return retMap;
	}

	/**
	 * Transform POJO representation into it's database graph
	 * 
	 * @param discoveryDTO
	 * @return
	 */
	public static RCDiscoveryProfileNPC transform(DiscoveryDTO discoveryDTO, IOWRuleEngineClient ruleEngine) {
		// Builds a new NPC rather than updating a stored bean. Existing tasks, loaded through the
		// DTO's profile OID, are embedded in the options, so a DTO with no OID gets an empty task
		// list.
		RCDiscoveryProfileNPC profileBean = new RCDiscoveryProfileNPC();

		profileBean.setDescription(discoveryDTO.getDescription());
		profileBean.setName(discoveryDTO.getName());

		DiscoveryOptionsDTO optionsDTO = discoveryDTO.getOptions();
		if (optionsDTO != null) {
			ArrayList tasks = getTasks(discoveryDTO.getOid(), ruleEngine);
			try {
				RCDiscoveryOptionsNPC optionsNPC = transformDTO(optionsDTO);
				optionsNPC.setTasks(tasks);
				profileBean.setOptionsXML(optionsNPC.toXML());
			} catch (Exception e) {
				LOG.error("Exception transforming Options NPC to DTO: ", e);
			}
		}

		// Networks are always serialised; an empty or null map gives an empty setup event. This
		// step also saves any new authentications.
		RCDiscoverySetupEvent setupEvent = transformDTO(discoveryDTO.getNetworks());
		profileBean.setNetworkXML(setupEvent.toXML());

		return profileBean;
	}

	/**
	 * Based on the DiscoveryProfileId, load all tasks associated with the profile
	 * 
	 * @param discoveryProfileOid
	 * @param ruleEngine
	 * @return
	 */
	private static ArrayList getTasks(String discoveryProfileOid, IOWRuleEngineClient ruleEngine) {
		// The list stays raw because the loaded task objects are handed directly to the options
		// NPC. An empty OID or any lookup failure gives an empty list.
		ArrayList tasks = new ArrayList<>();
		
		if (StringUtils.isNotEmpty(discoveryProfileOid)) {
			IAssociationHelper57 assocHelper = AssociationUtilFactory57.createAssociationHelper(ruleEngine);
			try {
				List<String> existingTaskOIDs = assocHelper.getAssociatedOIDs(discoveryProfileOid, "Profile|Task", "RC");
				if (CollectionUtils.isNotEmpty(existingTaskOIDs)) {
					IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
					tasks.addAll(objMgr.getInvObjects("RC-Task", existingTaskOIDs));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return tasks;
	}

	/**
	 * Mainly, this method will handle all the relationships with Task, Network and Auth objects.
	 * This method will create the appropriate relationships with the persisted records using the
	 * object's OIDs
	 * 
	 * @param discoveryDTO
	 * @param profileBean
	 * @param bom
	 * @param ruleEngine
	 */
	public static void getBeanForDTO(DiscoveryDTO discoveryDTO, RCDiscoveryProfile profileBean, IOWBOMClient bom, IOWRuleEngineClient ruleEngine) {

		// Order matters here. Options and networks are serialised first, which also saves new
		// authentications. Task OIDs are then persisted, the default flag is cleared on other
		// profiles, and finally task and authentication associations are rebuilt. These last steps
		// use the OID of the bean's handle.
		profileBean.setIcon("RedCell.Images.Navigation.DiscoveryProfile");
		profileBean.setDefault(discoveryDTO.isDefault());
		profileBean.setDescription(discoveryDTO.getDescription());
		profileBean.setName(discoveryDTO.getName());

		// handle options
		DiscoveryOptionsDTO optionsDTO = discoveryDTO.getOptions();

		if (optionsDTO != null) {
			try {
				// Unlike transform, this options XML carries no embedded tasks; tasks are stored
				// separately as an OID set below.
				profileBean.setOptionsXML(transformDTO(optionsDTO).toXML());
			} catch (Exception e) {
				LOG.error("Exception transforming Options NPC to DTO: ", e);
			}
		}

		// handle networks
		RCDiscoverySetupEvent setupEvent = transformDTO(discoveryDTO.getNetworks());
		profileBean.setNetworkXML(setupEvent.toXML());

		try {
			// Only a null activity list falls back to the helper's default tasks for the profile
			// name; a non-null list, even an empty one, is persisted as given.
			if (discoveryDTO.getActivities() == null) {
				SaveDiscoveryProfileHelper helper = new SaveDiscoveryProfileHelper();
				profileBean.setTasksXML(helper.getDefaultTasks(discoveryDTO.getName()));
			} else {
				// Each activity is persisted through PersistTaskFunction with the profile name,
				// which produces the task OIDs stored on the bean.
				List<String> taskOIDs = Functions.foreach(discoveryDTO.getActivities(), new PersistTaskFunction(discoveryDTO.getName()));
				// handle tasks
				OWSet<String> taskOIDSet = new OWSet<String>(Lists.newArrayList(taskOIDs));
				profileBean.setTasksXML(taskOIDSet);
			}

			// persist
			if( discoveryDTO.isDefault()) {
			  // Other profiles are cleared only when this one is the default, so that this profile
			  // remains the only default.
			  unsetDefaults(profileBean.getHandle().getOID(), bom);
			}
			saveTasks(profileBean, bom, ruleEngine);
			// Authentication OIDs are read from the DTO after transformDTO has run, so newly saved
			// authentications already carry their OIDs here.
			Set<String> authOIDs = getNetworkAuthOIDs(discoveryDTO.getNetworks());
			saveAuthAssociations(profileBean.getHandle().getOID(), authOIDs, bom, ruleEngine);
		} catch (Exception e) {
			// A failure in these steps is logged; bean fields already set, and any tasks or
			// associations already written, remain as they are.
			LOG.error("Exception during post discovery save steps: ", e);
		}
	}

	/**
	 * Pull the combination of Network and Auth and create a model object of that combination
	 * 
	 * @param networkMap
	 * @return
	 */
	static RCDiscoverySetupEvent transformDTO(Map<Long, DiscoveryNetworkDTO> networkMap) {
		// For each network, authentications flagged as new are first saved through the
		// authentication service, and their OIDs are written back into the DTO. Any authentication
		// whose conversion returns null is left out of the network's list.
		RCDiscoverySetupEvent setupEvent = new RCDiscoverySetupEvent();
		if (networkMap != null && MapUtils.isNotEmpty(networkMap)) {
			IAuthenticationService service = FactoryBindingUtil.createBindingOrGet(IAuthenticationService.class);
			HashMap<RCDiscoveryNetworkNPC, OWBaseVector<RCDiscoveryAuthNPC>> networkAuths = new HashMap<>();
			for (DiscoveryNetworkDTO networkDTO : networkMap.values()) {
				RCDiscoveryNetworkNPC networkNPC = transformDTO(networkDTO);
				OWBaseVector<RCDiscoveryAuthNPC> auths = new OWBaseVector<RCDiscoveryAuthNPC>();

				if (CollectionUtils.isNotEmpty(networkDTO.getAuths())) {
					for (DiscoveryAuthDTO auth : networkDTO.getAuths()) {
						if (auth.isNew()) {
							service.saveAuthentication(auth.getAuthModel());
							auth.setAuthOid(auth.getAuthModel().getOid());
						}
						RCDiscoveryAuthNPC authNPC = transformDTO(auth);

						if (authNPC != null) {
							auths.add(authNPC);
						}
					}
				}

				networkAuths.put(networkNPC, auths);
			}

			setupEvent.setNetworkAuths(networkAuths);
		}

		return setupEvent;
	}

	private static Set<String> getNetworkAuthOIDs(Map<Long, DiscoveryNetworkDTO> networks) {
		// Collects the OIDs of every authentication across all networks; the set merges an
		// authentication used by several networks into a single entry.
		Set<String> authOIDs = new HashSet<>();
		if (networks != null && CollectionUtils.isNotEmpty(networks.values())) {
			for (DiscoveryNetworkDTO networkDTO : networks.values()) {
				if (CollectionUtils.isNotEmpty(networkDTO.getAuths())) {
					for (DiscoveryAuthDTO auth : networkDTO.getAuths()) {
						authOIDs.add(auth.getAuthOid());
					}
				}
			}
		}

		return authOIDs;
	}

	private static void unsetDefaults(String defaultOid, IOWBOMClient bomClient) {
		Vector<RCDiscoveryProfile> commitList = new Vector<RCDiscoveryProfile>();
		try {
			// Every profile flagged as default, except the one with the given OID, is cleared, and
			// all of them are committed together. OWBOMNotFoundException means no default exists
			// and is ignored.
			List<RCDiscoveryProfile> results = BOMUtil.query(RCDiscoveryProfile.class).where("Default").eq(true).results(bomClient);
			for (RCDiscoveryProfile discProfile : results) {
				if (!discProfile.getHandle().getOID().equals(defaultOid)) {
					bomClient.getObjectForUpdate(discProfile);
					discProfile.setDefault(false);
					commitList.add(discProfile);
				}
			}

			if (CollectionUtils.isNotEmpty(commitList)) {
				bomClient.commitObjects(commitList);
			}
		} catch (OWBOMNotFoundException e) {
			// No profile is marked as default
		} catch (Exception e) {
			LOG.error("Exception during un-setting of default profile: ", e);
		}
	}

	/**
	 * Replace the authentication associations of the profile
	 * 
	 * @param profileOid
	 * @param authOIDs
	 * @param bomClient
	 * @param ruleEngine
	 */
	private static void saveAuthAssociations(String profileOid, Set<String> authOIDs, IOWBOMClient bomClient, IOWRuleEngineClient ruleEngine) {
		// Replaces rather than merges: all existing profile-authentication associations are
		// deleted first. Associations from the profile OID to every given OID are then created, so
		// an empty set leaves the profile with none.
		ISAssociationUtil57 assocUtil = AssociationUtilFactory57.createSAssociationUtil(ruleEngine);
		try {
			assocUtil.deleteAssociation(getAssocDeleteEvent(profileOid, "Profile|Authentication"));
			if (CollectionUtils.isNotEmpty(authOIDs)) {
				Map<String, Set<String>> assocOidValues = new HashMap<String, Set<String>>();
				assocOidValues.put(profileOid, authOIDs);

				assocUtil.createAssociations(bomClient, assocOidValues, "Profile|Authentication", "RC");
			}
		} catch (Exception e) {
			LOG.error("Exception during saveNewAuths: ", e);
		}
	}

	/**
	 * Persist the tasks depending on the changes
	 * 
	 * @param profileBean
	 * @param bomClient
	 */
	private static void saveTasks(RCDiscoveryProfile profileBean, IOWBOMClient bomClient, IOWRuleEngineClient ruleEngine) {

		try {
			// Existing associated tasks minus the new OIDs are the tasks being dropped, and both
			// their associations and the task objects are deleted. For example, existing {A,B,C}
			// and new {B,C,D} deletes only A. Afterwards all profile-task associations are removed
			// and recreated for the new set, so B, C and D end up linked.
			String profileId = profileBean.getHandle().toString();

			// find existing tasks for delete
			IAssociationHelper57 assocHelper = AssociationUtilFactory57.createAssociationHelper(ruleEngine);

			List<String> existingTaskOIDs = assocHelper.getAssociatedOIDs(profileBean.getHandle().getOID(), "Profile|Task", "RC");
			if (existingTaskOIDs != null) {
				if (CollectionUtils.isNotEmpty(profileBean.getTasksXML())) {
					List<String> newTaskOIDs = profileBean.getTasksXML().getCollection();
					existingTaskOIDs.removeAll(newTaskOIDs);
				}

				if (!existingTaskOIDs.isEmpty()) {
					assocHelper.deleteSAssociations(existingTaskOIDs, bomClient);

					IDSObjectMgr57 dsObjMgr = Factory.getInstance(IDSObjectMgr57.class);
					dsObjMgr.deleteInvObjects("RC-Task", existingTaskOIDs);
				}
			}

			/*
			 * Delete the associations
			 */
			ISAssociationUtil57 assocUtil = AssociationUtilFactory57.createSAssociationUtil(ruleEngine);
			assocUtil.deleteAssociation(getAssocDeleteEvent(profileBean.getHandle().getOID(), "Profile|Task"));

			// With no tasks on the bean, the profile is left with no task associations.
			if (CollectionUtils.isEmpty(profileBean.getTasksXML())) {
				return;
			}

			Set<String> taskOids = new HashSet<String>();
			taskOids.addAll(profileBean.getTasksXML().getCollection());

			// Create new task associations
			Map<String, Set<String>> assocOidValues = new HashMap<String, Set<String>>();
			assocOidValues.put(profileId, taskOids);
			assocUtil.createAssociations(bomClient, assocOidValues, "Profile|Task", "RC");
		} catch (Exception e) {
			LOG.error("Exception during saveTasks:", e);
		}
	}

	/**
	 * 
	 * @param oid
	 * @param assocName
	 * @return
	 */
	private static IEDeleteSAssociations getAssocDeleteEvent(String oid, String assocName) {
		// Builds an event that removes every association with the given name and owner "RC" whose
		// first entity is the OID, committing the change immediately.
		IEDeleteSAssociations ieDeleteSAssociation = new IEDeleteSAssociations();
		Set<String> entityIds = new HashSet<String>();
		entityIds.add(oid);
		ieDeleteSAssociation.setEntity1Ids(entityIds);
		ieDeleteSAssociation.setAssocName(assocName);
		ieDeleteSAssociation.setAssocOwner("RC");
		ieDeleteSAssociation.setCommitChanges(true);
		return ieDeleteSAssociation;
	}

	static RCDiscoveryOptionsNPC transformDTO(DiscoveryOptionsDTO optionsDTO) {
		RCDiscoveryOptionsNPC npc = new RCDiscoveryOptionsNPC();

		// Empty strings are stored as null. The location and vendor filters also store a display
		// name looked up by OID.
		npc.setFilterByDeviceType(StringUtils.isEmpty(optionsDTO.getFilterByDeviceType()) ? null : optionsDTO.getFilterByDeviceType());
		if (StringUtils.isNotEmpty(optionsDTO.getFilterByLocationOid())) {
			npc.setFilterByLocationOID(optionsDTO.getFilterByLocationOid());
			npc.setFilterByLocationName(getSummaryForOid("Location", optionsDTO.getFilterByLocationOid()));
		} else {
			npc.setFilterByLocationOID(null);
		}

		if (StringUtils.isNotEmpty(optionsDTO.getFilterByVendorOid())) {
			npc.setFilterByVendorOID(optionsDTO.getFilterByVendorOid());
			npc.setFilterByVendorName(getSummaryForOid("Vendor", optionsDTO.getFilterByVendorOid()));
		} else {
			npc.setFilterByVendorOID(null);
		}

		npc.setManagePingOnly(optionsDTO.isManagePingOnly());
		npc.setConfigureSNMP(optionsDTO.isConfigureSNMP());
		npc.setSnmpTransaction(optionsDTO.getSnmpTransaction());
		npc.setSnmpTransOwner(optionsDTO.getSnmpTransOwner());
		npc.setManageUnresponsiveDevice(optionsDTO.isManageUnresponsive());
		// A missing manage-via or naming choice defaults to IP address and sysName/IP, the same
		// defaults createDiscoveryDTO sets.
		npc.setManageVia(optionsDTO.getManageVia() == null ? OptionManageType.IP_ADDRESS.getType() : optionsDTO.getManageVia().getType());
		npc.setNamingOption(optionsDTO.getNameOption() == null ? OptionNameType.SYSNAME_IP.getType() : optionsDTO.getNameOption().getType());
		npc.setEnablePing(optionsDTO.isPing());
		npc.setEnableDNS(optionsDTO.isResolveHostname());
		return npc;
	}

	private static String getSummaryForOid(String entityType, String oid) {
		// Returns the summary text for one OID of the given entity type. It returns an empty
		// string when the lookup returns null, lacks the OID or throws InvException.
		IDSDataMgr58 objMgr = Factory.getInstance(IDSDataMgr58.class);
		try {
			Map<String, InvDataSummaryNPC> sumMap = objMgr.getInvDataSummaries(entityType, Lists.newArrayList(oid));

			if (sumMap == null || !sumMap.containsKey(oid)) {
				return "";
			}

			return sumMap.get(oid).getText();
		} catch (InvException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static RCDiscoveryNetworkNPC transformDTO(DiscoveryNetworkDTO network) {
		RCDiscoveryNetworkNPC npc = new RCDiscoveryNetworkNPC();
		npc.setEndAddress(network.getEndAddress());
		npc.setExclude(network.isExclude());
		npc.setStartAddress(network.getStartAddress());
		// The network type must be non-null; the enum's numeric code is stored.
		npc.setType(network.getType().type());
		return npc;
	}

	private static RCDiscoveryAuthNPC transformDTO(DiscoveryAuthDTO auth) {
		RCDiscoveryAuthNPC npc = new RCDiscoveryAuthNPC();

		String authOid = auth.getAuthOid();
		// The authentication bean supplies the ID, name and class name. If it cannot be loaded, a
		// null OID drops the authentication by returning null, while a non-null OID still yields
		// an NPC without those three fields.
		try {
			IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
			Authentication authBean = (Authentication) BOMUtil.result(bom, authOid);
			npc.setID(authBean.getID());
			npc.setName(authBean.getID());
			npc.setClassName(authBean.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
			if( authOid == null ) {
				return null;
			}
		}

		npc.setAuthenticationOID(auth.getAuthOid());
		// Selection is recorded through RCDiscoveryUtil; transformBean reads it back with
		// isAuthSelected and stripAuthSelection.
		RCDiscoveryUtil.markAuthSelection(npc, auth.isSelected());
		npc.setCommType(auth.getCommunicationType().getType());
		npc.setPort(auth.getPort());
		npc.setRetries(auth.getRetries());
		npc.setTimeout(auth.getTimeout());
		npc.setType(auth.getProtocolType().type());

		// The communication type's query rule is set in every case except HTTP communication over
		// the HTTP or HTTPS protocol, which gets no rule.
		if (!(auth.getCommunicationType() == CommunicationType.HTTP && (auth.getProtocolType() == ProtocolType.HTTP || auth.getProtocolType() == ProtocolType.HTTPS))) {
			npc.setRuleName(auth.getCommunicationType().getQueryRule());
		}
		return npc;
	}

	/**
	 * From a list of IRD transform into a map of key value extended node data for persistence.
	 * 
	 * @param inspectionData
	 * @param options
	 * @param protocolToCommType
	 */
	public static Map<String, RedCellDiscoveredNode> transform(List<InspectionRowData> inspectionData, DiscoveryOptionsDTO options, Map<ProtocolType, CommunicationType> protocolToCommType, IOWBOMClient bom) {
		Map<String, RedCellDiscoveredNode> dataMap = new HashMap<String, RedCellDiscoveredNode>();

		// Null options mean the nodes are managed via IP address.
		boolean manageViaHostname = options != null ? options.getManageVia() == OptionManageType.HOSTNAME : false;
		for (InspectionRowData inspect : inspectionData) {
			// Only rows marked for discovery are kept, keyed by IP address, so a later row with
			// the same address replaces an earlier one.
			if (inspect.isDiscover()) {
				dataMap.put(inspect.getIpAddress(), transform(inspect, manageViaHostname, protocolToCommType, bom));
			}
		}

		return dataMap;
	}

	private static RedCellDiscoveredNode transform(InspectionRowData inspect, boolean manageViaHostname, Map<ProtocolType, CommunicationType> protocolToCommType, IOWBOMClient bom) {
		RedCellDiscoveredNode node = new RedCellDiscoveredNode();
		// The extended data groups successful inspections by communication type and then by
		// protocol; the node's device is taken from the first group found that has one.
		Map<String, Map<String, RCSystemGroupNPC>> extendedNodeData = transformAuth(inspect.getAuths(), protocolToCommType, bom);
		node.setIPAddress(inspect.getIpAddress());
		node.setHostName(inspect.getHostname());
		node.setUse(true);
		node.setExtendedOption(DISC_NODE_EXT_OPT_PING, inspect.isPinged());
		node.setExtendedOption(DISC_NODE_EXT_OPT_MANAGE_VIA_HOSTNAME, manageViaHostname);
		node.setExtendedOption(DISC_NODE_EXT_OPT_REQDATA, (Serializable) extendedNodeData);
		node.setDiscoveryDevice(getDiscoveryDevice(extendedNodeData));

		// fall back to a generic device when no inspection found one
		if (node.getDiscoveryDevice() == null) {
			// Without a detected device, a generic device is obtained from the factory by a fixed
			// identifier, and the SNMP port is set to 0.
			node.setDiscoveryDevice(new DiscoveryDeviceFactory().getDiscoveryDevice("1.3.6.1.4.1.3477.2.3.11", null));
			node.setSNMPPort(0);
		}

		try {
			// A failure while reading system info is logged and leaves those node fields unset;
			// the node is still returned.
			Tuples.T5<String, String, Long, String, String> sysInfo = getNodeSysInfo(inspect.getAuths());
			node.setSysDescr(sysInfo.e0);
			node.setSysName(sysInfo.e1);
			if (sysInfo.e2 != null) {
				node.setSysUpTime(sysInfo.e2);
			}
			node.setContact(sysInfo.e3);
			node.setLocationID(sysInfo.e4);
		} catch (Exception e) {
			LOG.error("Exception thrown while setting sys settings in RCDiscoveredNode: " + e.getMessage(), e);
		}

		return node;
	}

	private static Tuples.T5<String, String, Long, String, String> getNodeSysInfo(List<InspectionAuthData> auths) {
		String sysDescr = null;
		String sysName = null;
		Long sysUpTime = null;
		String sysContact = null;
		String sysLocation = null;

		// Scans successful inspections in order and keeps the last non-empty value for each field,
		// so later authentications override earlier ones. For example, sysName "a" then "b" gives
		// "b", while an empty later value keeps "a". Uptime counts only when greater than zero and
		// otherwise stays null.
		if (CollectionUtils.isNotEmpty(auths)) {
			for (InspectionAuthData auth : auths) {
				if (auth.isSuccess()) {
					if (StringUtils.isNotEmpty(auth.getSysDescr())) {
						sysDescr = auth.getSysDescr();
					}

					if (StringUtils.isNotEmpty(auth.getSysName())) {
						sysName = auth.getSysName();
					}

					if (auth.getSysUpTime() > 0L) {
						sysUpTime = auth.getSysUpTime();
					}

					if (StringUtils.isNotEmpty(auth.getSysContact())) {
						sysContact = auth.getSysContact();
					}

					if (StringUtils.isNotEmpty(auth.getSysLocation())) {
						sysLocation = auth.getSysLocation();
					}
				}
			}
		}

		return new Tuples.T5<String, String, Long, String, String>(sysDescr, sysName, sysUpTime, sysContact, sysLocation);
	}

	private static IDiscoveryDevice getDiscoveryDevice(Map<String, Map<String, RCSystemGroupNPC>> extendedNodeData) {
		if (extendedNodeData == null) {
			return null;
		}

		// Returns the first device found while iterating the nested hash maps, so when several
		// groups carry devices, the one picked depends on map iteration order.
		Iterator<Map<String, RCSystemGroupNPC>> iter = extendedNodeData.values().iterator();
		while (iter.hasNext()) {
			Collection<RCSystemGroupNPC> groups = iter.next().values();
			if (CollectionUtils.isNotEmpty(groups)) {
				for (RCSystemGroupNPC group : groups) {
					if (group.getDiscoveryDevice() != null) {
						return (IDiscoveryDevice) group.getDiscoveryDevice();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Return list of IAD into map for persistence
	 * 
	 * @param inspectionAuths
	 * @param protocolToCommType
	 * @return
	 */
	private static Map<String, Map<String, RCSystemGroupNPC>> transformAuth(List<InspectionAuthData> inspectionAuths, Map<ProtocolType, CommunicationType> protocolToCommType, IOWBOMClient bom) {
		Map<String, Map<String, RCSystemGroupNPC>> commMap = new HashMap<String, Map<String, RCSystemGroupNPC>>();

		if (CollectionUtils.isNotEmpty(inspectionAuths)) {
			for (InspectionAuthData authData : inspectionAuths) {
				if (authData.isSuccess()) {
					// Each successful inspection becomes a system group, filed under the
					// communication type mapped from its protocol; a second success for the same
					// protocol replaces the first.
					RCSystemGroupNPC group = DiscoveryFunctions.inspectionAuth().from(authData, bom);

					ProtocolType protocolType = authData.getProtocolType();
					CommunicationType commType = protocolToCommType.get(protocolType);
					if (!commMap.containsKey(commType.getType())) {
						commMap.put(commType.getType(), new HashMap<String, RCSystemGroupNPC>());
					}

					commMap.get(commType.getType()).put(protocolType.type(), group);
				}
			}
		}

		return commMap;
	}

	private static Map<String, String> getDeviceTypes() {
		// The equipment manager's common type map is returned as is; both options DTO
		// constructions in this class receive it.
		IEquipmentMgr56 eqMgr = EquipmentMgrFactory56.createEquipmentMgr();
		Map<String, String> commonTypeMap = eqMgr.getCommonTypeMap();

		return commonTypeMap;
	}

	/**
	 * Based on the 'usage' feature, increment the usage of a task based on the discovery profile
	 * @param activities
	 */
	public static void incrementActivityUsage(List<DiscoveryTaskDTO> activities) {
		// An empty or null list does nothing. Otherwise each activity's definition OID increments
		// the same usage key that getPopularActivities reads, and any failure is logged only at
		// debug level.
		if(CollectionUtils.isEmpty(activities)) {
			return;
		}

		try {
			UsageTracker usage = Factory.getInstance(UsageTracker.class);
			for(DiscoveryTaskDTO dto : activities) {
				usage.incrementTaskUsage("PopularDiscProfileActivities", dto.getTaskDefOid());
			}
		} catch (Exception e) {
			LOG.debug("Unable to increment Activities usage: ", e);
		}
	}
}
