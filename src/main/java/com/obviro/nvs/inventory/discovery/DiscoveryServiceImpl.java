/*
 * Backs the discovery-profile service: it saves, loads, copies, deletes and schedules discovery
 * profiles through the BOM client, and starts inspections, auth tests and profile executions as
 * jobs. DTOs are turned into beans or NPC objects by DiscoveryDBHelper. Long work goes to the
 * NVBridgeManager thread pool or the asynchronous rule engine, and the caller gets a job id or
 * token back at once. The three injected fields are the only shared state and are handed on to
 * helpers and runnables. Execution paths create the job first, then save a new profile so it has
 * an oid, then transform it and submit the runnable.
 */
package com.obviro.nvs.inventory.discovery;

import RedCell.Config.ClassIdentifier;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.exception.OWException;
import com.obviro.common.exception.OWRemoteException;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMQueryByOWOID;
import com.obviro.core.bom.OWBOMRequest;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.job.OWJobService;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.ddi.preconfig.EnableSnmpCliTransInfo;
import com.obviro.devicedriver.base.ddi.preconfig.EnableSnmpUtil;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.inventory.discovery.functions.DiscoveryFunctions;
import com.obviro.nvs.schedule.ScheduleFunctions;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.nvsi.inventory.auth.ProtocolType;
import com.obviro.nvsi.inventory.discovery.DiscoveryAuthDTO;
import com.obviro.nvsi.inventory.discovery.DiscoveryDTO;
import com.obviro.nvsi.inventory.discovery.DiscoveryNetworkDTO;
import com.obviro.nvsi.inventory.discovery.IDiscoveryService;
import com.obviro.nvsi.inventory.discovery.InspectionAuthData;
import com.obviro.nvsi.inventory.discovery.InspectionDeviceData;
import com.obviro.nvsi.inventory.discovery.InspectionRowData;
import com.obviro.nvsi.inventory.discovery.SNMPTransDTO;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.redcell.discovery.equipment.DetectDefaultDiscoveryProfileParams;
import com.obviro.redcell.discovery.equipment.RCDiscoveryProfile;
import com.obviro.redcell.discovery.equipment.RCDiscoveryUtil;
import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.commandhandler.RCInventoryUtil;
import com.obviro.redcell.inventory.state.InventoryStateMonitorMBean;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;
import com.obviro.redcell.rci.audit.AuditTrailEvent;
import com.obviro.redcell.rci.audit.exceptions.AuditTrailException;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;
import com.obviro.redcell.rci.discovery.equipment.IRCDiscoveryDefs;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryAuthNPC;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryProfileNPC;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoverySetupEvent;
import com.obviro.redcell.rci.inventory.equipment.EquipmentMgrFactory56;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr56;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.redcell.scheduler.ScheduleUtil;
import com.obviro.redcell.scheduler.ScheduledNetworkDiscoveryEvent;
import com.obviro.runtime.IOWBean;
import com.obviro.runtime.OWBaseVector;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import oware.job.CreateRootJobEvent;

/**
 * Holds no per-call state beyond the injected collaborators. Most public methods catch their own
 * exceptions and report them through the returned params object or the log rather than throwing.
 */
public class DiscoveryServiceImpl implements IDiscoveryService {

	/**
	 * Static and shared by all instances; the debug messages are wrapped in isDebugEnabled checks
	 * so their strings are not built when debug is off.
	 */
	static Logger LOG = org.apache.log4j.Logger.getLogger(DiscoveryServiceImpl.class);
	/**
	 * Set as the rule name on the test event in startInspectionTest, which the rule engine then
	 * runs asynchronously.
	 */
	private String AUTH_TESTER_RULENAME = "com.obviro.redcell.discovery.equipment.mediators.AuthTester";

	/**
	 * Used for every bean read, query and commit here, and passed into DiscoveryDBHelper and
	 * ScheduleFunctions so they use the same client.
	 */
	@Inject
	private IOWBOMClient bom;

	/**
	 * Identifies the remote caller; it is passed to the runnables, NVMessaging and the inspection
	 * listener so asynchronous results can be tied back to this caller, and it seeds the delete
	 * token.
	 */
	@Inject
	private RemoteContext context = null;

	/**
	 * Runs the root-job rule synchronously for executions and the auth-test rule asynchronously,
	 * and is passed to DiscoveryDBHelper for transforms.
	 */
	@Inject
	private IOWRuleEngineClient ruleEngine;

