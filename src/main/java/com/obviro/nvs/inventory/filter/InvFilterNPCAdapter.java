/*
 * Converts stored inventory filter records (the NPC classes) into transport Filter objects.
 * inflateRawFilter copies the filter's header fields, then either builds a FilterCriteriaGroup and
 * inflates each child, or inflates the single top-level criterion. inflateCriteria picks one copy
 * method from the record's runtime type. Each copy method resolves the attribute through
 * DSIDefinitionUtil.getAttributeInfo, maps the stored operator name to a FilterOperator, and
 * copies values and properties. Set and reference values pass through getValue, which may swap
 * codes for the attribute's valid values. All methods are static and keep no state, so they need
 * no call order.
 */
package com.obviro.nvs.inventory.filter;

import com.obviro.nvs.inventory.dsi.DSIDefinitionUtil;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterDateRelativeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterInvGroupCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterRangeCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterReferenceCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterConcatOperator;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.filter.FilterDateRelativeCriteria;
import com.obviro.transport.filter.FilterMembershipCriteria;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterRangeCriteria;
import com.obviro.transport.filter.FilterReferenceCriteria;
import com.obviro.transport.filter.FilterSetCriteria;
import com.obviro.transport.filter.FilterValueCriteria;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * Inflates raw inventory filter NPCs into Filter objects.
 */
public class InvFilterNPCAdapter
{
    /**
     * Converts underlying raw NPCs into a Filter.
     *
     * @param rawFilter Given an raw InvFilterNPC
     * @return a fully inflated Filter with the same content.
     */
    public static Filter inflateRawFilter(InvFilterNPC rawFilter) {
        // The entity type string is read first because the order-by step below depends on it being
        // non-null.
        String entityType = rawFilter.getEntityType().getInvEntityType();
        Filter retVal = new Filter();
        retVal.setEntityType(entityType);
        retVal.setName(rawFilter.getName());
        retVal.setDescription(rawFilter.getDescription());
        retVal.setProperties(rawFilter.getProperties());
        retVal.setDefaultFilter(rawFilter.getDefault());
        retVal.setOwner(rawFilter.getUserName());

        // Sort settings are copied only when there is an entity type and a non-empty order-by
        // string; otherwise orderBy and orderDescending stay at whatever defaults Filter has.
        if ((entityType != null) && (((rawFilter.getOrderBy() != null) && (rawFilter.getOrderBy().length() > 0)))) {
            retVal.setOrderBy(rawFilter.getOrderBy());
            retVal.setOrderDescending(rawFilter.isOrderDescending());
        }
        retVal.setProperties(rawFilter.getProperties());
        retVal.setOrderByProperties(rawFilter.getOrderByProperties());
        // The type check uses the runtime class of the top-level criteria, so any subclass of the
        // group NPC also takes the group path.
        if (InvFilterCriteriaGroupNPC.class.isAssignableFrom(rawFilter.getFilterCriteria().getClass())) {
            InvFilterCriteriaGroupNPC group = (InvFilterCriteriaGroupNPC) rawFilter.getFilterCriteria();
            // inflateCriteriaGroup returns an empty group that carries only the concatenation
            // operator, so the children have to be added in the loop that follows.
            FilterCriteriaGroup g = inflateCriteriaGroup(group);

            List<InvFilterCriteriaBaseNPC> criterias = group.getCriteria();
            // Children are inflated and added in list order, one level deep. A child that
            // inflateCriteria cannot map comes back as null and is still passed to addFilter.
            for (InvFilterCriteriaBaseNPC bc : criterias) {
                g.addFilter(inflateCriteria(bc));
            }
            retVal.setFilterCriteria(g);
        }
        else {
            // When the top level is a single criterion, it becomes the filter's whole criteria, or
            // null if inflateCriteria cannot map it.
            retVal.setFilterCriteria(inflateCriteria(rawFilter.getFilterCriteria()));
        }
        return retVal;
    }


    /**
     * Creates an empty criteria group carrying the concatenation operator of the given group.
     *
     * @param filterCriteriaData
     */
    private static FilterCriteriaGroup inflateCriteriaGroup(InvFilterCriteriaGroupNPC filterCriteriaData)
    {

        FilterCriteriaGroup retVal = new FilterCriteriaGroup();
        // The stored concatenation operator value is resolved through
        // FilterConcatOperator.resolve, so the group keeps the same joining rule as the stored
        // record.
        retVal.setOperator(FilterConcatOperator.resolve(filterCriteriaData.getConcatenationOperator().getValue()));
        return retVal;
    }

