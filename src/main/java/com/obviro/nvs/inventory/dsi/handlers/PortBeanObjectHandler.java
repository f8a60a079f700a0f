/*
 * Describes the Port edit layout for the equipment base handler. It names the entity type "Port",
 * supplies six general attributes, and builds a bottom tab set with a properties tab and a
 * settings tab. Each attribute list is built once into a static field on first use and then shared
 * by every instance.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

public class PortBeanObjectHandler extends BaseEquipmentObjectHandler {

	/**
	 * Each of these three lists stays null until its builder method first runs.
	 */
	private static List<String> general;
	private static List<String> properties;
	private static List<String> settings;
	/**
	 * Message category from which the tab set and tab titles are looked up by number.
	 */
	private static final String MSG_CAT = "dsi.edit.handle.port";

    @Override
    protected LayoutTabSet getBottomSettingTabs() {
		// The tab set title is message 2 and the tab titles are messages 3 and 4, with the
		// properties tab added before the settings tab.
		return LayoutTabSet.create(msg(MSG_CAT, 2L))
				.add(LayoutTab.create(msg(MSG_CAT, 3L), propertiesAttributes()))
				.add(LayoutTab.create(msg(MSG_CAT, 4L), settingsAttributes()));
	}

	@Override
	protected String getEntityType() {
		// Fixed type name handed to the base handler when it asks for the entity type.
		return "Port";
	}

	@Override
	protected List<String> generalAttributes() {
		if (general == null) {
			general = Lists.newArrayList();
			general.add("RedCell.Config.Port_Name");
			general.add("RedCell.Config.Port_DeviceDescription");
			general.add("RedCell.Config.Port_InstallDate");
			general.add("RedCell.Config.Port_Model");
			general.add("RedCell.Config.Port_Created");
			general.add("RedCell.Config.Port_Creator");
		}

		return general;
	}

	/**
	 * Seven attributes for the properties tab, built on the first call only.
	 */
	private List<String> propertiesAttributes() {
		if (properties == null) {
			properties = Lists.newArrayList();
			properties.add("RedCell.Config.Port_IPAddress");
            properties.add("RedCell.Config.Port_UniqueAddress");
			properties.add("RedCell.Config.Port_HardwareVersion");
			properties.add("RedCell.Config.Port_CommonType");
			properties.add("RedCell.Config.Port_AdministrativeState");
			properties.add("RedCell.Config.Port_OperationalState");
			properties.add("RedCell.Config.Port_Notes");
		}

		return properties;
	}

	/**
	 * Six attributes for the settings tab, built on the first call only.
	 */
	private List<String> settingsAttributes() {
		if (settings == null) {
			settings = Lists.newArrayList();
			settings.add("RedCell.Config.Port_Encapsulation");
			settings.add("RedCell.Config.Port_Mtu");
			settings.add("RedCell.Config.Port_Speed");
			settings.add("RedCell.Config.Port_SubMask");
			settings.add("RedCell.Config.Port_InUse");
			settings.add("RedCell.Config.Port_IfIndex");
		}

		return settings;
	}

}
