/*
 * Supplies the interface layout pieces: a fixed general attribute list and a bottom tab set
 * holding one properties tab. Both lists are built on first use and cached in static fields shared
 * by all instances.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Handler for creating common objects for the Interface object.
 *
 */
public class InterfaceBeanObjectHandler extends BaseEquipmentObjectHandler {

	/**
	 * Filled lazily by propertiesAttributes and generalAttributes and returned as they are, so
	 * every caller shares the same lists.
	 */
	private static List<String> properties;
	private static List<String> general;
	private static final String MSG_CAT = "dsi.edit.handle.interface";

	@Override
	protected String getEntityType() {
		return "Interface";
	}

	/**
	 * Title of the bottom tab set, message 1 of this handler's category.
	 */
	protected String getDetailsSectionName() {
		return msg(MSG_CAT, 1);
	}

	@Override
	protected List<String> generalAttributes() {
		if (general == null) {
			general = Lists.newArrayList();

			general.add("RedCell.Config.Interface_Name");
			general.add("RedCell.Config.Interface_DeviceDescription");
			general.add("RedCell.Config.Interface_InstallDate");
			general.add("RedCell.Config.Interface_Created");
			general.add("RedCell.Config.Interface_Creator");
			general.add("RedCell.Config.Interface_IfIndex");
		}

		return general;
	}

	protected List<String> propertiesAttributes() {
		if (properties == null) {
			properties = Lists.newArrayList();

			properties.add("RedCell.Config.Interface_IPAddress");
			properties.add("RedCell.Config.Interface_Encapsulation");
			properties.add("RedCell.Config.Interface_Mtu");
			properties.add("RedCell.Config.Interface_SubMask");
			properties.add("RedCell.Config.Interface_AdministrativeState");
			properties.add("RedCell.Config.Interface_OperationalState");
			properties.add("RedCell.Config.Interface_CommonType");
			properties.add("RedCell.Config.Interface_Notes");
		}

		return properties;
	}

	@Override
	protected LayoutTabSet getBottomSettingTabs() {
		// The single tab takes its title from the dsi.edit.handle.port category rather than this
		// handler's own category.
		return LayoutTabSet.create(getDetailsSectionName())
			.add(LayoutTab.create(msg("dsi.edit.handle.port", 3), propertiesAttributes()));
	}
}
