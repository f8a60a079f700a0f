/*
 * Builds the edit layout for attribute type definitions and chooses which definition fields to
 * show from the attribute's data type. getLayout resolves the stored data type to a DataType and
 * puts the label and description in a top section. It then adds a tab set of four tabs: data type
 * settings, collection settings, properties and advanced. Each tab gets its field names from a
 * helper that maps the DataType to a list. Tabs are added even when their list is empty.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.pattern.IValueEnum;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTab;
import com.obviro.transport.layout.LayoutTabSet;
import com.google.common.collect.Lists;

import java.util.List;

public class AttributeTypeBeanObjectHandler extends DefaultBeanObjectHandler {
	/**
	 * Message category whose numbers 1 to 6 title the section, the tab set and its four tabs.
	 */
	private static final String MSG_CAT = "dsi.edit.handle.attributetype";

	@Override
	public <P extends IBOCreateParams> ILayout getLayout(
			IInvObject54 invObject, P options) {
		IInvAttributeType57 attrObj = (IInvAttributeType57) invObject;
		// dt must be non-null for the switches below, since a switch on a null enum throws
		// NullPointerException.
		DataType dt = IValueEnum.Resolver.resolve(DataType.class,
				attrObj.getDataType());
		Layout l = new Layout();
		l.addContainer(LayoutSection.create(msg(MSG_CAT, 1),
				generalAttributes(dt)));
		// The tab order is fixed: data type settings (message 3), collection (4), properties (5),
		// advanced (6).
		l.addContainer(LayoutTabSet
				.create(msg(MSG_CAT, 2))
				.add(LayoutTab.create(msg(MSG_CAT, 3),
						dataTypeSettingsAttributes(dt)))
				.add(LayoutTab.create(msg(MSG_CAT, 4),
						collectionSettingsAttributes(dt)))
				.add(LayoutTab.create(msg(MSG_CAT, 5),
						propertiesAttributes(dt, attrObj)))
				.add(LayoutTab.create(msg(MSG_CAT, 6),
						advancedAttributes(dt))));
		return l;
	}

	private List<String> advancedAttributes(DataType dt) {
		// No data type has advanced fields, so this tab is always empty.
		return Lists.newArrayList();
	}

	private List<String> collectionSettingsAttributes(DataType dt) {
		List<String> collection = Lists.newArrayList();
		// Every type except BOOL gets the five collection fields; BOOL gets an empty tab.
		if (dt != DataType.BOOL) {
			collection.add("RCDSI-AttributeDefinition_Collection");
			collection.add("RCDSI-AttributeDefinition_AllowDuplicates");
			collection.add("RCDSI-AttributeDefinition_AllowReordering");
			collection.add("RCDSI-AttributeDefinition_SetMinLength");
			collection.add("RCDSI-AttributeDefinition_SetMaxLength");
		}

		return collection;
	}

	private List<String> generalAttributes(DataType dt) {
		// The general section has the same two fields for every data type.
		List<String> general = Lists.newArrayList();
		general.add("RCDSI-AttributeDefinition_Label");
		general.add("RCDSI-AttributeDefinition_Description");
		return general;
	}

	private List<String> propertiesAttributes(DataType dt,
			IInvAttributeType57 attrObj) {
		List<String> properties = Lists.newArrayList();

		switch (dt) {
		// IP always gets these four mask and address fields; the two fields below are added
		// together or not at all.
		case IP:
			properties.add("RCDSI-AttributeDefinition_IPMask");
			properties.add("RCDSI-AttributeDefinition_Subnet");
			properties.add("RCDSI-AttributeDefinition_Allow32BitMask");
			properties.add("RCDSI-AttributeDefinition_AllowAnyValidIP");
			// only offered when the attribute type defines it
			if (attrObj.getAttributeNames().contains(
					"RCDSI-AttributeDefinition_AllowIPv4orIPv6")) {
				properties.add("RCDSI-AttributeDefinition_AllowIPv4orIPv6");
				properties.add("RCDSI-AttributeDefinition_RequireIPv6");
			}
			break;
		// STRING gets six formatting and storage flags.
		case STRING:
			properties.add("RCDSI-AttributeDefinition_UpperCase");
			properties.add("RCDSI-AttributeDefinition_LowerCase");
			properties.add("RCDSI-AttributeDefinition_CaseInsensitive");
			properties.add("RCDSI-AttributeDefinition_MultiLineText");
			properties.add("RCDSI-AttributeDefinition_OneWayEncrypt");
			properties.add("RCDSI-AttributeDefinition_Truncate");
			break;
		default:// all others dont have any properties !!!
		}

		return properties;
	}

	private List<String> dataTypeSettingsAttributes(DataType dt) {
		List<String> dataType = Lists.newArrayList();
		// Each listed type starts with its own default-value field; DATE and DATETIME share one
		// date default.
		switch (dt) {
		case BOOL:
			dataType.add("RCDSI-AttributeDefinition_DefaultBool");
			break;
		case DATE:
		case DATETIME:
			dataType.add("RCDSI-AttributeDefinition_DefaultDate");
			dataType.add("RCDSI-AttributeDefinition_ValidValues");
			dataType.add("RCDSI-AttributeDefinition_ValidValuesEditable");
			break;
		case IP:
			dataType.add("RCDSI-AttributeDefinition_DefaultIP");
			dataType.add("RCDSI-AttributeDefinition_ValidValues");
			dataType.add("RCDSI-AttributeDefinition_ValidValuesEditable");
			break;
		// The numeric types INT, LONG and DECIMAL place a Constraint field between the default and
		// the valid values.
		case INT:
			dataType.add("RCDSI-AttributeDefinition_DefaultInt");
			dataType.add("RCDSI-AttributeDefinition_Constraint");
			dataType.add("RCDSI-AttributeDefinition_ValidValues");
			dataType.add("RCDSI-AttributeDefinition_ValidValuesEditable");
			break;
		case LONG:
			dataType.add("RCDSI-AttributeDefinition_DefaultLong");
			dataType.add("RCDSI-AttributeDefinition_Constraint");
			dataType.add("RCDSI-AttributeDefinition_ValidValues");
			dataType.add("RCDSI-AttributeDefinition_ValidValuesEditable");
			break;
		case DECIMAL:
			dataType.add("RCDSI-AttributeDefinition_DefaultDecimal");
			dataType.add("RCDSI-AttributeDefinition_Constraint");
			dataType.add("RCDSI-AttributeDefinition_ValidValues");
			dataType.add("RCDSI-AttributeDefinition_ValidValuesEditable");
			break;
		// STRING has the longest list, adding constraint text and minimum and maximum length
		// fields.
		case STRING:
			dataType.add("RCDSI-AttributeDefinition_DefaultString");
			dataType.add("RCDSI-AttributeDefinition_ValidValues");
			dataType.add("RCDSI-AttributeDefinition_ValidValuesEditable");
			dataType.add("RCDSI-AttributeDefinition_Constraint");
			dataType.add("RCDSI-AttributeDefinition_ConstraintDescr");
			dataType.add("RCDSI-AttributeDefinition_MinLength");
			dataType.add("RCDSI-AttributeDefinition_MaxLength");
			break;
		// CODED_VALUE shows valid values without the editable flag, and OWOID shows only its
		// default.
		case CODED_VALUE:
			dataType.add("RCDSI-AttributeDefinition_DefaultCodedValue");
			dataType.add("RCDSI-AttributeDefinition_ValidValues");
			break;
		case OWOID:
			dataType.add("RCDSI-AttributeDefinition_DefaultOWOID");
			break;
		// Any other type gets an empty data type settings tab.
		default:
		}
		return dataType;
	}
}
