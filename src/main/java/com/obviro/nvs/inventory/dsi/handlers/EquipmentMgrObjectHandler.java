/*
 * Handles equipment manager objects. It supplies the general attribute list and a tab set of
 * network, properties and settings attributes, and creates new objects through the rule engine
 * rather than through the object manager. Creation resolves a class identifier OID, from the init
 * values or by a BOM query, and puts it on a CreateNewEquipmentObjectEvent. It then calls the
 * CreateNewEquipmentObject rule with that event and returns the object the rule placed on it.
 * Attribute lists are built once and kept in static fields shared across instances.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import RedCell.Config.ClassIdentifier;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMRequestException;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.inventory.equipment.CreateNewEquipmentObject;
import com.obviro.redcell.inventory.equipment.CreateNewEquipmentObjectEvent;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Handler specific to Equipment Manager objects.
 *
 */
public class EquipmentMgrObjectHandler extends BaseEquipmentObjectHandler {

	private static List<String> general;
	private static List<String> properties;
	private static List<String> network;
	private static List<String> settings;
	/**
	 * Message category for this handler's tab set and tab titles.
	 */
	private static final String MSG_CAT = "dsi.edit.handle.eqmgr";

	@Override
	protected LayoutTabSet getBottomSettingTabs() {
		// Tab titles use message numbers 4, 5 and 6 of this category, in the order network,
		// properties, settings.
		return LayoutTabSet.create(msg(MSG_CAT,2))
			.add(LayoutTab.create(msg(MSG_CAT,4), networkAttributes()))
			.add(LayoutTab.create(msg(MSG_CAT,5), propertiesAttributes()))
			.add(LayoutTab.create(msg(MSG_CAT,6), settingsAttributes()));
	}

	@Override
	protected String getEntityType() {
		return "EquipmentManager";
	}

	@Override
	public <P extends IBOCreateParams> IInvObject54 createEntity(IDSObjectMgr57 mgr, String entityType, P params)
			throws InvException {
		// The mgr and entityType arguments are not used; only the ClassIdentifier init value, if
		// present, affects creation.
		String cloid = null;

		if (params != null && params.hasInitValues() && params.getInitValues().containsKey("ClassIdentifier")) {
			// The init value is converted to text by string concatenation and used directly as the
			// class identifier OID.
			cloid = params.getInitValues().get("ClassIdentifier") + "";
		} else {
			try {
				// Looks up the ClassIdentifier object whose ClassIdentifier attribute equals the
				// fixed value and takes its OID. If the query throws, the stack trace is printed,
				// cloid stays null, and creation still goes on with it.
				cloid = BOMUtil.query(ClassIdentifier.class)
					.where("ClassIdentifier")
					.eq("1.3.6.1.4.1.3477.2.3.11").resultOID(Factory.getInstance(IOWBOMClient.class));
			} catch (OWBOMRequestException e) {
				e.printStackTrace();
			} catch (OWBOMAPIException e) {
				e.printStackTrace();
			}
		}

		CreateNewEquipmentObjectEvent event = new CreateNewEquipmentObjectEvent();

		event.setClassIdOid(cloid);

		try {
			IOWRuleEngineClient client = Factory.getInstance(IOWRuleEngineClient.class);

			// The rule is addressed by the fully qualified name of CreateNewEquipmentObject and
			// reports back through the event's status and object, which are read below.
			client.callRule(CreateNewEquipmentObject.class.getName(), event);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed engine lookup or rule call is wrapped in an InvException in the
			// RC_INVENTORY category, keeping the cause.
			throw new InvException(e, null, "RC_INVENTORY", 1, 3);
		}

		// A rule that ran but reported failure also raises an InvException, which carries the
		// status message.
		if (!event.getStatus().isSuccess()) {
			throw new InvException(null, null, "RC_INVENTORY", 58, 3, event.getStatus().getMessage());
		}

		return event.getInvObject();
	}

	@Override
	protected List<String> generalAttributes() {
		if (general == null) {
			general = Lists.newArrayList();

			general.add("RedCell.Config.EquipmentManager_Name");
			general.add("RedCell.Config.EquipmentManager_DeviceDescription");
			general.add("RedCell.Config.EquipmentManager_Vendor");
			general.add("RedCell.Config.EquipmentManager_Location");
			general.add("RedCell.Config.EquipmentManager_Contact");
			general.add("RedCell.Config.EquipmentManager_ServiceTagNumber");
			general.add("RedCell.Config.EquipmentManager_AssetTagNumber");
		}

		return general;
	}

	private List<String> networkAttributes() {
		if (network == null) {
			network = Lists.newArrayList();

			network.add("RedCell.Config.EquipmentManager_IPAddress");
			network.add("RedCell.Config.EquipmentManager_Hostname");
			network.add("RedCell.Config.EquipmentManager_Relocatable");
			network.add("RedCell.Config.EquipmentManager_HealthStatus");
		}

		return network;
	}

	private List<String> propertiesAttributes() {
		if (properties == null) {
			properties = Lists.newArrayList();

			properties.add("RedCell.Config.EquipmentManager_Model");
			properties.add("RedCell.Config.EquipmentManager_CommonType");
			properties.add("RedCell.Config.EquipmentManager_SerialNumber");
			properties.add("RedCell.Config.EquipmentManager_FirmwareVersion");
			properties.add("RedCell.Config.EquipmentManager_HardwareVersion");
			properties.add("RedCell.Config.EquipmentManager_SoftwareVersion");
			properties.add("RedCell.Config.EquipmentManager_Icon");
		}

		return properties;
	}

	private List<String> settingsAttributes() {
		if (settings == null) {
			settings = Lists.newArrayList();

			settings.add("RedCell.Config.EquipmentManager_SysObjectID");
			settings.add("RedCell.Config.EquipmentManager_Created");
			settings.add("RedCell.Config.EquipmentManager_Creator");
			settings.add("RedCell.Config.EquipmentManager_InstallDate");
			settings.add("RedCell.Config.EquipmentManager_AdministrativeState");
			settings.add("RedCell.Config.EquipmentManager_OperationalState");
			settings.add("RedCell.Config.EquipmentManager_TopologySize");
			settings.add("RedCell.Config.EquipmentManager_Notes");
		}

		return settings;
	}
}
