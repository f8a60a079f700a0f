/*
 * Builds the edit layout for equipment. A component's own layout is used when it has one;
 * otherwise a layout with a general section and a bottom tab set is assembled from fixed attribute
 * lists. The attribute lists are built once on first use and kept in static fields shared by all
 * instances. The tab set is extended with reference component and custom attribute tabs before it
 * is added.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.inventory.equipment.ComponentObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Handler for creating common Equipment object editor
 *
 */
public class EquipmentBeanObjectHandler extends BaseEquipmentObjectHandler {

	/**
	 * Filled lazily by propertiesAttributes and generalAttributes; the same list instances are
	 * returned to every caller, so changing a returned list changes later layouts.
	 */
	private static List<String> equipmentProperties;
	private static List<String> equipmentGeneral;

	@Override
	protected LayoutTabSet getBottomSettingTabs() {
		// The tab set's title comes from getDetailsSectionName, so subclasses can rename it while
		// keeping the properties tab.
		return LayoutTabSet.create(getDetailsSectionName())
			.add(LayoutTab.create(msg("dsi.edit.handle.eq", 4), propertiesAttributes())
		);
	}

	protected String getDetailsSectionName() {
		return msg("dsi.edit.handle.eq", 2);
	}

	@Override
	protected String getEntityType() {
		return "Equipment";
	}

	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		//Default the layout to the component layout if available.
		ILayout refLayout = getComponentLayout(invObject);

		if (refLayout != null) {
			return refLayout;
		}

		Layout layout = new Layout();
		layout.addContainer(LayoutSection.create(msg("dsi.edit.handle.eq", 1), generalAttributes()));

		LayoutTabSet tabSet = getBottomSettingTabs();

		// Reached for a ComponentObject only when its own layout was null, since a non-null one
		// was returned above.
		if (invObject instanceof ComponentObject) {
			addReferenceComponentToTabSet(tabSet, (ComponentObject) invObject);
		}

		addCustomAttributes(tabSet);
		tabSet.setBypassValidationOnChange(true);
		layout.addContainer(tabSet);

		return layout;
	}

	/**
	 * Attempts to obtain the layout by casting the invObject to a ComponentObject and grabbing the layout
	 * that way; returns null if the layout cannot be obtained.
	 *
	 * @param invObject target InvObject attempting to obtain the layout from.
	 * @return layout associated with the ComponentObject or null.
	 */
	protected ILayout getComponentLayout(IInvObject54 invObject) {
		// A null object, or one that is not a ComponentObject, ends in a caught exception and
		// null; an exception thrown by getLayout is handled the same way.
		try {
			ComponentObject componentObject = (ComponentObject) invObject;
			ILayout refLayout = componentObject.getLayout();

			return refLayout;
		} catch (Throwable e) {
			return null;
		}
	}

	protected List<String> propertiesAttributes() {
		if (equipmentProperties == null) {
			equipmentProperties = Lists.newArrayList();

			equipmentProperties.add("RedCell.Config.Equipment_IPAddress");
			equipmentProperties.add("RedCell.Config.Equipment_HardwareVersion");
			equipmentProperties.add("RedCell.Config.Equipment_CommonType");
			equipmentProperties.add("RedCell.Config.Equipment_AdministrativeState");
			equipmentProperties.add("RedCell.Config.Equipment_OperationalState");
			equipmentProperties.add("RedCell.Config.Equipment_Notes");
		}

		return equipmentProperties;
	}

	@Override
	protected List<String> generalAttributes() {
		if (equipmentGeneral == null) {
			equipmentGeneral = Lists.newArrayList();

			equipmentGeneral.add("RedCell.Config.Equipment_Name");
			equipmentGeneral.add("RedCell.Config.Equipment_DeviceDescription");
			equipmentGeneral.add("RedCell.Config.Equipment_InstallDate");
			equipmentGeneral.add("RedCell.Config.Equipment_Model");
			equipmentGeneral.add("RedCell.Config.Equipment_Created");
			equipmentGeneral.add("RedCell.Config.Equipment_Creator");
		}

		return equipmentGeneral;
	}

}
