/*
 * Converts discovery message events into inspection rows, init data and finish data, and converts
 * device and credential records between their inventory form and their inspection form. Static
 * factory methods return a new function object on every call. Most event functions walk the
 * event's data map, whose keys are addresses, and build one InspectionRowData per entry, with a
 * status and discover flag chosen by the function. Credential results go through
 * InspectionAuthFunction, which uses InspectionDeviceFunction for any attached device. The reverse
 * conversions rebuild inventory objects through the BOM client and fall back to
 * unknownClassIdentifier when no class identifier oid is present.
 */
package com.obviro.nvs.inventory.discovery.functions;

import RedCell.Config.ClassIdentifier;
import RedCell.Config.Vendor;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.Function;
import com.obviro.common.function.IFunction;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMRequest;
import com.obviro.legacy.redcell.common.interfaces.IDiscoveryDevice;
import com.obviro.nvs.inventory.discovery.DiscoveryServiceImpl;
import com.obviro.nvsi.inventory.auth.ProtocolType;
import com.obviro.nvsi.inventory.discovery.InspectionAuthData;
import com.obviro.nvsi.inventory.discovery.InspectionDeviceData;
import com.obviro.nvsi.inventory.discovery.InspectionFinishData;
import com.obviro.nvsi.inventory.discovery.InspectionInitData;
import com.obviro.nvsi.inventory.discovery.InspectionMessageType;
import com.obviro.nvsi.inventory.discovery.InspectionResultType;
import com.obviro.nvsi.inventory.discovery.InspectionRowData;
import com.obviro.nvsi.inventory.discovery.InspectionStatus;
import com.obviro.redcell.discovery.equipment.RCDiscoveryMessageEvent;
import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;
import com.obviro.redcell.inventory.equipment.DiscoveryDeviceInvObj;
import com.obviro.redcell.inventory.equipment.GetRTMClassIdentifierEvent;
import com.obviro.redcell.rci.discovery.equipment.RCSystemGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr56;
import com.obviro.runtime.IOWBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DiscoveryFunctions {

	/**
	 * Used only by InspectionDeviceFunction.from, to log a NullPointerException raised while
	 * looking up a class identifier.
	 */
	static Logger LOG = org.apache.log4j.Logger.getLogger(DiscoveryFunctions.class);

	public static InspectionDeviceFunction inspectionDevice() {
		return new InspectionDeviceFunction();
	}

	public static InspectionAuthFunction inspectionAuth() {
		return new InspectionAuthFunction();
	}

	public static InspectionAlreadyKnownResponseFunction alreadyKnown() {
		return new InspectionAlreadyKnownResponseFunction();
	}

	public static InspectionExcludedLocally locallyExcluded() {
		return new InspectionExcludedLocally();
	}

	public static InspectionExcludedGlobally globallyExcluded() {
		return new InspectionExcludedGlobally();
	}

	public static InspectionFinishResponseFunction finishedInspection() {
		return new InspectionFinishResponseFunction();
	}

	public static InspectionHostnameResponseFunction hostName() {
		return new InspectionHostnameResponseFunction();
	}

	public static InspectionICMPNOResponseFunction noResponse() {
		return new InspectionICMPNOResponseFunction();
	}

	public static InspectionICMPNOPingResponseFunction noPing() {
		return new InspectionICMPNOPingResponseFunction();
	}

	public static InspectionICMPResponseFunction icmpResponse() {
		return new InspectionICMPResponseFunction();
	}

	public static InspectionInitResponseFunction initInspection() {
		return new InspectionInitResponseFunction();
	}

	/**
	 * Returns a function that stores the event data as the required auths of a row keyed by the
	 * event's protocol.
	 */
	public static InspectionAuthsResponseFunction required() {
		return new InspectionAuthsResponseFunction(true);
	}

	/**
	 * Same as required(), but the event data is stored as the row's supported auths instead.
	 */
	public static InspectionAuthsResponseFunction supported() {
		return new InspectionAuthsResponseFunction(false);
	}

	public static InspectionAuthDiscoveryResponseFunction discoveredDevice() {
		return new InspectionAuthDiscoveryResponseFunction();
	}

	public static DiscoverableInspections discoverableInspections() {
		return new DiscoverableInspections();
	}

	/**
	 * Turns a credential test event into rows whose auth entries carry success, use, icon, status
	 * message and licensing. The event's data map is keyed by IP address, and each value is a
	 * single auth record, a list of records, or a failure message string.
	 */
	public static class InspectionAuthDiscoveryResponseFunction extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {

		private static final String INSPECT_AUTH_SUCCESS_ICON = "lock-check-green.png";
		private static final String INSPECT_AUTH_FAILED_ICON = "lock-check-red.png";

		/**
		 * Fetched from the Factory at the start of each apply and cleared at its end, so every
		 * call fetches it again.
		 */
		private IEquipmentMgr56 equipmentMgr = null;
		/**
		 * Static, so it is filled on the first apply and then shared by all instances.
		 */
		private static Map<ProtocolType, CommunicationType> protocolMap = null;

		/**
		 * Status text for which allowsTesting turns off further credential testing.
		 */
		private static final String AUTH_NOT_SUPPORTED = "Credential testing not supported for device";

		@Override
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			if (equipmentMgr == null) {
				equipmentMgr = Factory.getInstance(IEquipmentMgr56.class);
			}
			if( protocolMap == null ){
				protocolMap = DiscoveryServiceImpl.getProtocolToCommTypeMap();
			}

			Map<String, Object> data = event.getData();
			InspectionMessageType type = IValueEnum.Resolver.resolve(InspectionMessageType.class, event.getMessageType());
			// Any message type other than SUCCESS_DISCOVERY makes every auth in this event a
			// failure.
			boolean isSuccess = (type == InspectionMessageType.SUCCESS_DISCOVERY);
			String ipAddress = null;
			String vendor = null;
			List<RCSystemGroupNPC> auths = null;
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, Object> entry : data.entrySet()) {
					ipAddress = entry.getKey();
					item = new InspectionRowData(ipAddress);
					/**
					 * handle auth status/list
					 */
					if (entry.getValue() instanceof RCSystemGroupNPC) {
						RCSystemGroupNPC auth = (RCSystemGroupNPC) entry.getValue();
						// A single record is wrapped in a list so it takes the same transform path
						// as a list value.
						auths = Arrays.asList(auth);
						if (isSuccess) {
							// On success the row takes the vendor reported by the auth record.
							vendor = auth.getVendor();
						} else if ( StringUtils.isNotEmpty(event.getProtocol()) ) {
							// On failure the event's protocol text is stored in the vendor field,
							// because transform copies that field into the status message and
							// allowsTesting checks it against AUTH_NOT_SUPPORTED.
							auth.setVendor(event.getProtocol());
						}
					} else if (entry.getValue() instanceof List) {
						// List values never set the row vendor, because vendor stays null on this
						// path.
						auths = (List<RCSystemGroupNPC>) entry.getValue();
					} else if (entry.getValue() instanceof String) {
						// failure message; the protocol field carries "authId|protocolType|port"
						String protocol = event.getProtocol();
						// A protocol text with fewer than three parts ends in an
						// ArrayIndexOutOfBoundsException, and a non-numeric third part ends in a
						// NumberFormatException.
						String[] authKey = protocol.split("\\|");
						InspectionAuthData authData = new InspectionAuthData();
						authData.setAuthId(authKey[0]);
						authData.setProtocolType(IValueEnum.Resolver.resolve(ProtocolType.class, authKey[1]));
						authData.setPort(Integer.parseInt(authKey[2]));
						authData.setSuccess(false);
						authData.setUse(false);
						authData.setAllowTesting(true);
						authData.setStatusMsg((String) entry.getValue());
						authData.setIpAddress(ipAddress);
						authData.setCommunicationType(protocolMap.get(authData.getProtocolType()));
						authData.setStatusIcon(INSPECT_AUTH_FAILED_ICON);
						// The string branch adds its row straight away, because auths is null at
						// this point and the block below skips it.
						item.addAuth(authData);
						retVal.add(item);
					}
					if (CollectionUtils.isNotEmpty(auths)) {
						item.addAuths(transform(ipAddress, auths, isSuccess));
						if (vendor != null) {
							item.setVendor(vendor);
						}
						// The row is licensed when any of its auths is licensed.
						if (isLicensed(item.getAuths())) {
							item.setLicensed(true);
						}
						retVal.add(item);
						// Reset after each row, so one entry's vendor and auths never carry over
						// into the next entry.
						vendor = null;
						auths = null;
					}
				}
			}
			// Cleared so the next apply fetches a new manager from the Factory.
			equipmentMgr = null;
			return retVal;
		}

		/**
		 * Returns true on the first licensed auth, and false for an empty list.
		 */
		private boolean isLicensed(List<InspectionAuthData> auths) {
			for (InspectionAuthData auth : auths) {
				if (auth.isLicensed())
					return true;
			}
			return false;
		}

		/**
		 * Maps each record through InspectionAuthFunction.to, then overwrites the status fields
		 * from isSuccess. Success gives a green icon, the text "Success" and testing allowed.
		 * Failure gives a red icon and the record's vendor field as the message.
		 */
		private List<InspectionAuthData> transform(String ipAddress, List<RCSystemGroupNPC> authData, boolean isSuccess) {
			List<InspectionAuthData> retVal = new ArrayList<InspectionAuthData>();
			if (CollectionUtils.isNotEmpty(authData)) {
				for (RCSystemGroupNPC auth : authData) {
					InspectionAuthData data = inspectionAuth().to(auth);
					data.setCommunicationType(protocolMap.get(data.getProtocolType()));
					data.setIpAddress(ipAddress);
					data.setSuccess(isSuccess);
					data.setUse(isSuccess);
					if (isSuccess) {
						data.setStatusIcon(INSPECT_AUTH_SUCCESS_ICON);
						data.setStatusMsg("Success");
						// Licensing is checked only when there is a sysObjectID and a discovery
						// device, and it is asked of the equipment manager by the device's class
						// identifier; otherwise licensed keeps its default.
						if (StringUtils.isNotBlank(auth.getSysObjectID())) {
							if (auth.getDiscoveryDevice() != null) {
								try {
									data.setLicensed(equipmentMgr.hasRightToManage(((IDiscoveryDevice) auth.getDiscoveryDevice()).getClassIdentifier()));
								} catch (InvException e) {
									e.printStackTrace();
								}
							}
						}
						data.setAllowTesting(true);
					} else {
						data.setStatusIcon(INSPECT_AUTH_FAILED_ICON);
						data.setStatusMsg(auth.getVendor());
						// Testing stays allowed unless the message is empty or equals
						// AUTH_NOT_SUPPORTED; for example, "timeout" allows it and "Credential
						// testing not supported for device" does not.
						data.setAllowTesting(allowsTesting(data.getStatusMsg()));
					}
					retVal.add(data);
				}
			}
			return retVal;
		}

		private boolean allowsTesting(String statusMsg) {
			if (StringUtils.isNotEmpty(statusMsg)) {
				// Exact, case-sensitive match, so any other wording still allows testing.
				return !statusMsg.equals(AUTH_NOT_SUPPORTED);
			} else {
				return false;
			}
		}

	}

	/**
	 * One row per event: the whole data map becomes the auth set named by isRequired, and the row
	 * is keyed by the event's protocol, not by an address.
	 */
	public static class InspectionAuthsResponseFunction extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {

		boolean isRequired = false;

		public InspectionAuthsResponseFunction(boolean isRequired) {
			this.isRequired = isRequired;
		}

		@Override
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			InspectionRowData result = new InspectionRowData(event.getProtocol());
			if (isRequired) {
				result.setRequiredAuths(event.getData());
			} else {
				result.setSupportedAuths(event.getData());
			}
			return Arrays.asList(result);
		}
	}

	/**
	 * Builds the inspection settings from the named keys of the event's data map. When the map is
	 * null or empty, a blank InspectionInitData is returned.
	 */
	public static class InspectionInitResponseFunction extends Function<RCDiscoveryMessageEvent, InspectionInitData> {

		private static final String RTM_ENABLED = "RTMEnabled";
		private static final String TOTAL = "Total";
		private static final String VERIFY_PING = "VerifyPing";
		private static final String RESOLVE_HOSTNAME = "ResolveHostname";
		private static final String MANAGE_UNRESPONSIVE = "ManageUnresponsive";
		private static final String DISCOVERY_TEMPLATE = "DiscoveryTemplate";

		@Override
		public InspectionInitData apply(RCDiscoveryMessageEvent event) {
			InspectionInitData retVal = new InspectionInitData();
			Map<Object, Object> data = event.getData();
			if (MapUtils.isNotEmpty(data)) {
				// The template object is cast straight from the map, so the value under
				// DiscoveryTemplate must be a DiscoveryDeviceInvObj.
				DiscoveryDeviceInvObj deviceObject = (DiscoveryDeviceInvObj) data.get(DISCOVERY_TEMPLATE);
				retVal.setDiscoveryTemplate(inspectionDevice().to(deviceObject));
				retVal.setManageUnresponsive((Boolean) data.get(MANAGE_UNRESPONSIVE));
				retVal.setResolveHostname((Boolean) data.get(RESOLVE_HOSTNAME));
				retVal.setVerifyPing((Boolean) data.get(VERIFY_PING));
				retVal.setTotal((Integer) data.get(TOTAL));
				retVal.setRtmEnabled((Boolean) data.get(RTM_ENABLED));
				try {
					IEquipmentMgr56 equipmentMgr = Factory.getInstance(IEquipmentMgr56.class);
					// Asks whether the template's class identifier may be managed; an InvException
					// is printed and canManageDefaultRTM is left unset.
					retVal.setCanManageDefaultRTM(equipmentMgr.hasRightToManage(deviceObject.getClassIdentifier()));
				} catch (InvException e) {
					e.printStackTrace();
				}
			}
			return retVal;
		}

	}

	/**
	 * Each address that answered ICMP becomes a row marked pinged and to be discovered, with the
	 * map value stored as its ping reply.
	 */
	public static class InspectionICMPResponseFunction extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			Map<String, Long> data = event.getData();
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, Long> entry : data.entrySet()) {
					item = new InspectionRowData(entry.getKey());
					item.setInspectionStatus(InspectionStatus.ICMP_RESPONSE);
					item.setPinged(true);
					item.setPingReply(entry.getValue());
					item.setDiscover(true);
					retVal.add(item);
				}
			}
			return retVal;
		}
	}

	/**
	 * Pinged but no answer: the row is marked pinged and not to be discovered, and the map value
	 * is still stored as its ping reply.
	 */
	public static class InspectionICMPNOResponseFunction extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			Map<String, Long> data = event.getData();
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, Long> entry : data.entrySet()) {
					item = new InspectionRowData(entry.getKey());
					item.setInspectionStatus(InspectionStatus.ICMP_NO_RESPONSE);
					item.setPinged(true);
					item.setPingReply(entry.getValue());
					item.setDiscover(false);
					retVal.add(item);
				}
			}
			return retVal;
		}
	}

	/**
	 * Addresses that were not pinged are still marked to be discovered, with pinged false.
	 */
	public static class InspectionICMPNOPingResponseFunction extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			Map<String, Long> data = event.getData();
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, Long> entry : data.entrySet()) {
					item = new InspectionRowData(entry.getKey());
					item.setInspectionStatus(InspectionStatus.ICMP_NO_PING);
					item.setPinged(false);
					item.setPingReply(entry.getValue());
					item.setDiscover(true);
					retVal.add(item);
				}
			}
			return retVal;
		}
	}

	/**
	 * Each row carries only the address key and the resolved hostname from the map value, with no
	 * status or discover flag.
	 */
	public static class InspectionHostnameResponseFunction extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {

		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			Map<String, String> data = event.getData();
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, String> entry : data.entrySet()) {
					item = new InspectionRowData(entry.getKey());
					item.setHostname(entry.getValue());
					retVal.add(item);
				}
			}
			return retVal;
		}
	}

	public static class InspectionFinishResponseFunction extends Function<RCDiscoveryMessageEvent, InspectionFinishData> {
		/**
		 * The event content is ignored; an empty InspectionFinishData only signals completion.
		 */
		public InspectionFinishData apply(RCDiscoveryMessageEvent event) {
			return new InspectionFinishData();
		}
	}

	/**
	 * Addresses already in inventory get the PREVIOUSLY_DISCOVERED status and are left out of
	 * discovery; map values are ignored.
	 */
	public static class InspectionAlreadyKnownResponseFunction extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {

		@Override
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			Map<String, Long> data = event.getData();
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, Long> entry : data.entrySet()) {
					item = new InspectionRowData(entry.getKey());
					item.setInspectionStatus(InspectionStatus.PREVIOUSLY_DISCOVERED);
					item.setDiscover(false);
					retVal.add(item);
				}
			}
			return retVal;
		}

	}

	/**
	 * Same shape as the already-known function, with the locally excluded status.
	 */
	public static class InspectionExcludedLocally extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {

		@Override
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			Map<String, Long> data = event.getData();
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, Long> entry : data.entrySet()) {
					item = new InspectionRowData(entry.getKey());
					item.setInspectionStatus(InspectionStatus.RESPONSE_LOCALLY_EXCLUDED);
					item.setDiscover(false);
					retVal.add(item);
				}
			}
			return retVal;
		}

	}

	/**
	 * Same shape again, with the globally excluded status.
	 */
	public static class InspectionExcludedGlobally extends Function<RCDiscoveryMessageEvent, List<InspectionRowData>> {

		@Override
		public List<InspectionRowData> apply(RCDiscoveryMessageEvent event) {
			List<InspectionRowData> retVal = new ArrayList<InspectionRowData>();
			Map<String, Long> data = event.getData();
			InspectionRowData item = null;
			if (MapUtils.isNotEmpty(data)) {
				for (Map.Entry<String, Long> entry : data.entrySet()) {
					item = new InspectionRowData(entry.getKey());
					item.setInspectionStatus(InspectionStatus.RESPONSE_GLOBALLY_EXCLUDED);
					item.setDiscover(false);
					retVal.add(item);
				}
			}
			return retVal;
		}

	}

	/**
	 * Converts a device between its inventory object and its inspection form. to() records the
	 * class identifier only as its oid, and from() resolves that oid back through the BOM.
	 */
	public static class InspectionDeviceFunction {

		public InspectionDeviceData to(DiscoveryDeviceInvObj object) {
			InspectionDeviceData data = new InspectionDeviceData();
			data.setCommonType(object.getCommonType());
			data.setDeviceName(object.getDeviceName());
			data.setEquipmentClassName(object.getEquipmentClassName());
			data.setIcon(object.getIcon());
			data.setInvEntityType(object.getInvEntityType());
			data.setModel(object.getDeviceModel());
			data.setRtm(object.canManageDevice());
			data.setSysObjectID(object.getSysObjectID());
			data.setVendorName(object.getDeviceVendor());
			if (object.getClassIdentifier() != null) {
				// Only the OID of the class identifier's handle is kept, and from() later uses it
				// for the lookup.
				data.setClassIdOid(object.getClassIdentifier().getHandle().getOID());
			}
			return data;
		}

		/**
		 * Builds a GetRTMClassIdentifierEvent from the inspection fields and constructs the
		 * inventory object from it. The class identifier is resolved by oid, or made by
		 * unknownClassIdentifier when the oid is empty.
		 */
		public DiscoveryDeviceInvObj from(InspectionDeviceData from, IOWBOMClient bom) {
			String classIdOid = from.getClassIdOid();
			ClassIdentifier classId = null;
			if (StringUtils.isNotEmpty(classIdOid)) {
				try {
					classId = (ClassIdentifier) BOMUtil.result(bom, new OWOID(classIdOid));
				} catch (OWBOMAPIException e) {
					e.printStackTrace();
				} catch (NullPointerException npe) {
					// A NullPointerException from the lookup is logged with the oid and the row
					// text, and classId stays null.
					LOG.warn("Unable to locate ClassIdentifier using oid: " + (classIdOid == null ? "null" : classIdOid) + " for\n" + from.toString(), npe);
				}
			} else {
				// No oid means no stored class identifier, so one is made from the inspection
				// fields themselves.
				classId = unknownClassIdentifier.apply(from);
			}
			GetRTMClassIdentifierEvent event = new GetRTMClassIdentifierEvent();
			event.setCommonType(from.getCommonType());
			event.setEquipmentClass(from.getEquipmentClassName());
			event.setIcon(from.getIcon());
			event.setInvEntityType(from.getInvEntityType());
			event.setModel(from.getModel());
			event.setRTM(from.isRtm());
			event.setSysObjectId(from.getSysObjectID());
			event.setVendorName(from.getVendorName());
			event.setClassIdentifier(classId);
			return new DiscoveryDeviceInvObj(event);
		}
	}

	/**
	 * Field-by-field conversion between an auth record and its inspection form, which also
	 * converts any attached discovery device. from() needs a protocol type, because calling type()
	 * on a null one throws a NullPointerException.
	 */
	public static class InspectionAuthFunction {

		public InspectionAuthData to(RCSystemGroupNPC auth) {
			InspectionAuthData data = new InspectionAuthData();
			data.setAuthId(auth.getAuthenticationID());
			data.setAuthOid(auth.getAuthenticationOID());
			data.setPort(auth.getPort());
			// The record's protocol string is resolved into the ProtocolType enum, and from()
			// turns it back with type().
			data.setProtocolType(IValueEnum.Resolver.resolve(ProtocolType.class, auth.getProtocol()));
			data.setReadCommunity(auth.getReadCommunity());
			data.setRetries(auth.getRetries());
			data.setSerialNumber(auth.getSerialNumber());
			data.setSysContact(auth.getSysContact());
			data.setSysDescr(auth.getSysDescr());
			data.setSysLocation(auth.getSysLocation());
			data.setSysName(auth.getSysName());
			data.setSysObjectID(auth.getSysObjectID());
			data.setSysServices(auth.getSysServices());
			data.setSysUpTime(auth.getSysUpTime());
			data.setTimeout(auth.getTimeout());
			data.setVendor(auth.getVendor());
			if (auth.getDiscoveryDevice() != null) {
				// The attached device is cast to DiscoveryDeviceInvObj, so other device types
				// would fail here.
				data.setDeviceData(inspectionDevice().to((DiscoveryDeviceInvObj) auth.getDiscoveryDevice()));
			}
			return data;
		}

		public RCSystemGroupNPC from(InspectionAuthData auth, IOWBOMClient bom) {
			RCSystemGroupNPC data = new RCSystemGroupNPC();
			data.setAuthenticationID(auth.getAuthId());
			data.setAuthenticationOID(auth.getAuthOid());
			data.setPort(auth.getPort());
			data.setProtocol(auth.getProtocolType().type());
			data.setReadCommunity(auth.getReadCommunity());
			data.setRetries(auth.getRetries());
			data.setSerialNumber(auth.getSerialNumber());
			data.setSysContact(auth.getSysContact());
			data.setSysDescr(auth.getSysDescr());
			data.setSysLocation(auth.getSysLocation());
			data.setSysName(auth.getSysName());
			data.setSysObjectID(auth.getSysObjectID());
			data.setSysServices(auth.getSysServices());
			data.setSysUpTime(auth.getSysUpTime());
			data.setTimeout(auth.getTimeout());
			data.setVendor(auth.getVendor());
			if (auth.getDeviceData() != null) {
				InspectionDeviceFunction function = inspectionDevice();
				data.setDiscoveryDevice(function.from(auth.getDeviceData(), bom));
			}
			return data;
		}
	}

	/**
	 * Keeps only rows that both allow discovery and are marked to discover, and whose result type
	 * is READY_TO_DISCOVER or READY_TO_DISCOVER_MISSING_OPTIONAL. Input order is kept, and a null
	 * or empty list gives an empty one.
	 */
	public static class DiscoverableInspections extends Function<List<InspectionRowData>, List<InspectionRowData>> {
		public List<InspectionRowData> apply(List<InspectionRowData> from) {
			List<InspectionRowData> results = new ArrayList<InspectionRowData>();
			if (CollectionUtils.isNotEmpty(from)) {
				for (InspectionRowData data : from) {
					if (data.isAllowDiscovery() && data.isDiscover()) {
						if (data.getInspectionResultType() == InspectionResultType.READY_TO_DISCOVER || data.getInspectionResultType() == InspectionResultType.READY_TO_DISCOVER_MISSING_OPTIONAL) {
							results.add(data);
						}
					}
				}
			}
			return results;
		}
	}

	/**
	 * Builds a new class identifier when none is stored. With null data it uses fixed default
	 * values; otherwise it copies the device's fields, with the sysObjectID as the identifier.
	 * Owner and RTM class are always the same fixed values.
	 */
	public static final IFunction<InspectionDeviceData, ClassIdentifier> unknownClassIdentifier = new IFunction<InspectionDeviceData, ClassIdentifier>() {
		public ClassIdentifier apply(InspectionDeviceData data) {
			ClassIdentifier bean = new ClassIdentifier();
			if (data == null) {
				bean.setClassIdentifier("1.3.6.1.4.1.3477.2.3.11");
				bean.setEquipmentClass("RedCell.Config.EquipmentManager");
				bean.setInvEntityType("EquipmentManager");
			} else {
				bean.setClassIdentifier(data.getSysObjectID());
				bean.setCommonType(data.getCommonType());
				bean.setEquipmentClass(data.getEquipmentClassName());
				bean.setIcon(data.getIcon());
				bean.setInvEntityType(data.getInvEntityType());
			}
			bean.setOwner("DDBASE0001");
			bean.setRTMClass("UNKNOWN");
			// The vendor is looked up only for non-null data with a non-empty vendor name;
			// otherwise it stays unset.
			if (data != null && StringUtils.isNotEmpty(data.getVendorName())) {
				bean.setVendor(getVendorByName(data.getVendorName()));
			}
			return bean;
		}

		// Queries Vendor objects whose VendorID equals the name and returns the first match. No
		// match or OWBOMNotFoundException returns null, and any other exception is printed and
		// also returns null.
		private Vendor getVendorByName(String vendorName) {
			try {
				OWBOMQueryByAttribs qby = new OWBOMQueryByAttribs(Vendor.class.getName(), new OWBOMAttribValueOperator("VendorID", "=", vendorName));
				IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
				OWBOMRequest request = bom.getObjects(qby);
				Vector<IOWBean> objs = (Vector<IOWBean>) request.getRtnObject();
				if (CollectionUtils.isNotEmpty(objs)) {
					return (Vendor) objs.get(0);
				} else {
					return null;
				}
			} catch (OWBOMNotFoundException e) {
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	};

}
