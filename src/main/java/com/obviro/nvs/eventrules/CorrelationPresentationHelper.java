/*
 * Builds an editable form for one event rule type, fills it from a stored correlation action, and
 * reads the edited values back into a new parameter object. The three methods are linked only by
 * the element names they share ("interval", "transient" and so on), so the form passed to the fill
 * and read methods must come from buildCorrelationForm with the same rule type. The usual order is
 * build, then optionally fill, then read. The "transient" radio stores 0 for reject and 1 for
 * suppress, and both directions rely on that mapping.
 */
package com.obviro.nvs.eventrules;

import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.ddi.view.form.model.AbstractFormElement;
import com.obviro.ddi.view.form.model.CheckboxElement;
import com.obviro.ddi.view.form.model.SelectionElement;
import com.obviro.ddi.view.form.model.TextElements;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvsi.alarms.IEventService;
import com.obviro.nvsi.eventrules.model.CorrelationAction;
import com.obviro.nvsi.eventrules.model.CorrelationPatternConfig;
import com.obviro.nvsi.eventrules.model.DeviceAccessConfig;
import com.obviro.nvsi.eventrules.model.DeviceAccessType;
import com.obviro.nvsi.eventrules.model.EventRuleType;
import com.obviro.nvsi.eventrules.model.FrequencyConfig;
import com.obviro.nvsi.eventrules.model.MultiStateFlutterConfig;
import com.obviro.nvsi.eventrules.model.ServiceAffectingConfig;
import com.obviro.nvsi.eventrules.model.SeverityConfig;

/**
 * A helper class to extract and convert rules data(the correlation action/parameters) to the presentation form for further display/edit
 */
public class CorrelationPresentationHelper {
	/**
	 * Starting values for the "thresholdCount" and "interval" numeric fields of a new form;
	 * setCorrelationFormData overwrites them when action data exists.
	 */
	final static int DEFAULT_THRESHOLD_VALUE = 2;
	final static int DEFAULT_INTERVAL_VALUE = 5;

	/**
	 * Suffixes appended to a category prefix below to form a message key, e.g.
	 * "eventrule.frequency" + ".label", passed to NVUtil.msg together with the field's position
	 * (1, 2, 3...) in that form.
	 */
	final static String MSG_CAT_LABEL = ".label";
	final static String MSG_CAT_TOOLTIP = ".tooltip";

	/**
	 * One message key prefix per supported rule type.
	 */
	final static String MSG_CAT_DEVICE_ACCESS = "eventrule.deviceaccess";
	final static String MSG_CAT_FREQUENCY = "eventrule.frequency";
	final static String MSG_CAT_FLUTTER = "eventrule.flutter";
	final static String MSG_CAT_SEVERITY = "eventrule.severity";
	final static String MSG_CAT_SAFFECTING = "eventrule.serviceaffecting";

