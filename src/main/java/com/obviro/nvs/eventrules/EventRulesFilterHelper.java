/*
 * Builds filter metadata and filter criteria for event rules from inventory descriptors.
 * getEventDefFilterAttributes picks an entity type, either the syslog one or the one for an event
 * definition, and turns each of its attributes into an AttributeInfo through getAttributeInfo.
 * convertEventRuleFilter walks an inventory criteria group recursively and hands each leaf to a
 * copy method for its kind. Every method is static. The only shared state is the logger and one
 * NotificationFilterCriteriaHelper instance, so no call order is needed.
 */
package com.obviro.nvs.eventrules;

import com.obviro.assure.syslog.SysLogFilterCriteriaHelper;
import com.obviro.nvs.inventory.filter.InvFilterHelper;
import com.obviro.nvsi.eventrules.model.EventRuleCategory;
import com.obviro.nvsi.eventrules.model.EventRuleType;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.redcell.notifications.NotificationFilterCriteriaHelper;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterDateRelativeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterRangeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterReferenceCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.FilterConcatOperator;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.filter.FilterDateRelativeCriteria;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterRangeCriteria;
import com.obviro.transport.filter.FilterReferenceCriteria;
import com.obviro.transport.filter.FilterSetCriteria;
import com.obviro.transport.filter.FilterValueCriteria;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class EventRulesFilterHelper {

	private static Logger LOG = Logger.getLogger(EventRulesFilterHelper.class);
	/**
	 * One instance shared by every call; it is used only to look up the entity type for an event
	 * definition oid.
	 */
	private static NotificationFilterCriteriaHelper filterHelper = new NotificationFilterCriteriaHelper();

	/**
	 * Retrieve the attributes for the specified event definition.
	 * 
	 * @param ruleCategory
	 * @param ruleType
	 * @param eventDefOid
	 * @return BeanInfo instance.
	 */
	public static BeanInfo getEventDefFilterAttributes(EventRuleCategory ruleCategory, EventRuleType ruleType, String eventDefOid) {
		LOG.debug("EventRulesFilterHelper.getEventDefFilterAttributes()");
		BeanInfo beanInfo = new BeanInfo();
		try {
			InvEntityTypeNPC invEntityType = null;
			// The syslog entity type is used only when the category is PROTOCOL_TRANSLATION and
			// the type is SyslogEscalation together; any other pair looks up eventDefOid instead.
			if (ruleCategory == EventRuleCategory.PROTOCOL_TRANSLATION && ruleType == EventRuleType.SyslogEscalation) {
				invEntityType = com.obviro.assure.syslog.SysLogFilterCriteriaHelper.getInvEntityTypeNPC();
			} else {
				// Event Definition Rule
				invEntityType = filterHelper.getInvEntityTypeNPC(eventDefOid);
			}

			Map<String, AttributeInfo> attrList = new HashMap<String, AttributeInfo>();
			// A null entity type returns an empty BeanInfo with no error response set, so callers
			// cannot tell "not found" apart from an empty definition.
			if (invEntityType != null) {
				for (InvAttributeNPC invAttr : invEntityType.getInvAttributes()) {
					// Attributes are keyed by attribute name, so if a name repeats, the first one
					// keeps its AttributeInfo and later ones are skipped.
					if (!attrList.containsKey(invAttr.getAttrName())) {
						LOG.debug("  InvAttrName: " + invAttr.getAttrName());
						attrList.put(invAttr.getAttrName(), getAttributeInfo(invAttr));
					}
				}

				beanInfo.setEntityType(invEntityType.getInvEntityType());
				beanInfo.setName(invEntityType.getName());
				beanInfo.setDescription(invEntityType.getDescription());
				beanInfo.setAttributes(attrList);
				beanInfo.setProperties(invEntityType.getProperties());
				beanInfo.setIcon(invEntityType.getIcon());
			}
		} catch (Throwable t) {
			// Any Throwable, including errors raised inside getAttributeInfo, is logged and
			// reported as a NORESULTS response on the returned bean instead of being thrown to the
			// caller.
			LOG.error(t, t);
			beanInfo.setResponse(NVSError.create(NVSErrorType.NORESULTS, t.getMessage(), t));
		}

		return beanInfo;
	}

	/**
	 * Convert a InvFilterCriteriaGroupNPC filter into a FilterCriteriaGroup.
	 * 
	 * @param groupNPC
	 * @return FilterCriteriaGroup
	 */
	public static FilterCriteriaGroup convertEventRuleFilter(InvFilterCriteriaGroupNPC groupNPC) {

		// A null group, or a group with no criteria, gives null. The caller in the loop below
		// relies on that to drop empty nested groups.
		if ((groupNPC != null) && !CollectionUtils.isEmpty(groupNPC.getCriteria())) {
			FilterCriteriaGroup criteriaGroup = new FilterCriteriaGroup();
			// The group's AND/OR style joining is carried over by resolving the NPC operator's
			// value into a FilterConcatOperator.
			criteriaGroup.setOperator(FilterConcatOperator.resolve(groupNPC.getConcatenationOperator().getValue()));

			List<FilterCriteriaBase> groupFilters = Lists.newArrayList();

			FilterCriteriaBase retVal = null;
			List<InvFilterCriteriaBaseNPC> filters = groupNPC.getCriteria();
			// The criteria keep their order, and each one is dispatched on its runtime class.
			// Kinds the chain does not recognise are logged and left out rather than failing the
			// whole conversion.
			for (InvFilterCriteriaBaseNPC criteria : filters) {
				Object o;
				if (criteria instanceof InvFilterCriteriaNPC) {
					o = copyValueCriteria((InvFilterCriteriaNPC) criteria);
				} else if (criteria instanceof InvFilterDateRelativeCriteriaNPC) {
					o = copyDateCriteria((InvFilterDateRelativeCriteriaNPC) criteria);
				} else if (criteria instanceof InvFilterRangeCriteriaNPC) {
					o = copyRangeCriteria((InvFilterRangeCriteriaNPC) criteria);
				} else if (criteria instanceof InvFilterReferenceCriteriaNPC) {
					o = copyReferenceCriteria((InvFilterReferenceCriteriaNPC) criteria);
				} else if (criteria instanceof InvFilterSetCriteriaNPC) {
					o = copySetCriteria((InvFilterSetCriteriaNPC) criteria);
				} else if (criteria instanceof InvFilterCriteriaGroupNPC) {
					// Nested groups recurse through this same method, so a tree of any depth is
					// rebuilt with the same structure.
					o = convertEventRuleFilter((InvFilterCriteriaGroupNPC) criteria);
				} else {
					LOG.warn("Unhandled filter criteria: " + criteria.name());
					continue;
				}
				// Only nested groups can yield null here, when they are empty. The copy methods
				// always return an object.
				if (o != null)
					groupFilters.add((FilterCriteriaBase) o);
			}

			criteriaGroup.setCriteriaList(groupFilters);
			return criteriaGroup;
		}

		return null;
	}

	/**
	 * Copies a single attribute/operator/value test. The attribute is rebuilt from its name and
	 * its data type narrowed to int, and the operator is mapped by the NPC operator's value.
	 */
	private static FilterValueCriteria copyValueCriteria(InvFilterCriteriaNPC criteriaNPC) {
		FilterValueCriteria retCriteria;
		InvAttributeNPC criteriaAttr = criteriaNPC.getAttribute();
		retCriteria = new FilterValueCriteria();
		AttributeInfo attrInfo = new AttributeInfo(criteriaAttr.getAttrName());

		attrInfo.setType((int) criteriaAttr.getDataType());
		retCriteria.setAttribute(attrInfo);
		retCriteria.setOperator(FilterOperator.valueOf((criteriaNPC.getOperator().getValue())));
		// SPECIFIED and NOT_SPECIFIED only test whether the attribute is present, so any value on
		// the NPC is ignored for them.
		if (retCriteria.getOperator() != FilterOperator.NOT_SPECIFIED && retCriteria.getOperator() != FilterOperator.SPECIFIED) {

			/* Only set the value if its not one of the valueless operators */
			retCriteria.setValue(criteriaNPC.getValue());
		}

		retCriteria.setProperties(criteriaNPC.getProperties());

		return retCriteria;
	}

	/**
	 * 
	 * @param criteriaNPC
	 * @return FilterDateRelativeCriteria
	 */
	private static FilterDateRelativeCriteria copyDateCriteria(InvFilterDateRelativeCriteriaNPC criteriaNPC) {
		// Copies a relative-date test. The attribute and operator are carried over, and the window
		// is given by a time span plus its units rather than by fixed dates.
		FilterDateRelativeCriteria retCriteria = new FilterDateRelativeCriteria();
		InvAttributeNPC criteriaAttr = criteriaNPC.getAttribute();
		AttributeInfo attrInfo = new AttributeInfo(criteriaAttr.getAttrName());
		attrInfo.setType((int) criteriaAttr.getDataType());
		retCriteria.setAttribute(attrInfo);

		retCriteria = new FilterDateRelativeCriteria();
		retCriteria.setAttribute(attrInfo);
		retCriteria.setOperator(FilterOperator.valueOf((criteriaNPC.getOperator().getValue())));
		retCriteria.setTimeSpan(criteriaNPC.getTimeSpan());
		retCriteria.setTimeUnits(criteriaNPC.getTimeUnits());
		retCriteria.setProperties(criteriaNPC.getProperties());

		return retCriteria;
	}

	/**
	 * 
	 * @param criteriaNPC
	 * @return FilterRangeCriteria<?>
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static FilterRangeCriteria<?> copyRangeCriteria(InvFilterRangeCriteriaNPC criteriaNPC) {
		// Copies a range test: the attribute plus its low and high bounds, passed through
		// unchanged.
		FilterRangeCriteria retCriteria = new FilterRangeCriteria();
		InvAttributeNPC criteriaAttr = criteriaNPC.getAttribute();
		AttributeInfo attrInfo = new AttributeInfo(criteriaAttr.getAttrName());
		attrInfo.setType((int) criteriaAttr.getDataType());
		retCriteria.setAttribute(attrInfo);
		retCriteria.setAttribute(attrInfo);
		retCriteria.setHighValue(criteriaNPC.getHighValue());
		retCriteria.setLowValue(criteriaNPC.getLowValue());
		retCriteria.setProperties(criteriaNPC.getProperties());

		return retCriteria;
	}

	/**
	 * 
	 * @param criteriaNPC
	 * @return FilterSetCriteria
	 */
	@SuppressWarnings("unchecked")
	private static FilterSetCriteria copySetCriteria(InvFilterSetCriteriaNPC criteriaNPC) {
		FilterSetCriteria retCriteria = new FilterSetCriteria();
		InvAttributeNPC criteriaAttr = criteriaNPC.getAttribute();
		AttributeInfo attrInfo = new AttributeInfo(criteriaAttr.getAttrName());
		attrInfo.setType((int) criteriaAttr.getDataType());
		retCriteria.setAttribute(attrInfo);
		retCriteria.setAttribute(attrInfo);
		retCriteria.setOperator(FilterOperator.valueOf((criteriaNPC.getOperator().getValue())));
		// The NPC's value set is handed over as the set of allowed values.
		retCriteria.setValues(criteriaNPC.getValueSet());
		retCriteria.setProperties(criteriaNPC.getProperties());

		return retCriteria;
	}

	/**
	 * 
	 * @param criteriaNPC
	 * @return FilterReferenceCriteria
	 */
	@SuppressWarnings("unchecked")
	private static FilterReferenceCriteria copyReferenceCriteria(InvFilterReferenceCriteriaNPC criteriaNPC) {
		FilterReferenceCriteria retCriteria = new FilterReferenceCriteria();
		InvAttributeNPC criteriaAttr = criteriaNPC.getAttribute();
		AttributeInfo attrInfo = new AttributeInfo(criteriaAttr.getAttrName());

		attrInfo.setType((int) criteriaAttr.getDataType());
		retCriteria.setAttribute(attrInfo);
		retCriteria.setAttribute(attrInfo);
		retCriteria.setOperator(FilterOperator.valueOf((criteriaNPC.getOperator().getValue())));
		// Reference OIDs are gathered into a new HashSet, each cast to String. Repeated OIDs
		// collapse to one entry, and their order is not kept.
		Set<String> valueSet = Sets.newHashSet();
		for (Object oid : criteriaNPC.getOIDs().getCollection()) {
			valueSet.add((String) oid);
		}
		retCriteria.setValues(valueSet);
		retCriteria.setProperties(criteriaNPC.getProperties());

		return retCriteria;
	}

	/**
	 * Public so other callers can describe a single attribute. It copies the identity, description
	 * and properties, then constraints, valid values, allowed filter operators and the default
	 * value.
	 */
	public static AttributeInfo getAttributeInfo(InvAttributeNPC invAttr) {
		int dataType = (int) invAttr.getDataType();
		AttributeInfo attrInfo = new AttributeInfo();
		attrInfo.setAttrName(invAttr.getAttrName());
		attrInfo.setType(dataType);
		attrInfo.setName(invAttr.getName());
		attrInfo.setDescription(invAttr.getDescription());
		// The minimum length is always 0, whatever the attribute says; only the maximum length and
		// numeric range come from the attribute.
		attrInfo.getConstraints().setMinLength(0);
		attrInfo.getConstraints().setMaxLength(invAttr.getMaxLength());
		attrInfo.getConstraints().setLowerRange(invAttr.getLowerRange());
		attrInfo.getConstraints().setUpperRange(invAttr.getUpperRange());
		attrInfo.setProperties(invAttr.getProperties());

		// When a blueprint is present, its constraints and constraint description take the place
		// of the attribute's own constraint.
		if (invAttr.getBluePrint() != null) {
			attrInfo.getConstraints().setConstraints(invAttr.getBluePrint().getConstraints());
			attrInfo.getConstraints().setConstraintsDescription(invAttr.getBluePrint().getConstraintsDescription());
		} else {
			attrInfo.getConstraints().setConstraints(invAttr.getConstraint());
		}

		// Keys and values of the valid-values map are turned into strings with String.valueOf, so
		// a null value becomes the text "null". In both branches the allowed operators depend only
		// on the data type.
		if (invAttr.getValidValues() != null) {
			HashMap<String, String> vvConverted = new HashMap<String, String>();
			Map<?,?> vv = invAttr.getValidValues();
			Iterator<?> it = vv.keySet().iterator();
			while ((it != null) && (it.hasNext())) {
				Object key = it.next();
				vvConverted.put(String.valueOf(key), String.valueOf(vv.get(key)));
			}
			attrInfo.setValidValues(vvConverted);
			attrInfo.getConstraints().setFilterOpers(InvFilterHelper.getValidOperators(dataType));
		} else {
			attrInfo.getConstraints().setFilterOpers(InvFilterHelper.getValidOperators(dataType));
		}

		// Date and time defaults hold epoch milliseconds and are reformatted
		if (dataType == 3 || dataType == 15) {
			attrInfo.setDefaultValue(convertDateFormat(invAttr.getDefault()));
		} else {
			attrInfo.setDefaultValue(invAttr.getDefault());
		}
		// For data type 6, the referenced entity type is filled from the attribute's manager name.
		if (dataType == 6) {
			attrInfo.getConstraints().setRefEntityType(invAttr.getMgrName());
		}

		return attrInfo;
	}

	/**
	 * Turns an epoch-millisecond string into IDSIService.DATE_STANDARD format. Null or empty input
	 * gives null. Input that cannot be parsed, such as "abc", fails in the Long constructor, is
	 * logged, and also gives null.
	 */
	private static String convertDateFormat(String value) {
		try {
			String retVal = null;
			if (value != null && !value.isEmpty()) {
				retVal = IDSIService.DATE_STANDARD.format(new Date(new Long(value)));
			}
			return retVal;
		} catch (Exception e) {
			LOG.error(e, e);
		}
		return null;
	}
}