    private static FilterDateRelativeCriteria copyDateProperties(InvFilterDateRelativeCriteriaNPC dataClass)
    {

        FilterDateRelativeCriteria criteria = null;
        criteria = new FilterDateRelativeCriteria();
        // Relative date criteria keep a time span and time units instead of fixed values; both are
        // copied as stored, together with the operator.
        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(dataClass.getAttribute()));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator().getValue()));
        criteria.setTimeSpan(dataClass.getTimeSpan());
        criteria.setTimeUnits(dataClass.getTimeUnits());
        criteria.setProperties(dataClass.getProperties());
        return criteria;
    }

    private static FilterRangeCriteria<?> copyRangeProperties(InvFilterRangeCriteriaNPC dataClass)
    {
        // !!! not typesafe, should find a way to generecize this
        InvAttributeNPC invAttr = dataClass.getAttribute();
        // Range criteria carry a low and a high bound, copied directly without any conversion
        // through getValue.
        FilterRangeCriteria criteria = new FilterRangeCriteria();
        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
        criteria.setHighValue(dataClass.getHighValue());
        criteria.setLowValue(dataClass.getLowValue());
        criteria.setProperties(dataClass.getProperties());
        return criteria;
    }

    private static FilterMembershipCriteria<?> copyInvGroupProperties(InvFilterInvGroupCriteriaNPC dataClass)
    {

        FilterMembershipCriteria<String> criteria = new FilterMembershipCriteria();
        try {
            // !!! not typesafe, should find a way to generecize this
            InvAttributeNPC invAttr = dataClass.getAttribute();
            criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
            // Copying the group OIDs into a HashSet collapses duplicates and drops their order;
            // for example, OIDs [a, b, a] become {a, b}.
            Set<String> set = new HashSet<String>(dataClass.getGroupOIDs());
            criteria.setValues(set);
            criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator().getValue()));
            criteria.setProperties(dataClass.getProperties());
        }
        catch (Exception ex) {
        }
        return criteria;
    }

    private static FilterReferenceCriteria copyReferenceProperties(InvFilterReferenceCriteriaNPC dataClass)
    {
        // !!! not typesafe, should find a way to generecize this
        InvAttributeNPC invAttr = dataClass.getAttribute();
        FilterReferenceCriteria criteria = new FilterReferenceCriteria();
        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator().getValue()));
        // Reference OIDs are converted with the attribute's own data type, so getValue can swap
        // them for valid values, copy them, or return null depending on that type.
        criteria.setValues(getValue(invAttr.getDataType(), invAttr, dataClass.getOIDs()));
        criteria.setProperties(dataClass.getProperties());
        return criteria;
    }

    private static FilterSetCriteria copySetProperties(InvFilterSetCriteriaNPC dataClass)
    {
        // !!! not typesafe, should find a way to generecize this
        InvAttributeNPC invAttr = dataClass.getAttribute();
        FilterSetCriteria criteria = new FilterSetCriteria();
        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator().getValue()));
        // Set values follow the same getValue conversion as reference OIDs, keyed on the
        // attribute's data type.
        criteria.setValues(getValue(invAttr.getDataType(), invAttr, dataClass.getValueSet()));
        criteria.setProperties(dataClass.getProperties());
        return criteria;
    }

    private static FilterValueCriteria<?> copyCriteriaProperties(InvFilterCriteriaNPC dataClass)
    {

        // !!! not typesafe, should find a way to generecize this
        FilterValueCriteria criteria = new FilterValueCriteria();
        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(dataClass.getAttribute()));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator().getValue()));

        // SPECIFIED and NOT_SPECIFIED only test whether the attribute has a value, so the stored
        // operand is not copied for them and the criterion's value stays unset.
        if ((criteria.getOperator() != FilterOperator.NOT_SPECIFIED) && (criteria.getOperator() != FilterOperator.SPECIFIED)) {
            criteria.setValue(dataClass.getValue());
        }
        criteria.setProperties(dataClass.getProperties());
        return criteria;
    }

    /**
     * Builds the value set for set and reference criteria from the attribute's data type. Types 1
     * and 13 may translate codes, type 6 copies the values as they are, and any other type returns
     * null. For handled types, a null or empty input gives an empty set, not null.
     */
    private static <V extends Serializable & Comparable<V>> Set<V> getValue(int dataType, InvAttributeNPC invAttr, Collection<V> value)
    {
        Set<V> set = null;
        switch (dataType) {
        case 1:
        case 13:
            set = new HashSet<V>();
            if (CollectionUtils.isNotEmpty(value)) {
                // translate codes through the attribute's valid values when it has any
                Map<Object, V> vvalues = invAttr.getValidValues();
                // When the attribute has valid values, each incoming value is treated as a key and
                // replaced by its mapped value. For example, codes {A, B} with valid values
                // {A→Alpha} give {Alpha}.
                if (MapUtils.isNotEmpty(vvalues)) {
                    for (Object code : value) {
                        // A code that has no entry in the valid values is left out of the result,
                        // so the set can end up smaller than the input, or even empty.
                        if (vvalues.containsKey(code)) {
                            set.add(vvalues.get(code));
                        }
                    }
                }
                else {
                    // Without any valid values, the incoming values are kept unchanged; the
                    // HashSet still removes duplicates.
                    set.addAll(value);
                }
            }
            break;
        // Type 6 never looks at valid values, even when the attribute has some.
        case 6:
            set = new HashSet<V>();
            if (CollectionUtils.isNotEmpty(value)) {
                set.addAll(value);
            }
            break;
        // Any other data type leaves set as null, which the caller then stores as the criterion's
        // values.
        default:
            break;
        }
        return set;
    }

    private static Serializable getValue(int dataType, String value)
    {
        switch (dataType) {
        case 1:
            return value;
        case 2:
            return Integer.valueOf(value);
        case 3:
        case 15:
            try {
                return DateFormat.getDateTimeInstance().parse(value);
            }
            catch (Exception e) {
                return new Date();
            }
        case 7:
            return Boolean.valueOf      (value);
        case 8:
            return Float.valueOf        (value);
        case 9:
        case 20:
            return Long.valueOf(value);
        case 10:
            return Double.valueOf       (value);
        case 13:
            try {
                return Integer.valueOf      (value);
            }
            catch (NumberFormatException nfe) {
                return value;
            }
        case 18:
            return new BigDecimal       (value);
        default:
            return value;
        }
    }

    /**
     * Dispatches on the runtime type of the record, checking the kinds in a fixed order. It
     * returns null when the record matches none of them, for example a nested group, or when a
     * copy step throws.
     */
    private static FilterCriteriaBase inflateCriteria(InvFilterCriteriaBaseNPC filterCriteria)
    {
        FilterCriteriaBase o = null;
        try {
            // Each instanceof check also rejects null, so a null record falls through every branch
            // and yields null.
            if (filterCriteria instanceof InvFilterCriteriaNPC) {
                o = copyCriteriaProperties((InvFilterCriteriaNPC) filterCriteria);
            }
            else
                if (filterCriteria instanceof InvFilterDateRelativeCriteriaNPC) {
                    o = copyDateProperties((InvFilterDateRelativeCriteriaNPC) filterCriteria);
                }
                else
                    if (filterCriteria instanceof InvFilterRangeCriteriaNPC) {
                        o = copyRangeProperties((InvFilterRangeCriteriaNPC) filterCriteria);
                    }
                    else
                        if (filterCriteria instanceof InvFilterReferenceCriteriaNPC) {
                            o = copyReferenceProperties((InvFilterReferenceCriteriaNPC) filterCriteria);
                        }
                        else
                            if (filterCriteria instanceof InvFilterInvGroupCriteriaNPC) {
                                o = copyInvGroupProperties((InvFilterInvGroupCriteriaNPC) filterCriteria);
                            }

                            else
                                if (filterCriteria instanceof InvFilterSetCriteriaNPC) {
                                    o = copySetProperties((InvFilterSetCriteriaNPC) filterCriteria);
                                }

        }
        catch (Exception e) {
            // After the stack trace is printed, o is still null or whatever value it held before
            // the exception, and that is what gets returned.
            e.printStackTrace();
        }
        return o;
    }
}
