/*
 * Builds query filters for inventory lookups. The filterGetAll overloads each wrap one attribute
 * comparison in a Filter for one entity type, some with ordering. createChildBasedOnParentFilter
 * builds an InvFilterNPC for Card, Port, Interface or Equipment rows whose entity-name attribute
 * is in a target list. It picks the attribute names by type and puts two criteria in one AND
 * group.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.FilterCriteriaProperty;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterValueCriteria;
import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DSIFilterUtil {
	/**
	 * The four equipment-related entity types, the same ones createChildBasedOnParentFilter picks
	 * its attribute names from.
	 */
	public static Set<String> EQP_SUB_ENTITYTYPES = Sets.newHashSet("Equipment", "Card", "Port", "Interface");

	/**
	 * Single-criterion filter with a String value, ordered by the orderBy attribute and descending
	 * when orderDecending is true.
	 */
	public static Filter filterGetAll(String entityType, String fName, FilterOperator fOper, String fValue, String orderBy, boolean orderDecending) {
		Filter filter = new Filter();
		filter.setOrderBy(orderBy);
		filter.setOrderDescending(orderDecending);
		filter.setEntityType(entityType);
		filter.setFilterCriteria(new FilterValueCriteria(new AttributeInfo(fName), fOper, fValue));
		return filter;
	}
	
	/**
	 * Same as the ordered String overload, but ordering on the Filter is left unset.
	 */
	public static Filter filterGetAll(String entityType, String fName, FilterOperator fOper, String fValue) {
		Filter filter = new Filter();
		filter.setEntityType(entityType);
		filter.setFilterCriteria(new FilterValueCriteria(new AttributeInfo(fName), fOper, fValue));
		return filter;
	}

	public static Filter filterGetAll(String entityType, String attribName) {
		Filter filter = new Filter();
		filter.setEntityType(entityType);
		// Operator and value are fixed to LIKE with "*", so callers supply only the attribute.
		filter.setFilterCriteria(new FilterValueCriteria(new AttributeInfo(attribName), FilterOperator.LIKE, "*"));
		return filter;
	}
	
	/**
	 * Ordered overload for numeric values: the Long goes to FilterValueCriteria as is, not as a
	 * String.
	 */
	public static Filter filterGetAll(String entityType, String fName, FilterOperator fOper, Long fValue, String orderBy, boolean orderDecending) {
		Filter filter = new Filter();
		filter.setOrderBy(orderBy);
		filter.setOrderDescending(orderDecending);
		filter.setEntityType(entityType);
		filter.setFilterCriteria(new FilterValueCriteria(new AttributeInfo(fName), fOper, fValue));
		return filter;
	}
	
	/**
	 * eqpMgrTargets must be a Serializable List at runtime, or the cast when the IN criterion is
	 * created throws ClassCastException.
	 */
	public static InvFilterNPC createChildBasedOnParentFilter(String entityType, List<String> eqpMgrTargets) {
		IInventoryUtil56 invUtil = Factory.getInstance(IInventoryUtil56.class);
		InvEntityTypeNPC entity = Factory.getInstance(IDSDefinitionMgr57.class).getInvEntityType(entityType);
		String entityNameAttr = null;
		String nameAttr = null;
		// Any type other than Card, Port or Interface, including null, falls back to the Equipment
		// attributes; for example "Port" gives RedCell.Config.Port_EntityName and
		// RedCell.Config.Port_Name.
		if ("Card".equals(entityType)) {
			entityNameAttr = "RedCell.Config.Card_EntityName";
			nameAttr = "RedCell.Config.Card_Name";
		} else if ("Port".equals(entityType)) {
			entityNameAttr = "RedCell.Config.Port_EntityName";
			nameAttr = "RedCell.Config.Port_Name";
		} else if ("Interface".equals(entityType)) {
			entityNameAttr = "RedCell.Config.Interface_EntityName";
			nameAttr = "RedCell.Config.Interface_Name";
		} else {
			entityNameAttr = "RedCell.Config.Equipment_EntityName";
			nameAttr = "RedCell.Config.Equipment_Name";
		}
		// Both criteria share one AND group, so a row must satisfy each of them.
		InvFilterCriteriaGroupNPC group = invUtil.createGroupFilterCriteria(ConcatOperator.AND);
		List<InvFilterCriteriaBaseNPC> criteriaList = new ArrayList<>();
		group.setCriteria(criteriaList);
		InvFilterCriteriaBaseNPC filterCriteriaNP = invUtil.createFilterCriteria(entityNameAttr, ComparativeOperator.IN, (Serializable) eqpMgrTargets);
		int properties = filterCriteriaNP.getProperties();
		// Adds the HIDDEN flag value to the criterion's existing property bits to mark it hidden.
		filterCriteriaNP.setProperties(properties + FilterCriteriaProperty.HIDDEN.getValue());
		
		criteriaList.add(filterCriteriaNP);
		InvFilterNPC filter = new InvFilterNPC();
		filter.setEntityType(entity);
		filter.setFilterCriteria(group);
		// The name criterion is appended after the filter is assembled, into the same criteriaList
		// that was given to the group.
		InvFilterCriteriaNPC criteria2 = invUtil.createFilterCriteria(nameAttr, ComparativeOperator.CONTAINS, "");
		criteriaList.add(criteria2);
		return filter;
	}

}