	/**
	 * Inverts the auth service's communication-type-to-protocol lists into a
	 * protocol-to-communication-type map. For example, a source entry "A" -> ["P1","P2"] gives
	 * P1->A and P2->A. A key or protocol string that does not resolve is logged and skipped, so
	 * the result can be smaller than the source. If one protocol is listed under two communication
	 * types, the entry visited later overwrites the earlier one. The auth service is queried on
	 * each call; nothing is cached.
	 */
	public static Map<ProtocolType, CommunicationType> getProtocolToCommTypeMap() {
		Map<ProtocolType, CommunicationType> retVal = new HashMap<ProtocolType, CommunicationType>();

		IAuthenticationService authService = FactoryBindingUtil
				.createBindingOrGet(IAuthenticationService.class);

		Map<String, List<String>> source = authService.getDiscoveryAuthData().getCommToProtocol();
		Iterator<Map.Entry<String, List<String>>> iter = source.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, List<String>> entry = iter.next();
			CommunicationType commType = null;
			// resolve may throw for a value with no matching enum constant; the exception is only
			// debug-logged, commType stays null, and the else branch below reports it at error
			// level.
			try {
				commType = IValueEnum.Resolver.resolve(CommunicationType.class, entry.getKey());
			} catch (Exception e) {
				LOG.debug(e.getMessage(), e);
			}

			if (commType != null) {
				for (String protocolType : entry.getValue()) {
					ProtocolType protocol = null;
					try {
						protocol = IValueEnum.Resolver.resolve(ProtocolType.class, protocolType);
					} catch (Exception e) {
						LOG.debug(e.getMessage(), e);
					}

					if (protocol != null) {
						// A protocol seen again under a different communication type replaces the
						// earlier mapping.
						retVal.put(protocol, commType);
					} else {
						LOG.error("getProtocolToCommTypeMap() unable to convert " + protocolType + " into ProtocolType");
					}
				}
			} else {
				LOG.error("getProtocolToCommTypeMap() unable to convert " + entry.getKey()
						+ " into CommunicationType");
			}
		}
		return retVal;
	}

	/**
	 * Checks right-to-manage licensing for the devices found by an inspection, in two passes over
	 * the same rows. The first pass picks one ClassIdentifier per IP address. The equipment
	 * manager then returns a per-IP result map, and the second pass tallies failed and warned
	 * devices per license name. The tallies are turned into one user message; any failure gives
	 * ERROR, and a failure-free run with warnings puts the warning text in the message. A null
	 * result map returns SUCCESS straight away.
	 */
	public ValidationParams checkLicenseOnInspections(List<InspectionRowData> inspectionData) {
		ValidationParams params = new ValidationParams();
		boolean rtmLicenseFailed = false;
		boolean rtmLicenseWarning = false;

		IEquipmentMgr56 equipmentMgr = EquipmentMgrFactory56.createEquipmentMgr();

		// Keyed by IP address, so every auth entry of a row, and every row with the same IP,
		// shares one slot. For auths [device data with class oid X, null device data], the first
		// stores X's identifier and the second leaves it, as long as X has a usable RTM class.
		Map<String, ClassIdentifier> classIdsToTestMap = Maps.newHashMap();

		// loop through all inspection records and build up the map
		for (InspectionRowData inspectData : inspectionData) {
			List<InspectionAuthData> authData = inspectData.getAuths();
			if (authData == null) {
				// null auth data, nothing to test
				continue;
			}

			for (InspectionAuthData authEntry : authData) {
				InspectionDeviceData deviceData = authEntry.getDeviceData();
				if (deviceData == null) {
					// null device data, add unknown class only if not already set to a valid value
					if (!hasValidRTMClassEntry(inspectData.getIpAddress(), classIdsToTestMap)) {
						// The unknown-class function is applied to a null deviceData here, since
						// this branch is reached only when getDeviceData() returned null.
						classIdsToTestMap.put(inspectData.getIpAddress(),
								DiscoveryFunctions.unknownClassIdentifier.apply(deviceData));
					}
					continue;
				}

				// try to get the oid
				if (StringUtils.isNotEmpty(deviceData.getClassIdOid())) {
					// A class oid always overwrites the slot, even a valid one. getClassIdentifier
					// returns null when the fetch fails, and hasValidRTMClassEntry treats a stored
					// null as invalid, so a later entry may replace it.
					classIdsToTestMap.put(inspectData.getIpAddress(),
							getClassIdentifier(deviceData.getClassIdOid()));
				} else if (!hasValidRTMClassEntry(inspectData.getIpAddress(),
						classIdsToTestMap)) {
					// adds unknown class only if not already set to a valid value
					classIdsToTestMap.put(
							inspectData.getIpAddress(),
							DiscoveryFunctions.unknownClassIdentifier.apply(deviceData));
				}
			}
		}

		// Each value is a map read below under the keys LicCurCnt, LicName, LicVarience, LicValue,
		// LicCheck, TotCheck, TotName, TotValue and TotVarience. The numeric ones must be
		// Integers, because they are cast and unboxed without checks.
		Map<String, Object> rtmResultsCheckMap = equipmentMgr.hasRightToManage(classIdsToTestMap);
		Map<String, Object> licenseFailedMap = Maps.newHashMap();
		Map<String, Object> licenseWarningMap = Maps.newHashMap();
		int currentLicenseCount = 0;
		int licenseVariance = 0;
		StringBuilder userMsg;
		String msg;
		String licenseName = null;
		Map<String, Object> workingMap;

		if (rtmResultsCheckMap == null) {
			params.setResult(ValidationResultType.SUCCESS);
			// NO LICENSE CHECK DATA FOUND - quick exit
			return params;
		}
		// Iterates the rows, not the result map, so two rows with the same IP read the same result
		// twice and add 2 to that license's tally.
		for (InspectionRowData inspectData : inspectionData) {
			String ipAddressKey = inspectData.getIpAddress();
			Map<String, Object> rtmResultForIp = (Map<String, Object>) rtmResultsCheckMap.get(ipAddressKey);
			if (rtmResultForIp != null) {
				// currentLicenseCount comes from the license service and is only logged; the
				// counts reported to the user are the number of inspected devices tallied below.
				currentLicenseCount = ((Integer) rtmResultForIp.get("LicCurCnt")).intValue();
				licenseName = (String) rtmResultForIp.get("LicName");
				licenseVariance = ((Integer) rtmResultForIp.get("LicVarience")).intValue();
				Object licenseValueRaw = rtmResultForIp.get("LicValue");

				if (((Integer) rtmResultForIp.get("LicCheck")).intValue() == 3) {
					// matching license current count is over max license limit, set a flag
					if (LOG.isDebugEnabled())
						LOG.debug("startDiscovery() RTM License Failed! current license count [" + currentLicenseCount
								+ "] exceeds license limit [" + licenseValueRaw + "] with variance [" + licenseVariance
								+ "]");
					rtmLicenseFailed = true;

					// Tallies per license name: the count starts at 1, and LicValue and
					// LicVarience are copied from the first device seen. Three failing IPs on
					// license "L" give {LicCurCnt=3} with the first IP's limit and variance.
					workingMap = (Map<String, Object>) licenseFailedMap.get(licenseName);
					if (workingMap == null) { // create a new entry
						workingMap = Maps.newHashMap();
						workingMap.put("LicCurCnt", new Integer(1));
						workingMap.put("LicValue", licenseValueRaw);
						workingMap.put("LicVarience", licenseVariance);
						licenseFailedMap.put(licenseName, workingMap);
					} else { // increase license count
						Integer count = (Integer) workingMap.get("LicCurCnt");
						count++;
						workingMap.put("LicCurCnt", count);
					}
				} else if (((Integer) rtmResultForIp.get("LicCheck")).intValue() == 1) {
					// matching license current count is within max license limit, do not set a flag
					if (LOG.isDebugEnabled())
						LOG.debug("startDiscovery() RTM License Passed! current license count [" + currentLicenseCount
								+ "] with license limit [" + licenseValueRaw + "] and variance [" + licenseVariance
								+ "]");

					// Now check the Total License Variance
					if (((Integer) rtmResultForIp.get("TotCheck")).intValue() == 2) {
						// A total-license variance is recorded only when the total license differs
						// from the device's own license. It is keyed by the total name and carries
						// TotValue and TotVarience instead of the device license's figures.
						String _licenseTotalName = (String) rtmResultForIp.get("TotName");
						if (!_licenseTotalName.equals(licenseName)) {
							if (LOG.isDebugEnabled())
								LOG.debug("startDiscovery() RTM License Passed but the Total was in Varience.");
							rtmLicenseWarning = true;

							workingMap = (Map<String, Object>) licenseWarningMap.get(_licenseTotalName);
							if (workingMap == null) { // create a new entry
								workingMap = new HashMap();
								workingMap.put("LicCurCnt", new Integer(1));
								workingMap.put("LicValue", rtmResultForIp.get("TotValue"));
								workingMap.put("LicVarience", rtmResultForIp.get("TotVarience"));
								licenseWarningMap.put(_licenseTotalName, workingMap);
							} else { // increase license count
								Integer count = (Integer) workingMap.get("LicCurCnt");
								count++;
								workingMap.put("LicCurCnt", count);
							}
						}
					}
				} else {
					// matching license is in varience mode, set warning
					if (LOG.isDebugEnabled())
						LOG.debug("startDiscovery() RTM License Passed with Varience "
								+ "current license count [" + currentLicenseCount + "] with license limit ["
								+ licenseValueRaw + "] and variance [" + licenseVariance + "]");
					// Every LicCheck value other than 1 and 3 ends up here and counts as a warning
					// under the device's license name.
					rtmLicenseWarning = true;

					workingMap = (Map<String, Object>) licenseWarningMap.get(licenseName);
					if (workingMap == null) { // create a new entry
						workingMap = Maps.newHashMap();
						workingMap.put("LicCurCnt", new Integer(1));
						workingMap.put("LicValue", licenseValueRaw);
						workingMap.put("LicVarience", licenseVariance);
						licenseWarningMap.put(licenseName, workingMap);
					} else { // increase license count
						Integer count = (Integer) workingMap.get("LicCurCnt");
						count++;
						workingMap.put("LicCurCnt", count);
					}
				}
			} else {
				if (LOG.isDebugEnabled())
					LOG.debug("startDiscovery() RTM license check resulted in null.");
			}
		}

		/*
		 * The license check has completed. Consolidate and prepare the messages
		 * to send back to the controller.
		 */
		if (rtmLicenseFailed) // create new failed license message array
		{
			// Builds one line per failed license from message 12, with parameters name, limit,
			// variance and device count. The lines are joined with newlines and wrapped in message
			// 10. LicValue is stored as a raw Object but must be an Integer for the cast.
			userMsg = new StringBuilder();
			// One array is reused for all licenses; all four slots are overwritten before each
			// substitution call.
			String[] msgParams = new String[4];

			for (String keyName : licenseFailedMap.keySet()) {
				workingMap = (Map<String, Object>) licenseFailedMap.get(keyName);
				msgParams[0] = keyName;
				msgParams[1] = ((Integer) workingMap.get("LicValue")).toString();
				msgParams[2] = ((Integer) workingMap.get("LicVarience")).toString();
				msgParams[3] = ((Integer) workingMap.get("LicCurCnt")).toString();

				msg = OWMSGQuery.fetchMessageWithSubstitution("RC_NETWORK_DISCOVERY", 12, msgParams);
				userMsg.append(msg).append("\n");
			}

			msg = OWMSGQuery.fetchMessageWithSubstitution("RC_NETWORK_DISCOVERY", 10, userMsg.toString());
			// Failures take precedence: when any license failed, the warning tally is never
			// reported.
			params.setResult(ValidationResultType.ERROR);
			params.setMessage(msg);
		} else if (rtmLicenseWarning) // Create new warning license message
		// array
		{

			// Mirrors the failure branch, using message 13 per license and message 9 as the
			// wrapper.
			userMsg = new StringBuilder();
			String[] msgParams = new String[4];

			for (String keyName : licenseWarningMap.keySet()) {
				workingMap = (Map<String, Object>) licenseWarningMap.get(keyName);
				msgParams[0] = keyName;
				msgParams[1] = ((Integer) workingMap.get("LicValue")).toString();
				msgParams[2] = ((Integer) workingMap.get("LicVarience")).toString();
				msgParams[3] = ((Integer) workingMap.get("LicCurCnt")).toString();

				msg = OWMSGQuery.fetchMessageWithSubstitution("RC_NETWORK_DISCOVERY", 13, msgParams);
				userMsg.append(msg).append("\n");
			}

			msg = OWMSGQuery.fetchMessageWithSubstitution("RC_NETWORK_DISCOVERY", 9, userMsg.toString());
			params.setResult(ValidationResultType.WARNING);
			params.setMessage(msg);
			params.setResult(ValidationResultType.SUCCESS);
		}

		return params;
	}

	/**
	 * True only when the IP already has a non-null identifier whose RTM class is non-empty and not
	 * the literal "UNKNOWN". This lets an unknown placeholder be replaced while a real class is
	 * kept.
	 */
	boolean hasValidRTMClassEntry(String deviceIp, Map<String, ClassIdentifier> classIdsToTestMap) {
		if (classIdsToTestMap.containsKey(deviceIp)) {
			ClassIdentifier classId = classIdsToTestMap.get(deviceIp);
			if ((classId != null) && (StringUtils.isNotEmpty(classId.getRTMClass()))
					&& (!classId.getRTMClass().equals("UNKNOWN"))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a blank profile DTO from the helper; getDiscoveryProfileForQuickDiscovery names it
	 * and marks it default when no default exists.
	 */
	public DiscoveryDTO createDiscoveryProfile() {
		return DiscoveryDBHelper.createDiscoveryDTO();
	}

	/**
	 * Runs the root-job rule synchronously and reads the job id back from the same event object
	 * after callRule returns. The description is message 50 of the category. Any failure
	 * propagates, and callers turn it into an error response.
	 */
	private String createExecuteJob() throws Exception {
		String jobId = null;
		String startMsg = OWMSGQuery.fetchMessageByNumber(50L, "RC_NETWORK_DISCOVERY");

		CreateRootJobEvent rootJobEvent = new CreateRootJobEvent();
		rootJobEvent.setLogCategoryName("RC_NETWORK_DISCOVERY");
		rootJobEvent.setDescription(startMsg);
		rootJobEvent.set_OW_RuleName("oware.job.CreateRootJob");
		this.ruleEngine.callRule("oware.job.CreateRootJob", rootJobEvent);

		jobId = rootJobEvent.getJobID();
		return jobId;
	}

	/**
	 * Inspection jobs are created through OWJobService directly rather than the rule engine, under
	 * the same log category with a fixed description.
	 */
	private String createInspectionJob() throws Exception {
		OWJobService jobService = new OWJobService();
		String startJobMsg = "Portal-Discovery-Inspection:";
		return jobService.createRootJob("RC_NETWORK_DISCOVERY", startJobMsg, null, null);
	}

	public ReturnParams deleteDiscoveryProfile(String discoveryProfileOid) {
		// Wraps the single oid in a list so both entry points share one asynchronous path.
		return deleteDiscoveryProfiles(Lists.newArrayList(discoveryProfileOid));
	}

	/**
	 * The token is made from the context before submission, so the caller can match later progress
	 * messages. The deletion itself runs on the pool, and its outcome is not in the returned
	 * params. If submission throws, an error is set and no token.
	 */
	public ReturnParams deleteDiscoveryProfiles(List<String> discoveryProfileOids) {
		ReturnParams params = new ReturnParams();
		String token = NVBridgeManager.getUniqueTokenId(context);

		try {
			NVBridgeManager.getThreadPool().submit(
					new NVDiscoveryProfileDeleteRunnable(context, token, discoveryProfileOids));
			params.setToken(token);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	/**
	 * Order matters here. The job is created first so its id is the token, a new profile is saved
	 * so the DTO has an oid, and the inspection rows are filtered to discoverable ones. The DTO is
	 * then transformed with the protocol map, the job-started message is sent, and the runnable is
	 * submitted. An early failure returns params holding the error, plus the job id once the job
	 * exists.
	 */
	public ReturnParams executeDiscoveryAfterInspection(DiscoveryDTO discoveryDTO) {
		ReturnParams retVal = new ReturnParams();
		try {
			// Invalid input returns null instead of a ReturnParams, so callers must handle a null
			// result.
			if ((discoveryDTO == null) || ((!discoveryDTO.isInspection()) || (discoveryDTO.getInspectionData() == null))) {
				LOG.error("execute profile passed null discovery data or null inspection data.");
				return null;
			}

			String jobId = null;
			try {
				jobId = createExecuteJob();
				retVal.setToken(jobId);
			} catch (Exception e) {
				LOG.error("Exception creating job: ", e);
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
						"Unable to create Job: Exception occured: " + e.getMessage()));
				return retVal;
			}

			Map<ProtocolType, CommunicationType> protocolToCommType = DiscoveryServiceImpl.getProtocolToCommTypeMap();

			if (discoveryDTO.isNew()) {
				// Saving assigns the oid that setOid writes back, so the DTO carries it when
				// transformed below; a save error stops before any runnable is submitted.
				ModificationParams saveResult = saveDiscoveryProfile(discoveryDTO);
				if (saveResult.hasError()) {
					retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
							"Unable to save discovery profile: " + saveResult.getResponse().getMessage()));
					return retVal;
				}
				discoveryDTO.setOid(saveResult.getEntityId());
			}

			// Replaces the DTO's inspection data in place, so the caller's object also holds only
			// the discoverable rows afterwards.
			List<InspectionRowData> readyToDiscover = DiscoveryFunctions.discoverableInspections().apply(
					discoveryDTO.getInspectionData());
			discoveryDTO.setInspectionData(readyToDiscover);

			RCDiscoveryProfileNPC profileNPC = transform(discoveryDTO, protocolToCommType, this.bom, this.ruleEngine);
			try {
				// The started message is sent before submission; if submit throws, the job has
				// already been announced while the params carry a TASK error.
				NVMessaging.sendJobStarted(context, "Discovery Profile Started",
						JobPayload.create(jobId, "Discovery Profile Started", false));
				NVBridgeManager.getThreadPool().submit(
						new NVDiscoveryProfileExecuteRunnable(context, jobId, profileNPC));
			} catch (Exception e) {
				LOG.error("Exception submitting discovery execution runnable: ", e);
				retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			}
		} catch (Exception e) {
			LOG.error("Exception executing discovery profile: ", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Unable to execute profile: Exception occured: " + e.getMessage()));
		}

		return retVal;
	}

	/**
	 * Same job-then-runnable flow as executeDiscoveryAfterInspection, but only the oid is passed.
	 * There is no save, protocol map or inspection filtering here. A null oid returns null.
	 */
	public ReturnParams executeDiscoveryProfile(String discoveryProfileOid) {
		ReturnParams retVal = new ReturnParams();
		try {
			if (discoveryProfileOid == null) {
				return null;
			}

			String jobId = null;
			try {
				jobId = createExecuteJob();
				retVal.setToken(jobId);
			} catch (Exception e) {
				LOG.error("Exception creating job: ", e);
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
						"Unable to create Job: Exception occured: " + e.getMessage()));
				return retVal;
			}
			try {
				NVMessaging.sendJobStarted(context, "Discovery Profile Started",
						JobPayload.create(jobId, "Discovery Profile Started", false));
				NVBridgeManager.getThreadPool().submit(
						new NVDiscoveryProfileExecuteRunnable(context, jobId, discoveryProfileOid));
			} catch (Exception e) {
				LOG.error("Exception submitting discovery execution runnable: ", e);
				retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			}
		} catch (Exception e) {
			LOG.error("Exception executing discovery profile: ", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Unable to execute profile: Exception occured: " + e.getMessage()));
		}
		return retVal;
	}

	private RCDiscoveryProfile getBean(String profileOID) throws OWBOMAPIException {
		// The stored object is cast to RCDiscoveryProfile; BOM lookup failures reach the caller as
		// OWBOMAPIException.
		return (RCDiscoveryProfile) BOMUtil.result(this.bom, profileOID);
	}

	/**
	 * Any failure is logged and gives null; checkLicenseOnInspections stores that null as the IP's
	 * class identifier.
	 */
	private ClassIdentifier getClassIdentifier(String classIdOid) {
		ClassIdentifier classIdBean = null;

		try {
			classIdBean = (ClassIdentifier) BOMUtil.result(this.bom, classIdOid);
		} catch (Exception e) {
			LOG.error("Exception getting class identifier record: " + classIdOid + e);
		}

		return classIdBean;
	}

	/**
	 * Looks first for a stored profile flagged Default. If the query returns null, it asks
	 * DetectDefaultDiscoveryProfileRule to fill the event and loads that profile by oid. An
	 * OWBOMNotFoundException from the query skips the rule step, and null is returned. Other
	 * exceptions are logged and also give null.
	 */
	public DiscoveryDTO getDefaultDiscoveryProfile() {
		DiscoveryDTO defaultDTO = null;
		try {
			RCDiscoveryProfile profileBean = (RCDiscoveryProfile) BOMUtil
					.query(RCDiscoveryProfile.class).where("Default").eq(Boolean.TRUE).result(this.bom);
			if (profileBean != null) {
				return DiscoveryDBHelper.getDTOForBean(profileBean);
			}

			DetectDefaultDiscoveryProfileParams event = new DetectDefaultDiscoveryProfileParams();
			// Uses the rule engine from UtilityFactory, not the injected ruleEngine field.
			UtilityFactory.getOwareUtility().getRuleEngine()
					.callRule("com.obviro.redcell.discovery.equipment.DetectDefaultDiscoveryProfileRule", event);
			if (event.getDefaultProfile() != null) {
				RCDiscoveryProfileNPC discoveryProfile = event.getDefaultProfile();
				if (LOG.isDebugEnabled()) {
					LOG.debug("Retrieved Branding Based discovery profile: " + discoveryProfile.getName());
				}

				String defaultProfileOID = discoveryProfile.getProfileOID();
				defaultDTO = getDiscoveryProfile(defaultProfileOID);
			} else if (LOG.isDebugEnabled()) {
				LOG.debug("No Branding based default discovery profile found");
			}

		} catch (OWBOMNotFoundException bnfe) {
			if (LOG.isDebugEnabled())
				LOG.debug("No Default Discovery Profile found.");
		} catch (Exception e) {
			LOG.error("Exception thrown during db query for default discovery profile:", e);
		}

		return defaultDTO;
	}

	/**
	 * Gives null on OWBOMAPIException; other runtime exceptions from the helper propagate.
	 */
	public DiscoveryDTO getDiscoveryProfile(String discoveryProfileOid) {
		try {
			RCDiscoveryProfile profileBean = getBean(discoveryProfileOid);
			return DiscoveryDBHelper.getDTOForBean(profileBean);
		} catch (OWBOMAPIException e) {
			LOG.error("Exception fetching profile for oid: " + discoveryProfileOid, e);
		}
		return null;
	}

	/**
	 * Follows the "Profile|Scheduler" association that scheduleDiscoveryProfile creates. Only the
	 * first association is used, and its second OID is loaded as the schedule item. Null is
	 * returned when there is no association or the BOM throws.
	 */
	private OWScheduleItemBean getScheduledItemBean(String discoveryProfileOid) {
		OWScheduleItemBean scheduleItem = null;

		IAssociationHelper57 assocHelper = Factory
				.getInstance(IAssociationHelper57.class);
		try {
			List<SAssociationNPC> assocs = assocHelper.getSAssociations(discoveryProfileOid, null,
					"Profile|Scheduler", "RC");
			if ((assocs == null) || (assocs.isEmpty())) {
				return null;
			}

			SAssociationNPC sNPC = assocs.get(0);

			scheduleItem = (OWScheduleItemBean) BOMUtil.result(this.bom, sNPC.getOID2().getOID());
			if (scheduleItem == null) {
				return null;
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("Found Scheduled Item bean for oid: " + discoveryProfileOid + "\n" + scheduleItem.toXML());
			}

		} catch (OWException e) {
			e.printStackTrace();
			return null;
		} catch (OWRemoteException e) {
			e.printStackTrace();
			return null;
		}

		return scheduleItem;
	}

	/**
	 * Three outcomes: the converted schedule, null when conversion gives null, or a new empty
	 * ScheduleData when the profile has no schedule. A caller can therefore tell "never scheduled"
	 * (empty object) apart from a conversion miss (null).
	 */
	public ScheduleData getScheduleForDiscoveryProfile(String discoveryProfileOid) {
		ScheduleData scheduleData;
		OWScheduleItemBean scheduleBean = getScheduledItemBean(discoveryProfileOid);

		if (scheduleBean != null) {
			scheduleData = ScheduleFunctions.scheduleBean().apply(scheduleBean);

			if (scheduleData != null) {
				return scheduleData;
			}
			return null;
		} else if (LOG.isDebugEnabled()) {
			LOG.debug("Unable to find previous scheduled item for oid: " + discoveryProfileOid);
		}
		scheduleData = new ScheduleData();

		return scheduleData;
	}

	/**
	 * Keeps only auths flagged isUse and marks each converted one as selected. The list must be
	 * non-null because it is iterated directly.
	 */
	private List<RCDiscoveryAuthNPC> getSelectedAuthData(List<InspectionAuthData> auths) {
		List<RCDiscoveryAuthNPC> _authData = new ArrayList();

		for (InspectionAuthData auth : auths) {
			if (auth.isUse()) {
				RCDiscoveryAuthNPC authNP = transform(auth);
				RCDiscoveryUtil.markAuthSelection(authNP, true);
				_authData.add(authNP);
			}
		}

		return _authData;
	}

	/**
	 * Any exception is logged and reported as "not in use".
	 */
	public boolean isDiscoveryProfileNameInUse(boolean isNew, String name, String oid) {
		try {
			return profileNameExists(isNew, name, oid);
		} catch (Exception e) {
			LOG.error("Exception checking if profile name is in use: ", e);
		}
		return false;
	}

	/**
	 * Saves each auth flagged new in every network through the auth service, which is bound lazily
	 * on the first new auth. The oid is written back into the DTO's auth in place. The returned
	 * map goes from the auth model id to its new oid. Failed saves are logged and left out, so two
	 * new auths with one failure give a one-entry map.
	 */
	public Map<String, String> persistNewAuths(DiscoveryDTO discoveryDTO) {
		Map<String, String> nameToOidMap = new HashMap<String, String>();

		Map<Long, DiscoveryNetworkDTO> networkMap = discoveryDTO.getNetworks();
		if ((networkMap != null) && (MapUtils.isNotEmpty(networkMap))) {

			IAuthenticationService service = null;

			for (DiscoveryNetworkDTO networkDTO : networkMap.values()) {
				if (CollectionUtils.isNotEmpty(networkDTO.getAuths())) {
					for (DiscoveryAuthDTO auth : networkDTO.getAuths()) {
						if (auth.isNew()) {
							if (service == null) {
								service = FactoryBindingUtil
										.createBindingOrGet(IAuthenticationService.class);
							}

							ModificationParams params = service.saveAuthentication(auth.getAuthModel());

							if (params.isSuccess()) {
								auth.setAuthOid(auth.getAuthModel().getOid());
								nameToOidMap.put(auth.getAuthModel().getId(), auth.getAuthModel().getOid());
							} else {
								LOG.error("Unable to save new authentication object: "
										+ params.getResponse().getMessage());
							}
						}
					}
				}
			}

		}

		return nameToOidMap;
	}

	/**
	 * Queries profiles by name within the current domain. When adding, any match is a duplicate.
	 * When updating, no match is fine and several matches are a duplicate. A single match is fine
	 * if it is the edited profile itself; otherwise the edited profile is loaded and a same-domain
	 * match is a duplicate. Renaming profile A to B's name in one domain yields true. A not-found
	 * result yields false.
	 */
	private boolean profileNameExists(boolean adding, String name, String oid) throws Exception {

		RCDiscoveryProfile bean = null;
		OWOID handle;
		boolean keyExists = false;

		OWBOMQueryByAttribs qby = new OWBOMQueryByAttribs("com.obviro.redcell.discovery.equipment.RCDiscoveryProfile",
				new OWBOMAttribValueOperator("Name", "=", name));

		qby.addAttribValueOperator(new OWBOMAttribValueOperator("DomainId", "=", AbstractBaseDomainObject
				.getCurrentDomainId()));

		try {
			OWBOMRequest request = this.bom.getObjects(qby);
			Vector<IOWBean> objs = (Vector<IOWBean>) request.getRtnObject();

			int objCnt = objs.size();
			if (objCnt > 0) {
				if (adding) {
					keyExists = true;
				} else {// if the updated name returns more than one the
						// keyExists = true
					if (objCnt == 1) {
						bean = (RCDiscoveryProfile) objs.get(0);
						handle =bean.getHandle();
						if (handle.getOID().equals(oid)) {
							keyExists = false;
						} else {
							request = this.bom.getObject(new OWBOMQueryByOWOID(new OWOID(oid)));
							RCDiscoveryProfile otherBean = (RCDiscoveryProfile) request.getReturnObject();
							if (bean.getDomainId() == otherBean.getDomainId())
								keyExists = true;
						}
					} else {
						keyExists = true;
					}
				}
			}
		} catch (OWBOMNotFoundException e) {

		}
		return keyExists;
	}

	public ModificationParams saveDiscoveryProfile(DiscoveryDTO discoveryDTO) {
		ModificationParams retVal = new ModificationParams();
		try {
			// A null oid is the only thing that marks the DTO as new.
			boolean adding = discoveryDTO.getOid() == null;
			boolean refreshSummary = false;

			// Only a unique name lets the save go ahead; otherwise the else branch returns a
			// "Duplicate Name" error with a field message for "name".
			if (!profileNameExists(adding, discoveryDTO.getName(), discoveryDTO.getOid())) {

				RCDiscoveryProfile profileBean;
				if (!adding) {
					profileBean = getBean(discoveryDTO.getOid());
					if (profileBean != null) {
						// Compares the incoming name with the stored one, so a rename later drops
						// the cached inventory summary for this oid.
						refreshSummary = !StringUtils.equals(discoveryDTO.getName(), profileBean.getName());
					}
				} else {
					profileBean = new RCDiscoveryProfile();
					profileBean.assignOID();
					// A new bean gets its OID and current domain before the helper copies the DTO
					// fields into it.
					AbstractBaseDomainObject.setDomainId(profileBean);
				}

				DiscoveryDBHelper.getBeanForDTO(discoveryDTO, profileBean, this.bom, this.ruleEngine);

				if (profileBean != null) {
					this.bom.commitObject(profileBean);
					retVal.setEntityId(profileBean.getHandle().getOID());

					if (refreshSummary) {
						InventoryStateMonitorMBean.getInstance().removeSummary(profileBean.getHandle().getOID());
					}

					// Audit logging happens after the commit, using the committed OID, and records
					// an add or an update according to the adding flag.
					updateDiscoveryProfileAuditTrail(adding, profileBean.getHandle().getOID());
				}

				// Runs for every save that passes the name check, adds and updates alike, even if
				// the bean was null.
				DiscoveryDBHelper.incrementActivityUsage(discoveryDTO.getActivities());
			} else {
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Duplicate Name"));
				retVal.addMessage("name", "Discovery Profile (" + discoveryDTO.getName()
						+ ") already exists. Please " + "enter a new Name");
			}
		} catch (Exception e) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception", e));
			LOG.error("Exception saving discovery profile: ", e);
		}
		return retVal;
	}

	/**
	 * Converts the schedule model to an item bean and attaches a ScheduledNetworkDiscoveryEvent
	 * carrying the profile oid and name, then saves it. It then links the profile to the schedule
	 * under "Profile|Scheduler", the same label getScheduledItemBean looks up. A failed profile
	 * lookup leaves the name unset and the description empty, but the schedule is still saved.
	 */
	public ModificationParams scheduleDiscoveryProfile(String discoveryProfileOid, ScheduleData scheduleModel) {
		ModificationParams retVal = new ModificationParams();

		OWScheduleItemBean scheduleItemBean = ScheduleFunctions.scheduleData(this.bom).apply(
				scheduleModel);

		ScheduledNetworkDiscoveryEvent event = new ScheduledNetworkDiscoveryEvent();
		event.setProfileOID(discoveryProfileOid);

		String description = "";
		try {
			RCDiscoveryProfile profileBean = getBean(discoveryProfileOid);
			event.setProfileName(profileBean.getName());
			description = "Discovery for Profile " + profileBean.getName();
		} catch (OWBOMAPIException e1) {
			e1.printStackTrace();
		}

		scheduleItemBean.setCategory("Redcell-RC:DS");
		scheduleItemBean.setEJBName("com.obviro.redcell.scheduler.ScheduledNetworkDiscovery");
		// Action code 5 is passed to the scheduler as is, together with the category and EJB name
		// above.
		scheduleItemBean.setAction(5);
		scheduleItemBean.setDescription(description);

		OWOID scheduleOID = null;

		try {
			ScheduleUtil.saveItem(scheduleItemBean, event);

			scheduleOID = scheduleItemBean.getHandle();
		} catch (Exception e) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: ", e));
			e.printStackTrace();
			return retVal;
		}
		try {
			// A failure to link is only printed, so the method still returns params with no error
			// even though the schedule exists.
			RCInventoryUtil.updateSAssoc(new OWOID(discoveryProfileOid), scheduleOID, "Profile|Scheduler", true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Creates the inspection job, returns its id as the token, and submits the runnable with the
	 * DTO. Throwable is caught, so even errors are reported as a TASK response.
	 */
	public ReturnParams startInspection(DiscoveryDTO discoveryDTO) {
		ReturnParams params = new ReturnParams();
		try {
			LOG.info("StartInspection ---------------------");
			String jobId = createInspectionJob();

			LOG.info("- job: " + jobId);
			params.setToken(jobId);
			NVBridgeManager.getThreadPool().submit(
					new NVDiscoveryProfileInspectRunnable(this.context, jobId, discoveryDTO));
			LOG.info("- runnable submitted");
		} catch (Throwable e) {
			LOG.error("Exception occured starting inspection", e);
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	/**
	 * Tests the selected auths against one IP. With no selected auths, empty params are returned
	 * with no job or token. The inspection listener is registered for this context and job before
	 * the rule is started asynchronously, so events from the rule can be routed to this caller.
	 * Failures are only printed, and the params come back without token or error.
	 */
	public ReturnParams startInspectionTest(InspectionRowData inspectionData) {
		ReturnParams retVal = new ReturnParams();
		List<RCDiscoveryAuthNPC> testedAuths;
		try {
			testedAuths = getSelectedAuthData(inspectionData.getAuths());
			if (CollectionUtils.isEmpty(testedAuths)) {
				return retVal;
			}
			OWJobService jobService = new OWJobService();
			String jobID = jobService.createRootJob("RC_NETWORK_DISCOVERY", "Testing Auths for: "
					+ inspectionData.getIpAddress(), null, null);

			List<String> targetIPs = Lists.newArrayList();
			targetIPs.add(inspectionData.getIpAddress());

			OWBaseVector<RCDiscoveryAuthNPC> discoveryAuths = new OWBaseVector(RCDiscoveryAuthNPC.class);
			discoveryAuths.addAll(testedAuths);
			DiscoveryInspectionListener.getInstance().addEventListener(this.context, jobID);

			RCDiscoverySetupEvent _testEvent = new RCDiscoverySetupEvent();
			_testEvent.setTestMode(true);
			_testEvent.setAdvancedMode(true);
			_testEvent.setAuthentication(discoveryAuths);
			_testEvent.setDiscoveryIPs(targetIPs);
			_testEvent.setJobID(jobID);
			_testEvent.set_OW_RuleName(this.AUTH_TESTER_RULENAME);
			this.ruleEngine.execRuleAsync(_testEvent);
			retVal.setToken(jobID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Cancelling the job and removing the listener are in separate try blocks, so the listener is
	 * removed even if cancelling fails. If both fail, the second error replaces the first in the
	 * response.
	 */
	public ReturnParams stopInspection(String jobId) {
		ReturnParams params = new ReturnParams();
		LOG.info("StopInspection ---------------------");

		try {
			LOG.info("Stopping job: " + jobId);

			OWJobService jobService = new OWJobService();
			jobService.jobCancelled(jobId);

			LOG.info("Job Stopped");
		} catch (Throwable e) {
			LOG.error("Exception occured during cancelling job", e);
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		try {

			LOG.info("Removing Event Listener: " + jobId);
			DiscoveryInspectionListener.getInstance().removeEventListener(jobId);
			LOG.info("Event Listener removed");
		} catch (Throwable e) {
			LOG.error("Exception occured during removing event listener", e);
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return params;
	}

	/**
	 * Profile-level fields come from the helper first; the nodes are then built from the
	 * already-filtered inspection rows, the options, the protocol map and the BOM client.
	 */
	private RCDiscoveryProfileNPC transform(DiscoveryDTO discoveryDTO,
			Map<ProtocolType, CommunicationType> protocolToCommType, IOWBOMClient bom,
			IOWRuleEngineClient ruleEngine) {
		RCDiscoveryProfileNPC profileBean = DiscoveryDBHelper.transform(discoveryDTO, ruleEngine);

		profileBean.setNodes(DiscoveryDBHelper.transform(discoveryDTO.getInspectionData(), discoveryDTO.getOptions(),
				protocolToCommType, bom));

		return profileBean;
	}

	/**
	 * Both the ID and the name of the NPC are the auth id. The communication type and protocol
	 * type must be non-null because both are dereferenced.
	 */
	private RCDiscoveryAuthNPC transform(InspectionAuthData auth) {
		RCDiscoveryAuthNPC npc = new RCDiscoveryAuthNPC();

		npc.setAuthenticationOID(auth.getAuthOid());
		npc.setCommType(auth.getCommunicationType().getType());
		npc.setID(auth.getAuthId());
		npc.setName(auth.getAuthId());
		npc.setPort(auth.getPort());
		npc.setRetries(auth.getRetries());

		// Only HTTP and HTTPS auths skip the query rule; every other protocol takes the rule from
		// its communication type.
		if ((auth.getProtocolType() == ProtocolType.HTTP) || (auth.getProtocolType() == ProtocolType.HTTPS)) {
			/*
			 * Rule Name not required here...
			 */
		} else {
			npc.setRuleName(auth.getCommunicationType().getQueryRule());
		}

		npc.setTimeout(auth.getTimeout());
		npc.setType(auth.getProtocolType().type());
		return npc;
	}

	/**
	 * Records action 250 for an added profile and 251 for an updated one under component "RC".
	 * Nothing is logged when no IAuditTrailLog instance is returned. Only AuditTrailException is
	 * caught, so other failures reach saveDiscoveryProfile's handler after the commit.
	 */
	private void updateDiscoveryProfileAuditTrail(boolean adding, String profileOid) {
		try {
			IAuditTrailLog auditTrail = Factory.getInstance(IAuditTrailLog.class);

			if (auditTrail != null) {
				AuditTrailEvent auditEvent = new AuditTrailEvent();
				auditEvent.setComponentName("RC");

				if (adding)
					auditEvent.setAction(250);
				else {
					auditEvent.setAction(251);
				}
				auditEvent.setSubjectOID(profileOid);
				auditTrail.createAuditTrail(auditEvent);
			}
		} catch (AuditTrailException e) {
			LOG.error("Exception during discovery profile audit logging: ", e);
		}
	}

	/**
	 * Counts the addresses described by the IP set string. A count above MAX_DISCOVERY_COUNT is an
	 * ERROR whose message is the limit itself; a count equal to the limit passes.
	 */
	public ValidationParams validateNetworkSize(String ip) {
		ValidationParams result = new ValidationParams();
		int _addressCount = RCDiscoveryUtil.getAddressesInSet(ip);

		if (_addressCount > IRCDiscoveryDefs.MAX_DISCOVERY_COUNT) {
			result.setResult(ValidationResultType.ERROR);
			result.setMessage(String.valueOf(IRCDiscoveryDefs.MAX_DISCOVERY_COUNT));
		} else {
			result.setResult(ValidationResultType.SUCCESS);
		}

		return result;
	}

	/**
	 * The fallback profile is only built in memory, named "Quick Discovery" and flagged default;
	 * it is not saved here.
	 */
	public DiscoveryDTO getDiscoveryProfileForQuickDiscovery() {
		DiscoveryDTO model = getDefaultDiscoveryProfile();

		if (model == null) {
			model = createDiscoveryProfile();
			model.setName("Quick Discovery");
			model.setDefault(true);
		}

		return model;
	}

	/**
	 * Loads the profile and calls copy() on the loaded DTO. A missing profile or any exception
	 * gives null.
	 */
	public DiscoveryDTO copyDiscoveryProfile(String discoveryProfileOid) {
		try {
			DiscoveryDTO discoveryProfile = getDiscoveryProfile(discoveryProfileOid);
			if (discoveryProfile != null) {
				discoveryProfile.copy();
				return discoveryProfile;
			}

			LOG.error("Unable to retrieve discovery profile with oid: " + discoveryProfileOid);
		} catch (Exception e) {
			LOG.error("Exception fetching profile for oid: " + discoveryProfileOid, e);
		}
		return null;
	}

	/**
	 * Keyed by each transaction's selection id, so a repeated id keeps the later one. An empty
	 * list gives an empty map, while any exception gives null.
	 */
	public Map<String, SNMPTransDTO> getEnableSnmpTrans() {
		Map<String, SNMPTransDTO> retMap = Maps.newHashMap();
		try {
			List<EnableSnmpCliTransInfo> transinfo = EnableSnmpUtil.getEnableSnmpTrans();
			SNMPTransDTO dto;
			for (EnableSnmpCliTransInfo trans : transinfo) {
				dto = new SNMPTransDTO(trans.getId(), trans.getName(),
						trans.getDescription(), trans.getOwnerCode());
				retMap.put(dto.getSelectionID(), dto);
			}

			return retMap;
		} catch (Exception e) {
			LOG.error("Error getting snmp cli transactions", e);
		}
		return null;
	}

}
