/*
 * Supplies the card-specific parts of the equipment edit layout: the Card entity type, seven
 * general fields for the top section, and a bottom tab set holding one properties tab of seven
 * card fields. The base class then adds reference and custom attribute tabs to that tab set.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

public class CardBeanObjectHandler extends BaseEquipmentObjectHandler {
	/**
	 * Both lists are built on first use and then shared by all instances.
	 */
	private static List<String> properties;
	private static List<String> general;
	private static final String MSG_CAT="dsi.edit.handle.card";
	@Override
	protected String getEntityType() {
		return "Card";
	}
	/**
	 * Gives the title of the bottom tab set, not of a section.
	 */
	protected String getDetailsSectionName() {
		return msg(MSG_CAT,1);
	}
	@Override
	protected List<String> generalAttributes() {
		if (general==null) {
			general=Lists.newArrayList();
			general.add("RedCell.Config.Card_Name");
			general.add("RedCell.Config.Card_DeviceDescription");
			general.add("RedCell.Config.Card_InstallDate");
			general.add("RedCell.Config.Card_Model");
			general.add("RedCell.Config.Card_Created");
			general.add("RedCell.Config.Card_Creator");
			general.add("RedCell.Config.Card_SlotNumber");
		}

		return general;
	}
	protected List<String> propertiesAttributes() {
		if(properties==null) {
			properties=Lists.newArrayList();
			properties.add("RedCell.Config.Card_SerialNumber");
			properties.add("RedCell.Config.Card_FirmwareVersion");
			properties.add("RedCell.Config.Card_HardwareVersion");
			properties.add("RedCell.Config.Card_CommonType");
			properties.add("RedCell.Config.Card_AdministrativeState");
			properties.add("RedCell.Config.Card_OperationalState");
			properties.add("RedCell.Config.Card_Notes");
		}
		return properties;
	}
	@Override
	protected LayoutTabSet getBottomSettingTabs() {
		// The tab set is new on each call; its single tab uses common equipment message 4 as title
		// over the shared properties list.
		return LayoutTabSet.create(getDetailsSectionName()).add(LayoutTab.create(msg(COMMON_MSG_CAT,4), propertiesAttributes()));
	}
}
