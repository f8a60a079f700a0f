package com.obviro.nvs.monitor;
import com.obviro.broadscope.monitor.MonitorObject;
import com.obviro.broadscope.monitor.ipsla.IPSLAEthernetPollingWorker;
import com.obviro.broadscope.monitor.ipsla.IPSLAMonitorConfig;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.MonitorConfig;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class MonitorEditServiceImpl implements IMonitorEditService {

	/**
	 * Shared by all instances of this service.
	 */
	static Logger LOG = OWLog4JUtil.getLogger(MonitorEditServiceImpl.class);

	/**
	 * Static, so the table built by getKpiDefinitionMap is shared across instances and stays null
	 * until the first KPIMonitor lookup.
	 */
	private static Map<String, Map<String, KPIDataType>> kpiDefinitionMap = null;

	private static Map<String, Map<String, KPIDataType>> kpiInterfaceDefinitionMap = null;

	/**
	 * Per instance, unlike the static KPI maps, so each service instance resolves the display
	 * names once on its own.
	 */
	private Map<String, String> ethSLAoidMap = null;

	// lazily maps each supported Ethernet SLA OID to its display name
	private Map<String, String> getEthernetSLAAttrMap() {
		// The map is filled only on the first call; later calls return the same map even if the
		// supported OIDs or message texts change.
		if (ethSLAoidMap == null) {
			ethSLAoidMap = new HashMap<>();
			String[] oids = IPSLAEthernetPollingWorker.getSupportedOIDs();
			for (int i = 0; i < oids.length; i++) {
				String oid = oids[i];
				// The message key is "PM_IPSLA." followed by the OID, so each supported OID needs
				// a matching message entry for its display name.
				String displayName = OWMSGQuery.fetchMessage("PM_IPSLA." + oid, 1L);
				// A repeated OID from getSupportedOIDs replaces its earlier entry, leaving one
				// entry per OID.
				ethSLAoidMap.put(oid, displayName);
			}
		}
		return ethSLAoidMap;
	}

	/**
	 * Returns the jitter OIDs of an IPSLA monitor as the attribute list of a single MonitorConfig,
	 * or an error response when the monitor is missing or not IPSLA.
	 */
	private SimpleModelParams<MonitorConfig> getIPSLAConfig(String sessionID, String monitorID) {
		SimpleModelParams<MonitorConfig> params = new SimpleModelParams<>();
		try {
			MonitorObject monitor = getMonitorObject(sessionID, monitorID);
			if (monitor != null) {
				String monitorType = (String) monitor.readProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID");
				// The test is a substring match, so any monitor type ID containing "IPSLA" is
				// accepted here, not only one exact value.
				if (monitorType.contains("IPSLA")) {
					IPSLAMonitorConfig ipslaConfig = (IPSLAMonitorConfig) monitor.getWorkerConfig();
					// A missing worker config leaves params with neither a model nor an error
					// response, which callers cannot tell apart from the caught
					// ConfigurationException case.
					if (ipslaConfig != null) {
						// build a list of attributes to return
						List<String> attributeIDs = Lists.newArrayList();

						// Only the jitter OIDs become attribute IDs; a null or empty list still
						// yields one MonitorConfig, with an empty attribute list.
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
	 * Looks up an attribute ID in the definition groups for the given monitor type, returning null
	 * when no group holds it.
	 */
	private KPIDataType getKPIDefinition(String attributeID, String monitorType) {
		Map<String, Map<String, KPIDataType>> definitionMap = null;
		// "KPIInterface" is checked before ":KPIMonitor", so a type ID containing both uses the
		// interface definitions; the colon means a bare "KPIMonitor" falls through to the
		// per-monitor lookup.
		if (monitorType.contains("KPIInterface")) {
			// The return value is ignored; the call fills the static field that the next line
			// reads, and swapping these two lines would read null on first use.
			getKpiInterfaceDefinitionMap();
			definitionMap = MonitorEditServiceImpl.kpiInterfaceDefinitionMap;
		} else if (monitorType.contains(":KPIMonitor")) {
			// Same pattern: this call must come first so the static field is populated before it
			// is read.
			getKpiDefinitionMap();
			definitionMap = MonitorEditServiceImpl.kpiDefinitionMap;
		} else {
			definitionMap = getKpiDefinitionMapForMonitor(monitorType);
		}

		// Groups are visited in HashMap order, so an attribute ID present in two groups could
		// match either; keeping IDs unique across groups keeps the result stable.
		for (Map<String, KPIDataType> defMap : definitionMap.values()) {
			if (defMap.containsKey(attributeID)) {
				return defMap.get(attributeID);
			}
		}

		return null;
	}

	/**
	 * Builds the shared KPI definition table once and returns the same static map on every later
	 * call, from any instance.
	 */
	private Map<String, Map<String, KPIDataType>> getKpiDefinitionMap() {
		// Once set, the table is never rebuilt, so edits to the entries below take effect only in
		// a new JVM.
		if (kpiDefinitionMap == null) {
			kpiDefinitionMap = Maps.newHashMap();

			//
			// predefined KPI definitions
			//

			Map<String, KPIDataType> general = Maps.newHashMap();
			// Group names are the outer keys; getKPIDefinition searches every group and ignores
			// the name, so renaming a group does not change lookups.
			kpiDefinitionMap.put("Common", general);

			addKpiToMap(general, "DDIKpiIpInHdrErrors", false, 0, 1);
			addKpiToMap(general, "DDIKpiIpTotalDiscards", false, 0, 1);
			// Six-argument calls pass two extra values after the four common ones; the remaining
			// entries use the shorter form.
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

			// The "DDCCOM." prefix keeps these IDs distinct from the Common group IDs such as
			// "DDIKpiCpuUtilization", so the first-match search in getKPIDefinition cannot pick
			// the wrong group.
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

			// Every Power Vault entry shares the trailing pair 0, 4; the array-level entries
			// differ from the controller and disk entries only in the boolean.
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

			// Every Security entry uses the same arguments false, 2, 3; a new entry here should
			// match unless it is meant to be handled differently.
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
			
			// All Tarana Wireless entries use false, 0, 0 and none of them passes the extra
			// six-argument values.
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
		// The returned map is the shared static instance, so a caller that modifies it changes the
		// definitions seen by all instances.
		return kpiDefinitionMap;
	}

}