	/**
	 * Build the mode(a set of components) for data display/edit
	 * @param ruleType event rule type
	 */
	static FormPresentation buildCorrelationForm(EventRuleType ruleType) {
		// Elements are added in order and later looked up by name, so a name used here must match
		// the names used in the fill and read methods.
		FormPresentation fp = new FormPresentation();

		if (ruleType == EventRuleType.DeviceAccess) {
			// Each item's value is the DeviceAccessType constant itself, which
			// getCorrelationFormData casts back to DeviceAccessType.
			fp.add().selection("accessType").label(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_LABEL, 1))
					.tooltip(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_TOOLTIP, 1))
					.addItem(DeviceAccessType.USER_LOGIN.getDisplayName(),DeviceAccessType.USER_LOGIN)
					.addItem(DeviceAccessType.USER_LOGOUT.getDisplayName(),DeviceAccessType.USER_LOGOUT)
					.addItem(DeviceAccessType.LOGIN_FAILURE.getDisplayName(),DeviceAccessType.LOGIN_FAILURE)
					.addItem(DeviceAccessType.CONFIG_CHANGE.getDisplayName(),DeviceAccessType.CONFIG_CHANGE);
			fp.add().text("userNameVariableOID")
					.label(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_LABEL, 2))
					.tooltip(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_TOOLTIP, 2)
					);
			fp.add().text("userNameExpression")
					.label(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_LABEL, 3))
					.tooltip(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_TOOLTIP, 3)
					);
			// New device access forms start with this box checked.
			fp.add().checkbox("suppressCorrelatedEvent")
					.label(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_LABEL, 4)).value(true)
					.tooltip(NVUtil.msg(MSG_CAT_DEVICE_ACCESS + MSG_CAT_TOOLTIP, 4)
					);
		}
		else if (ruleType == EventRuleType.FrequencyThreshold) {
			// Starts at DEFAULT_INTERVAL_VALUE (5) until real data is assigned.
			fp.add().numeric("interval", Integer.class)
					.label(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_LABEL, 1))
					.tooltip(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_TOOLTIP, 1)
					).value(DEFAULT_INTERVAL_VALUE);
			// Starts at DEFAULT_THRESHOLD_VALUE (2).
			fp.add().numeric("thresholdCount", Integer.class)
					.label(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_LABEL, 2))
					.value(DEFAULT_THRESHOLD_VALUE)
					.tooltip(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_TOOLTIP, 2));
			// Item values 0 and 1 are the codes that the fill and read methods translate to and
			// from the reject/suppress transient flags.
			fp.add().radio("transient")
					.label(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_LABEL, 3))
					.tooltip(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_TOOLTIP, 3))
					.addItem("Reject", 0)
					.addItem("Suppress", 1);


			// No starting value is set for this box, unlike the device access checkbox.
			fp.add().checkbox("publishCorrelationEvent")
					.label(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_LABEL, 4))
					.tooltip(NVUtil.msg(MSG_CAT_FREQUENCY + MSG_CAT_TOOLTIP, 4)
					);
		}
		else if (ruleType == EventRuleType.StateFlutter) {
			// Reuses the frequency form's element names but has no threshold field, so the flutter
			// branches of the fill and read methods skip "thresholdCount".
			fp.add().numeric("interval", Integer.class)
					.label(NVUtil.msg(MSG_CAT_FLUTTER + MSG_CAT_LABEL, 1))
					.tooltip(NVUtil.msg(MSG_CAT_FLUTTER + MSG_CAT_TOOLTIP, 1)).value(DEFAULT_INTERVAL_VALUE);
			fp.add().radio("transient")
					.tooltip(NVUtil.msg(MSG_CAT_FLUTTER + MSG_CAT_TOOLTIP, 2))
					.label(NVUtil.msg(MSG_CAT_FLUTTER + MSG_CAT_LABEL, 2))
					.addItem("Reject", 0)
					.addItem("Suppress", 1);
			fp.add().checkbox("publishCorrelationEvent")
					.label(NVUtil.msg(MSG_CAT_FLUTTER + MSG_CAT_LABEL, 3))
					.tooltip(NVUtil.msg(MSG_CAT_FLUTTER + MSG_CAT_TOOLTIP, 3)
					);
		}
		else if (ruleType == EventRuleType.SetSeverity) {
			// Item values 0 to 6 are the indices into SEVERITY_TABLE_TEXT, so that table must hold
			// at least seven entries; the stored severity integer is used directly as the selected
			// value.
			fp.add().selection("severity").tooltip(NVUtil.msg(MSG_CAT_SEVERITY + MSG_CAT_TOOLTIP, 1))
					.label(NVUtil.msg(MSG_CAT_SEVERITY + MSG_CAT_LABEL, 1))
					.addItem(IEventService.SEVERITY_TABLE_TEXT[0], 0)
					.addItem(IEventService.SEVERITY_TABLE_TEXT[1], 1)
					.addItem(IEventService.SEVERITY_TABLE_TEXT[2], 2)
					.addItem(IEventService.SEVERITY_TABLE_TEXT[3], 3)
					.addItem(IEventService.SEVERITY_TABLE_TEXT[4], 4)
					.addItem(IEventService.SEVERITY_TABLE_TEXT[5], 5)
					.addItem(IEventService.SEVERITY_TABLE_TEXT[6], 6)
			;
		}
		else if (ruleType == EventRuleType.SetServiceAffecting) {
			// New service affecting forms start unchecked.
			fp.add().checkbox("serviceAffecting")
					.label(NVUtil.msg(MSG_CAT_SAFFECTING + MSG_CAT_LABEL, 1)).value(false)
					.tooltip(NVUtil.msg(MSG_CAT_SAFFECTING + MSG_CAT_TOOLTIP, 1)
					);
		}
		else {
			// Any other rule type, including a null ruleType (every == test fails), gives no form,
			// so callers must handle null.
			return null;
		}
		return fp;
	}

	/**
	 * Assign the data for display/edit
	 * @param fp presentation mode
	 * @param ruleType event rule type
	 * @param actionData the data(the correlation action/parameters) to assign
	 */
	static void setCorrelationFormData(FormPresentation fp
			, EventRuleType ruleType, CorrelationAction actionData) {
		// With no action data the form keeps the starting values from buildCorrelationForm.
		if (actionData != null) {
			if (ruleType == EventRuleType.DeviceAccess) {
				// The cast requires getActionParams to return the config class matching ruleType;
				// a different class throws ClassCastException.
				DeviceAccessConfig paramData = (DeviceAccessConfig) actionData.getActionParams();
				SelectionElement se = (SelectionElement) fp.getAttribute("accessType");
				// The selection is given the access type's ordinal here, not the enum constant
				// used as item value when building.
				se.setValue(paramData.getAccessType().ordinal());
				AbstractFormElement afe = fp.getAttribute("userNameVariableOID");
				afe.setValue(paramData.getUserNameVariableOID());
				afe = fp.getAttribute("userNameExpression");
				afe.setValue(paramData.getUserNameExpression());
				afe = fp.getAttribute("suppressCorrelatedEvent");
				afe.setValue(paramData.isSuppressCorrelatedEvent());
			}
			else if (ruleType == EventRuleType.FrequencyThreshold) {
				FrequencyConfig paramData = (FrequencyConfig) actionData.getActionParams();

				AbstractFormElement afe = fp.getAttribute("interval");
				afe.setValue(paramData.getInterval());
				afe = fp.getAttribute("thresholdCount");
				afe.setValue(paramData.getThresholdCount());
				afe = fp.getAttribute("transient");
				// Reject maps to radio value 0, anything else to 1; e.g. isRejectTransient() false
				// selects 1 ("Suppress").
				if(paramData.isRejectTransient()){
					afe.setValue(0);
				}else {
					afe.setValue(1);
				}
				afe = fp.getAttribute("publishCorrelationEvent");
				afe.setValue(paramData.isPublishCorrelationEvent());
			}
			else if (ruleType == EventRuleType.StateFlutter) {
				MultiStateFlutterConfig paramData = (MultiStateFlutterConfig) actionData.getActionParams();
				AbstractFormElement afe = fp.getAttribute("interval");
				afe.setValue(paramData.getInterval());
				afe = fp.getAttribute("transient");
				if(paramData.isRejectTransient()){
					afe.setValue(0);
				}else{
					afe.setValue(1);
				}
				afe = fp.getAttribute("publishCorrelationEvent");
				afe.setValue(paramData.isPublishCorrelationEvent());

			}
			else if (ruleType == EventRuleType.SetSeverity) {
				SeverityConfig paramData = (SeverityConfig) actionData.getActionParams();
				// Written as the raw integer, matching the 0 to 6 item values added in
				// buildCorrelationForm.
				int severity=paramData.getSeverity();
				SelectionElement se = (SelectionElement) fp.getAttribute("severity");
				se.setValue(severity);
			}
			else if (ruleType == EventRuleType.SetServiceAffecting) {
				ServiceAffectingConfig paramData = (ServiceAffectingConfig) actionData.getActionParams();
				boolean serviceAffecting=paramData.isServiceAffecting();
				// The element built as a checkbox is cast to CheckboxElement to take the boolean.
				CheckboxElement se = (CheckboxElement) fp.getAttribute("serviceAffecting");
				se.setValue(serviceAffecting);
			}
		}
	}

	/**
	 * Get the data from the display/edit form for storing
	 * @param fp  presentation mode with data
	 * @param ruleType event rule type
	 * @return the data extracted
	 */
	static CorrelationPatternConfig getCorrelationFormData(FormPresentation fp, EventRuleType ruleType) {
		// A new config object is created on every call from the form's current values; the stored
		// action is not modified here.
		if (ruleType == EventRuleType.DeviceAccess) {
			DeviceAccessConfig paramData = new DeviceAccessConfig();
			fp.getAttribute("accessType");
			// The selection value is cast to DeviceAccessType, so the selected value must be one
			// of the enum constants added as items.
			paramData.setAccessType((DeviceAccessType) fp.getValueFor("accessType"));
			paramData.setUserNameVariableOID((String) fp.getValueFor("userNameVariableOID"));
			paramData.setUserNameExpression((String) fp.getValueFor("userNameExpression"));
			paramData.setSuppressCorrelatedEvent((Boolean) fp.getValueFor("suppressCorrelatedEvent"));
			return paramData;
		}
		else if (ruleType == EventRuleType.FrequencyThreshold) {
			FrequencyConfig paramData = new FrequencyConfig();
			paramData.setInterval((Integer) fp.getValueFor("interval"));
			paramData.setThresholdCount((Integer) fp.getValueFor("thresholdCount"));
			// The comparison below unboxes this Integer, so a null radio value would throw
			// NullPointerException.
			Integer optionVal = (Integer) fp.getValueFor("transient");
			// Exactly one of the two flags ends up true: 0 gives reject, any other value, such as
			// 1, gives suppress.
			if (optionVal == 0) {
				paramData.setRejectTransient(true);
				paramData.setSuppressTransient(false);
			}
			else {
				paramData.setSuppressTransient(true);
				paramData.setRejectTransient(false);
			}

			paramData.setPublishCorrelationEvent((Boolean) fp.getValueFor("publishCorrelationEvent"));
			return paramData;
		}
		else if (ruleType == EventRuleType.StateFlutter) {
			MultiStateFlutterConfig paramData = new MultiStateFlutterConfig();
			paramData.setInterval((Integer) fp.getValueFor("interval"));
			// Same 0/1 decoding as the frequency branch.
			Integer optionVal = (Integer) fp.getValueFor("transient");
			if (optionVal == 0) {
				paramData.setRejectTransient(true);
				paramData.setSuppressTransient(false);
			}
			else {
				paramData.setSuppressTransient(true);
				paramData.setRejectTransient(false);
			}
			// Reads the value through the element itself rather than getValueFor, using the same
			// element name.
			AbstractFormElement afe = fp.getAttribute("publishCorrelationEvent");
			paramData.setPublishCorrelationEvent((Boolean) afe.getValue());
			return paramData;
		}
		else if (ruleType == EventRuleType.SetSeverity) {
			SeverityConfig paramData = new SeverityConfig();
			// The selected item value (0 to 6) becomes the stored severity.
			paramData.setSeverity((Integer) fp.getValueFor("severity"));
			return paramData;
		}
		else if (ruleType == EventRuleType.SetServiceAffecting) {
			ServiceAffectingConfig paramData = new ServiceAffectingConfig();
			// The checkbox value is cast to Boolean and unboxed by the setter call.
			paramData.setServiceAffecting((Boolean) fp.getValueFor("serviceAffecting"));
			return paramData;
		}

		// Unsupported rule types produce no config, matching the null form returned by
		// buildCorrelationForm.
		return null;
	}

}
