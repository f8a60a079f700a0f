/*
 * Builds the edit layout for storage array objects from EquipmentManager config attributes: a
 * general section and a tab set with properties and settings tabs. Section and tab titles are
 * looked up in the handler's message category by number. The three attribute lists are built once
 * into static fields on first use and shared by every call and instance. The object and options
 * passed to getLayout are ignored, so every storage array gets the same layout.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

public class StorageArrayBeanObjectHandler extends DefaultBeanObjectHandler {

	/**
	 * Each list stays null until its builder first runs, and it is never rebuilt after that.
	 */
	private static List<String> general;
	private static List<String> properties;
	private static List<String> settings;
	private static final String MSG_CAT = "dsi.edit.handle.storagearray";


	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		// A new Layout is built per call, around the shared static attribute lists.
		Layout l = new Layout();
		// The general section, titled by message 1, goes in before the tab set.
		l.addContainer(LayoutSection.create(msg(MSG_CAT, 1L), generalAttributes()));

		// The tab set is titled by message 2 and holds the properties tab (message 3) then the
		// settings tab (message 4).
		l.addContainer(LayoutTabSet.create(msg(MSG_CAT, 2L))
				.add(LayoutTab.create(msg(MSG_CAT, 3L), propertiesAttributes()))
				.add(LayoutTab.create(msg(MSG_CAT, 4L), settingsAttributes())));
		return l;
	}

	/**
	 * Eight general attributes, built on the first call only.
	 */
	private List<String> generalAttributes() {
		if (general == null) {
			general = Lists.newArrayList();
			general.add("RedCell.Config.EquipmentManager_Name");
			general.add("RedCell.Config.EquipmentManager_Vendor");
			general.add("RedCell.Config.EquipmentManager_Location");
			general.add("RedCell.Config.EquipmentManager_Contact");
			general.add("RedCell.Config.EquipmentManager_Icon");
			general.add("RedCell.Config.EquipmentManager_Model");
			general.add("RedCell.Config.EquipmentManager_LastModified");
			general.add("RedCell.Config.EquipmentManager_DiscoveredDate");
		}
		return general;
	}

	/**
	 * Nine attributes for the properties tab, built on the first call only.
	 */
	private List<String> propertiesAttributes(){
		if (properties == null) {
			properties = Lists.newArrayList();
			properties.add("RedCell.Config.EquipmentManager_IPAddress");
			properties.add("RedCell.Config.EquipmentManager_Hostname");
			properties.add("RedCell.Config.EquipmentManager_FirmwareVersion");
			properties.add("RedCell.Config.EquipmentManager_HardwareVersion");
			// The Model attribute is also in the general list, so it appears in both the general
			// section and this tab.
			properties.add("RedCell.Config.EquipmentManager_Model");
			properties.add("RedCell.Config.EquipmentManager_SerialNumber");
			properties.add("RedCell.Config.EquipmentManager_SoftwareVersion");
			properties.add("RedCell.Config.EquipmentManager_Relocatable");
			properties.add("RedCell.Config.EquipmentManager_CommonType");
		}
		return properties;
	}

	/**
	 * Seven attributes for the settings tab, built on the first call only.
	 */
	private List<String> settingsAttributes(){
		if (settings == null) {
			settings = Lists.newArrayList();
			settings.add("RedCell.Config.EquipmentManager_SysObjectID");
			settings.add("RedCell.Config.EquipmentManager_Created");
			settings.add("RedCell.Config.EquipmentManager_Creator");
			settings.add("RedCell.Config.EquipmentManager_InstallDate");
			settings.add("RedCell.Config.EquipmentManager_AdministrativeState");
			settings.add("RedCell.Config.EquipmentManager_OperationalState");
			settings.add("RedCell.Config.EquipmentManager_Notes");
		}
		return settings;
	}
}
