/*
 * Loads stored inventory filter records through BOMUtil queries and turns each into a transport
 * Filter, keyed by the record's handle OID. getDefaultFilters reads the "System" records (and the
 * "admin" ones when a system property asks for it) for one entity type. When none of them is
 * marked default and the query did not fail, it calls createDefaultFilters. That method builds a
 * filter from the entity type's default presentation, saves it, and reads the defaults again.
 * inflateRawFilter copies the header fields, picks the order-by, and rebuilds the criteria tree in
 * two passes: first the groups, then the rest, attaching each one to its parent group. The copy
 * helpers convert each stored criteria kind, looking up attributes through a definition manager
 * and converting values with the two getValue overloads; every method is static and no state is
 * shared but the logger and the date pattern.
 */
package com.obviro.nvs.inventory.filter;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMRequestException;
import com.obviro.nvs.Bridge;
import com.obviro.nvs.inventory.dsi.DSIDefinitionUtil;
import com.obviro.nvs.inventory.dsi.DSIUtil;
import com.obviro.redcell.inventory.base.InvFilterCriteria;
import com.obviro.redcell.inventory.base.InvFilterCriteriaBase;
import com.obviro.redcell.inventory.base.InvFilterCriteriaData;
import com.obviro.redcell.inventory.base.InvFilterCriteriaGroup;
import com.obviro.redcell.inventory.base.InvFilterData;
import com.obviro.redcell.inventory.base.InvFilterDateRelativeCriteria;
import com.obviro.redcell.inventory.base.InvFilterInvGroupCriteria;
import com.obviro.redcell.inventory.base.InvFilterRangeCriteria;
import com.obviro.redcell.inventory.base.InvFilterReferenceCriteria;
import com.obviro.redcell.inventory.base.InvFilterSetCriteria;
import com.obviro.redcell.inventory.base.InvStyleMgr;
import com.obviro.redcell.rci.inventory.base.FilterProperty;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvFilterMgr51;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityPresentationNPC;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaBaseNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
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
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class provides a central point from which to retrieve the default and
 * user filters from within the Seedless Infrastructure.
 */
public class EntityTypeFiltersAdapter {
    private static final Logger LOG = Logger.getLogger(EntityTypeFiltersAdapter.class);

    /**
     * Pattern getValue uses to parse stored date strings. It is parsed with Locale.US so that day
     * and month names are read in English whatever the default locale is.
     */
    private static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss z yyyy";

    /**
     * Same result as getDefaultFilters for the same entity type, including creating and saving a
     * default filter when none exists.
     */
    public static Map<String, Filter> findDefaultFilters(final InvEntityTypeNPC entityType) {

        return getDefaultFilters(entityType);
    }

    /**
     * Returns the default filter for an entity type, this may be a filter
     * created by the system or one of the pre-defined 'minimal filters
     * 
     * @param entityType
     *            The entity type
     * @return the filters keyed by filter OID
     */
    public static Map<String, Filter> getDefaultFilters(final String entityType) {
        // The entity type key is resolved to its NPC first, and the overload below does all the
        // work.
        return getDefaultFilters(DSIUtil.getEntityType(entityType));
    }

    /**
     * Returns the default filter for an entity type, this may be a filter
     * created by the system or one of the pre-defined 'minimal filters
     */
    public static Map<String, Filter> getDefaultFilters(final InvEntityTypeNPC entityType) {
        // These two flags decide in the finally block whether a default filter must be created:
        // only when no default record was seen and the query did not fail.
        boolean foundDefault = false;
        boolean queryFailed = false;
        Map<String, Filter> filters = new HashMap<String, Filter>();
        try {
            // Lists.newArrayList returns a mutable list, so "admin" can be appended.
            // Boolean.valueOf is true only for "true" in any letter case, so any other property
            // value leaves just "System".
            final List<String> systemFilterUsers = Lists.newArrayList("System");
            final String useAdminProperty = System.getProperty("redcell.filters.system.includeadmin");
            if (useAdminProperty != null) {
                if (Boolean.valueOf(useAdminProperty)) {
                    systemFilterUsers.add("admin");
                }
            }
            final IOWBOMClient bom = OWBOMEJBOptimisticClient.getBOMClient();
            // Selects records whose owner is in systemFilterUsers and whose entity type matches
            // exactly.
            final List<InvFilterData> results = BOMUtil.query(InvFilterData.class)
                    .where("UserName")
                    .in(systemFilterUsers)
                    .and("EntityType")
                    .eq(entityType.getInvEntityType())
                    .results(bom);

            if (results != null && results.size() > 0) {
                for (final InvFilterData fd : results) {
                    // Internal and blank-named records are left out of the map, but the isDefault
                    // check below sits outside this condition. A stored default that is internal
                    // or unnamed therefore still sets foundDefault, which stops a new default from
                    // being created even though that record is not returned.
                    if (FilterProperty.INTERNAL.getValue() != fd.getProperties()
                            && !(fd.getName() == null || fd.getName().trim().length() == 0)) {
                        filters.put(fd.getHandle().getOID(), inflateRawFilter(fd, entityType));
                    }
                    if (fd.isDefault()) {
                        foundDefault = true;
                    }
                }
            }

        } catch (final OWBOMNotFoundException e) {
            // no stored filter for this type yet: the default is created below
        } catch (final OWBOMAPIException e) {
            // Setting queryFailed keeps the finally block from saving a default when it is unknown
            // whether one already exists. The caller then gets the map as filled so far, possibly
            // empty.
            LOG.info("Error retreiving default filter for: " + entityType.getInvEntityType(), e);
            queryFailed = true;
        }
        finally {
            // This block sits in finally, but no default is built when the query above failed.
            // createDefaultFiltersInternal saves a new default and then calls getDefaultFilters
            // again. That second pass finds the saved filter with isDefault set, so foundDefault
            // is true and the recursion stops. The returned map is merged into this one by OID.
            if (!foundDefault && !queryFailed) {

                // createDefaultFilters returns null when creation fails, and MapUtils.isNotEmpty
                // treats null as empty, so a failed creation just leaves the map unchanged.
                final Map<String, Filter> createdFilters = createDefaultFilters(entityType);
                if (MapUtils.isNotEmpty(createdFilters)) {
                    filters.putAll(createdFilters);
                }

            }

        }
        // Never null here; an empty map means neither query nor creation produced a visible
        // filter.
        return filters;

    }

    /**
     * Retrieves all of the user filters associated with a user and entity type
     */
    public static Map<String, Filter> getUserFilters(final String entityType, final String userName) {
        // The resolved NPC is also passed to processUserFilterQueryResults, so any result marked
        // default takes its order-by from the entity type's default presentation rather than from
        // the stored record.
        final InvEntityTypeNPC entityTypeNPC = DSIUtil.getEntityType(entityType);
        try {
            final IOWBOMClient bom = OWBOMEJBOptimisticClient.getBOMClient();

            List<InvFilterData> results;

            // With an entity type the query returns the user's own filters of that type, plus
            // shared filters of that type from any owner; without one it returns the user's own
            // filters plus every shared filter.
            if (entityType != null) {
                results = BOMUtil.query(InvFilterData.class)
                        .where("UserName")
                        .eq(userName)
                        .and("EntityType")
                        .eq(entityTypeNPC.getInvEntityType())
                        .or(BOMUtil.group("EntityType").eq(entityTypeNPC.getInvEntityType()).and("Shared").eq(Boolean.TRUE))
                        .results(bom);
            }
            else {
                results = BOMUtil.query(InvFilterData.class)
                        .where("UserName")
                        .eq(userName)
                        .or("Shared")
                        .eq(Boolean.TRUE)
                        .results(bom);
            }

            return processUserFilterQueryResults(results, entityTypeNPC);

        } catch (final OWBOMRequestException e) {

            // try again without the 'Shared' filter

            try {
                // The retry drops the "Shared" conditions entirely, so only the user's own filters
                // come back and shared filters of other owners are missing from the result.
                final IOWBOMClient bom = OWBOMEJBOptimisticClient.getBOMClient();

                List<InvFilterData> results;

                if (entityType != null) {
                    results = BOMUtil.query(InvFilterData.class)
                            .where("UserName")
                            .eq(userName)
                            .and("EntityType")
                            .eq(entityTypeNPC.getInvEntityType())
                            .results(bom);
                }
                else {
                    results = BOMUtil.query(InvFilterData.class)
                            .where("UserName")
                            .eq(userName)
                            .results(bom);
                }

                return processUserFilterQueryResults(results, entityTypeNPC);

            } catch (final OWBOMAPIException e1) {
                LOG.info("Error retreiving user filters for: " + entityTypeNPC.getInvEntityType(), e);
            }
        } catch (final OWBOMAPIException e) {
            LOG.info("Error retreiving user filters for: " + entityTypeNPC.getInvEntityType(), e);
        }
        // Null is returned both after a failed query and, through processUserFilterQueryResults,
        // when nothing matched, so callers cannot tell these cases apart.
        return null;
    }

    /**
     * Retrieves a list of all filters in the system. In development mode
     * filters of every user are returned. In production mode the filters of
     * the System user are excluded.
     */
    public static Map<String, Filter> getAllFilters() {
        try {
            final IOWBOMClient bom = OWBOMEJBOptimisticClient.getBOMClient();
            List<InvFilterData> results;
            System.out.println("ENABLED: " + Bridge.isDevelopment());
            // ne("") leaves out records with an empty owner name; outside development mode the
            // "System" records are left out as well.
            if (Bridge.isDevelopment()) {
                results = BOMUtil.query(InvFilterData.class)
                        .where("UserName")
                        .ne("")
                        .results(bom);
            }
            else {
                results = BOMUtil.query(InvFilterData.class)
                        .where("UserName")
                        .ne("")
                        .and("UserName")
                        .ne("System")
                        .results(bom);
            }
            // No entity type is passed, so every filter keeps the order-by stored on its record.
            return processUserFilterQueryResults(results, null);
        } catch (final OWBOMAPIException e) {
            LOG.info("Error retrieving all filters", e);
        }
        return null;
    }

    /**
     * Creates a new default for an entity type, based on the default
     * presentation style of that entity type.
     */
    public static Map<String, Filter> createDefaultFilters(final InvEntityTypeNPC entityType) {

        if (entityType == null) {
            return null;
        }

        // The first attempt uses the cached presentation and applies invalidDefaultFilter and
        // filterValid. If it yields null for any reason, including an exception, the second
        // attempt refreshes the presentation and skips both checks. For example, a composite type
        // whose default criterion has no attribute fails the first attempt and is then saved by
        // the second.
        Map<String, Filter> filters = createDefaultFiltersInternal(entityType, false);

        if (filters == null) {
            filters = createDefaultFiltersInternal(entityType, true);
        }
        return filters;
    }

    /**
     * Loads one filter by OID. A missing record, or a not-found error, gives null; other BOM
     * errors are printed and also give null.
     */
    public static Filter getFilter(final String filterOID) {

        try {
            final IOWBOMClient bom = OWBOMEJBOptimisticClient.getBOMClient();
            final InvFilterData fd = BOMUtil.result(bom, InvFilterData.class, filterOID);
            if (fd == null) {
                return null;
            }
            return inflateRawFilter(fd);
        } catch (final OWBOMNotFoundException e) {

            return null;
        } catch (final OWBOMAPIException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With no entity type, inflation keeps the record's stored order-by even for default filters.
     */
    private static Filter inflateRawFilter(final InvFilterData rawFilter) {
        return inflateRawFilter(rawFilter, null);
    }

    /**
     * Processes query results and inflates a filter map based on those query
     * results
     */
    private static Map<String, Filter> processUserFilterQueryResults(final List<InvFilterData> results,
            final InvEntityTypeNPC entityTypeNPC) {

        // Applies the same internal and blank-name exclusion as getDefaultFilters. It returns null
        // rather than an empty map when there are no results.
        Map<String, Filter> filters = null;
        if (results != null && results.size() > 0) {
            filters = new HashMap<String, Filter>(results.size());
            for (final InvFilterData fd : results) {
                if (FilterProperty.INTERNAL.getValue() != fd.getProperties()
                        && !(fd.getName() == null || fd.getName().trim().length() == 0)) {
                    filters.put(fd.getHandle().getOID(), inflateRawFilter(fd, entityTypeNPC));
                }
            }
        }
        return filters;
    }

    /**
     * Takes the old filter classes and inflate them into the new class object
     * types so we can pass them along for processing. When an entity type is
     * given and the filter is the default one, the order-by comes from the
     * default presentation of the entity type.
     */
    private static Filter inflateRawFilter(final InvFilterData rawFilter, final InvEntityTypeNPC entityType) {

        // The order-by is chosen three ways. With no entity type, a non-empty stored order-by is
        // copied along with its descending flag. With an entity type and a default record, the
        // presentation's default sort attribute is used and the stored descending flag is not
        // copied. With an entity type and a non-default record, the stored order-by is copied when
        // non-empty.
        final Filter retVal = new Filter();

        retVal.setEntityType(rawFilter.getEntityType());
        retVal.setFilterOID(rawFilter.getHandle().getOID());
        retVal.setFilterKey(rawFilter.getKey());
        retVal.setName(rawFilter.getName());
        retVal.setDescription(rawFilter.getDescription());
        retVal.setProperties(rawFilter.getProperties());
        retVal.setDefaultFilter(rawFilter.getDefault());
        retVal.setOwner(rawFilter.getUserName());

        // "Shared" is an optional raw property; when it is absent the shared flag on the Filter is
        // left at whatever the Filter starts with.
        if (rawFilter.getProperty("Shared") != null) {
            retVal.setSharedFilter((Boolean) rawFilter.getProperty("Shared"));
        }

        if (entityType == null && rawFilter.getOrderBy() != null && rawFilter.getOrderBy().length() > 0) {
            retVal.setOrderBy(rawFilter.getOrderBy());
            retVal.setOrderDescending(rawFilter.isOrderDescending());
        }
        else {

            if (entityType != null && rawFilter.isDefault()) {
                // Any failure while reading the presentation is swallowed, which leaves the
                // order-by unset instead of failing the whole inflation.
                try {
                    final InvStyleMgr styleMgr = new InvStyleMgr();
                    final InvEntityPresentationNPC defPresentation =
                            styleMgr.getInvEntityPresentation(entityType.getInvEntityType());
                    if (defPresentation != null) {
                        retVal.setOrderBy(defPresentation.getDefaultSortAttrName());
                    }
                } catch (final Exception e) {
                    // DO nothing
                }
            }
            else {
                if (rawFilter.getOrderBy() != null && rawFilter.getOrderBy().length() > 0) {
                    retVal.setOrderBy(rawFilter.getOrderBy());
                    retVal.setOrderDescending(rawFilter.isOrderDescending());
                }
            }
        }

        retVal.setProperties(rawFilter.getProperties());
        // Order-by properties are copied whatever branch above chose the order-by column.
        retVal.setOrderByProperties(rawFilter.getOrderByProperties());

        //
        // Traverses the criteria, checking for any criteria with a group id
        // greater then 0
        // and if it is greater then zero we create an entry in the group map
        // so we can reference
        // it later, even if not all its constituents have been found yet
        // Note: only the most recent group is stored in the group map
        Map<String, FilterCriteriaGroup> criteriaGroups = new HashMap<String, FilterCriteriaGroup>();
        InvFilterCriteriaData filterCriteria = null;
        FilterCriteriaGroup criteriaGroup = null;
        FilterCriteriaBase criteriaBase = null;
        Iterator<InvFilterCriteriaData> iter = rawFilter.getCriteria()
                .iterator();
        int parentId = 0;

        while (iter.hasNext()) {
            filterCriteria = iter.next();

            // Only records with a positive group id become groups. Creating all groups before
            // attaching anything lets a child be attached even when it comes before its parent in
            // the collection.
            if (filterCriteria.getGroupId() > 0) {
                criteriaGroup = inflateCriteriaGroup(filterCriteria);
                criteriaGroups.put(String.valueOf(filterCriteria.getGroupId()), criteriaGroup);
            }
        }
        //
        // Because the filter criteria hierarchy does not guarantee the order of
        // processing
        // of the filter criteria, we need to iterate through it again to read
        // in the criteria
        // and add it to the criteria group we are interested in
        iter = rawFilter.getCriteria()
                .iterator();

        // Example: records G (group 1, parent 0), C1 (group 0, parent 1) and C2 (group 0, parent
        // 1). The first pass maps "1" to a new group G'. This pass sets G' as the top-level
        // criteria and adds C1 and C2 to G', in any record order.
        while (iter.hasNext()) {
            filterCriteria = iter.next();

            if (filterCriteria.getGroupId() > 0) {
                criteriaBase = criteriaGroups.get(String.valueOf(filterCriteria.getGroupId()));
            }
            else {
                // inflateCriteria returns null for unknown kinds or failed conversions; those
                // records are skipped below, and nothing is attached for them.
                criteriaBase = inflateCriteria(filterCriteria);
            }
            if (criteriaBase != null) {
                parentId = filterCriteria.getParentGroupId();
                // A nonzero parent id is expected to match a group id collected in the first pass.
                // A zero parent makes the criteria top-level, and each such record is passed to
                // setFilterCriteria in iteration order.
                if (parentId != 0) {
                    criteriaGroup = criteriaGroups.get(String.valueOf(parentId));
                    criteriaGroup.addFilter(criteriaBase);
                }
                else {
                    retVal.setFilterCriteria(criteriaBase);
                }
            }
        }

        return retVal;
    }

    /**
     * A record with a positive group id is assumed to hold an InvFilterCriteriaGroup, since the
     * cast is unconditional. Only the concatenation operator is copied here; the children are
     * added by inflateRawFilter's second pass.
     */
    private static FilterCriteriaGroup inflateCriteriaGroup(final InvFilterCriteriaData filterCriteriaData) {
        final InvFilterCriteriaGroup group = (InvFilterCriteriaGroup) filterCriteriaData.getFilterCriteria();

        final FilterCriteriaGroup retVal = new FilterCriteriaGroup();

        retVal.setOperator(FilterConcatOperator.resolve(group.getConcatenationOperator()));

        return retVal;

    }

    /**
     * The attribute is looked up by its stored name, and the time span and units are copied
     * unchanged. Any exception raised here reaches inflateCriteria, which prints it and drops the
     * criterion.
     */
    private static FilterDateRelativeCriteria copyDateProperties(final InvFilterDateRelativeCriteria dataClass) {
        FilterDateRelativeCriteria criteria = null;

        final IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
        criteria = new FilterDateRelativeCriteria();
        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(dsDefMgr.getInvAttribute(dataClass.getAttrName())));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator()));
        criteria.setTimeSpan(dataClass.getTimeSpan());
        criteria.setTimeUnits(dataClass.getTimeUnits());
        criteria.setProperties(dataClass.getProperties());

        return criteria;
    }

    /**
     * No operator is copied for ranges. Both bounds are strings converted by the scalar getValue,
     * so a bound that cannot be parsed as a number throws and the whole criterion is dropped by
     * inflateCriteria.
     */
    private static FilterRangeCriteria<?> copyRangeProperties(final InvFilterRangeCriteria dataClass) {
        final IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();

        final InvAttributeNPC invAttr = dsDefMgr.getInvAttribute(dataClass.getAttrName());
        final FilterRangeCriteria criteria = new FilterRangeCriteria();

        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));

        // the bounds are converted according to the data type of the attribute
        criteria.setHighValue(getValue(invAttr.getDataType(), dataClass.getHighValue()));
        criteria.setLowValue(getValue(invAttr.getDataType(), dataClass.getLowValue()));

        criteria.setProperties(dataClass.getProperties());

        return criteria;
    }

    /**
     * The attribute is the membership attribute definition, not one looked up by name. The group
     * OIDs are copied into a HashSet, so duplicates collapse. Exceptions are caught here, not in
     * inflateCriteria, so a partly filled criterion is returned: if the operator lookup throws,
     * the attribute and values are set but the operator and properties are not.
     */
    private static FilterMembershipCriteria<?> copyInvGroupProperties(final InvFilterInvGroupCriteria dataClass) {
        final FilterMembershipCriteria<String> criteria =
                new FilterMembershipCriteria<String>();
        try {
            final IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
            final InvAttributeNPC invAttr = dsDefMgr.getMembershipAttributeDef();
            criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
            final Set<String> set = new HashSet<String>(dataClass.getGroupOIDs());
            criteria.setValues(set);
            criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator()));
            criteria.setProperties(dataClass.getProperties());
        } catch (final Exception e) {
            // Ignore invalid inventory group data
        }
        return criteria;

    }

    /**
     * The stored OIDs go through the set-valued getValue, which maps, filters or copies them
     * depending on the attribute's data type.
     */
    private static FilterReferenceCriteria copyReferenceProperties(final InvFilterReferenceCriteria dataClass) {
        final IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
        final InvAttributeNPC invAttr = dsDefMgr.getInvAttribute(dataClass.getAttrName());
        final FilterReferenceCriteria criteria = new FilterReferenceCriteria();

        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator()));
        criteria.setValues(getValue(invAttr.getDataType(), invAttr, dataClass.getOIDs()));
        criteria.setProperties(dataClass.getProperties());
        return criteria;
    }

    /**
     * As for references, the stored value set is converted by the set-valued getValue using the
     * attribute's data type and valid values.
     */
    private static FilterSetCriteria copySetProperties(final InvFilterSetCriteria dataClass) {
        final IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
        final InvAttributeNPC invAttr = dsDefMgr.getInvAttribute(dataClass.getAttrName());
        final FilterSetCriteria criteria = new FilterSetCriteria();

        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator()));
        criteria.setValues(getValue(invAttr.getDataType(), invAttr, dataClass.getValueSet()));
        criteria.setProperties(dataClass.getProperties());

        return criteria;
    }

    private static FilterValueCriteria<?> copyCriteriaProperties(final InvFilterCriteria dataClass) {
        final IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
        final String attributeName = dataClass.getAttrName();
        final InvAttributeNPC invAttr = dsDefMgr.getInvAttribute(attributeName);

        // Returning null makes inflateRawFilter skip this criterion and log an error instead of
        // failing the whole filter.
        if (invAttr == null) {
            final IDSIManager dsiMgr = Factory.getInstance(IDSIManager.class);
            LOG.error("We could not find the attribute " + attributeName);
            return null;
        }

        final FilterValueCriteria criteria = new FilterValueCriteria();

        criteria.setAttribute(DSIDefinitionUtil.getAttributeInfo(invAttr));
        criteria.setOperator(FilterOperator.valueOf(dataClass.getOperator()));
        // SPECIFIED and NOT_SPECIFIED take no operand, so their stored value is not converted and
        // the criterion's value stays unset.
        if (criteria.getOperator() != FilterOperator.NOT_SPECIFIED && criteria.getOperator() != FilterOperator.SPECIFIED) {
            criteria.setValue(getValue(invAttr.getDataType(), dataClass.getValue()));
        }
        criteria.setProperties(dataClass.getProperties());

        return criteria;
    }

    private static Map<String, Filter> createDefaultFiltersInternal(final InvEntityTypeNPC entityType,
            final boolean forceRefresh) {
        try {
            final InvStyleMgr styleMgr = new InvStyleMgr();
            InvEntityPresentationNPC defPresentation = null;

            // A forced refresh reloads the presentation and skips both validity checks; the cached
            // path rejects defaults that fail either check by returning null, which makes
            // createDefaultFilters try the refresh.
            if (forceRefresh) {
                defPresentation = styleMgr.refreshInvEntityPresentation(entityType.getInvEntityType());
            }
            else {
                defPresentation = styleMgr.getInvEntityPresentation(entityType.getInvEntityType());
                if (invalidDefaultFilter(defPresentation.getDefaultFilter())) {
                    return null;
                }
            }
            if (defPresentation != null) {
                if (!forceRefresh && !filterValid(entityType, defPresentation)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("filter not valid returning null");
                    }
                    return null;
                }
                // The new record is owned by "System" and marked default, so the getDefaultFilters
                // query finds it. For an entity type named Pole it is saved as "Default Pole
                // Filter", ordered by the presentation's default sort attribute.
                final IInvFilterMgr51 invFilterMgr = InvDataUtilFactory.createInvFilterMgr();
                final InvFilterNPC _filterNPC = new InvFilterNPC();

                _filterNPC.setEntityType(entityType);
                _filterNPC.setDefault(true);
                _filterNPC.setFilterCriteria(defPresentation.getDefaultFilter());
                _filterNPC.setName("Default " + entityType.getName() + " Filter");
                _filterNPC.setDescription("Seedless Manager Created Filter");
                _filterNPC.setUserName("System");
                _filterNPC.setOrderBy(defPresentation.getDefaultSortAttrName());

                invFilterMgr.saveFilter(_filterNPC);

                // The map returned is the one read back from the store, so it carries the saved
                // record's OID rather than anything built locally.
                return getDefaultFilters(entityType);
            }
            else {
                LOG.error("Unable to retrieve Default Inv Entity Presentation for Inv Entity Type = '"
                        + entityType.getInvEntityType()
                        + "'");
            }
        } catch (final Exception e) {

            // Any failure, including a failed save, ends in null here; on the cached path that
            // leads createDefaultFilters to retry with a refreshed presentation.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Checks to verify that if this entity is a composite type, such as
     * Tower+Network+Pole, then every attribute that the default filter is
     * filtering on is present.
     * 
     * @param entityType
     *            who are we checking out
     * @param presentation
     *            the style of the entity type
     * @return true if the entitytype does not have a composite, or if the
     *         composite has the attribute
     */
    private static boolean filterValid(final InvEntityTypeNPC entityType, final InvEntityPresentationNPC presentation) {
        // Only entity type keys containing "+" are checked. For a group default, only its direct
        // children are inspected; nested groups are not descended into, unlike
        // invalidDefaultFilter. A criterion with a null attribute makes the check fail.
        if (entityType.getInvEntityType().contains("+")) {
            final InvFilterCriteriaBaseNPC bcnpc = presentation.getDefaultFilter();

            if (bcnpc instanceof InvFilterCriteriaNPC) {
                final InvFilterCriteriaNPC cnpc = (InvFilterCriteriaNPC) bcnpc;

                if (cnpc.getAttribute() == null) {
                    return false;
                }
            }
            else if (bcnpc instanceof InvFilterCriteriaGroupNPC) {
                final InvFilterCriteriaGroupNPC gnpc = (InvFilterCriteriaGroupNPC) bcnpc;

                final List<?> criteria = gnpc.getCriteria();

                for (final Object o : criteria) {
                    if (o instanceof InvFilterCriteriaNPC) {
                        final InvFilterCriteriaNPC cnpc = (InvFilterCriteriaNPC) o;

                        if (cnpc.getAttribute() == null) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    private static <V extends Serializable & Comparable<V>> Set<V> getValue(final int dataType,
            final InvAttributeNPC invAttr,
            final Collection<V> value) {
        Set<V> set = null;
        Map<Object, V> vvalues = null;
        // Without valid values, codes are copied unchanged; with them, the first case maps each
        // code to its mapped value and drops unknown codes. Example: for the first case with valid
        // values {"A": "Alpha"}, input ["A", "B"] gives {"Alpha"}. Null or empty input gives an
        // empty set in the handled cases.
        switch (dataType) {
        case 1:
            set = new HashSet<V>();
            if (CollectionUtils.isNotEmpty(value)) {
                vvalues = (Map<Object, V>) invAttr.getValidValues();
                if (MapUtils.isNotEmpty(vvalues)) {
                    for (final Object code : value) {
                        if (vvalues.containsKey(code)) {
                            set.add(vvalues.get(code));
                        }
                    }
                }
                else {
                    set.addAll(value);
                }
            }
            break;
        // These two data types copy the values into a set unchanged, with no valid-values lookup.
        case 6:
        case 11:
            set = new HashSet<V>();
            if (CollectionUtils.isNotEmpty(value)) {
                set.addAll(value);
            }
            break;

        // Unlike the first case, codes are kept as given, not replaced by mapped values. A code is
        // kept if it is a key directly or if its string form is numeric and its Integer value is a
        // key. For example, "5" is kept when the map has the key 5.
        case 13:
            set = new HashSet<V>();
            if (CollectionUtils.isNotEmpty(value)) {
                vvalues = (Map<Object, V>) invAttr.getValidValues();
                if (MapUtils.isNotEmpty(vvalues)) {
                    for (final V code : value) {
                        if (vvalues.containsKey(code)) {
                            set.add(code);
                        }
                        else if (StringUtils.isNumeric(code + "")) {
                            final Integer numVal = Integer.valueOf(code + "");
                            if (vvalues.containsKey(numVal)) {
                                set.add(code);
                            }
                        }
                    }
                }
                else {
                    set.addAll(value);
                }
            }
            break;
        // Unhandled data types return null, not an empty set, so the criterion's values are set to
        // null.
        default:
            LOG.warn("Unsupported data type: " + dataType + " for filter attribute: " + invAttr.getAttrName()
                    + " values = "
                    + value
                    + " (type:"
                    + value.getClass().getName()
                    + ")");
            break;
        }
        return set;
    }

    /**
     * Converts a stored string to the Java type matching the attribute's data type. Number parse
     * failures are not caught, except in the case that falls back to a string. They reach
     * inflateCriteria, which drops the criterion.
     */
    private static Serializable getValue(final int dataType, final String value) {
        switch (dataType) {
        case 1:
            return value;
        case 2:
            return Integer.valueOf(value);
        case 3:
        case 15:
            // the date string is expected in the format written by Date.toString
            try {
                // A new SimpleDateFormat is built on each call because the class is not
                // thread-safe. A string that does not match the pattern yields the current time
                // instead of an error.
                final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                return dateFormat.parse(value);
            } catch (final ParseException pe) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("getValue: ParseException thrown parsing Date value '" + value + "'");
                }
                if (LOG.isTraceEnabled()) {
                    LOG.trace("IllegalArgumentException", pe);
                }
                LOG.warn("Unable to properly parse date '" + value + "'. Returning current date.");
                return new Date();
            }
        case 7:
            // Boolean.valueOf gives true only for "true" in any letter case; any other text,
            // including null, gives false.
            return Boolean.valueOf(value);
        case 8:
            return Float.valueOf(value);
        case 9:
        case 20:

            return Long.valueOf(value);
        case 10:
            return Double.valueOf(value);
        case 13:
            // numeric codes become integers, anything else stays a string
            try {
                // Example: "42" returns Integer 42, while "N/A" stays the string "N/A".
                return Integer.valueOf(value);
            } catch (final NumberFormatException e) {
                return value;
            }
        case 18:
            return new BigDecimal(value);
        default:
            return value;
        }
    }

    /**
     * Dispatches on the stored criteria's runtime class, and the first matching instanceof branch
     * wins. An unmatched kind, or any exception from a copy helper, results in null, which
     * inflateRawFilter skips.
     */
    private static FilterCriteriaBase inflateCriteria(final InvFilterCriteriaData criteria) {
        Object o = null;
        try {
            final InvFilterCriteriaBase filterCriteria = criteria.getFilterCriteria();

            if (filterCriteria instanceof InvFilterCriteria) {
                o = copyCriteriaProperties((InvFilterCriteria) filterCriteria);
            }
            else if (filterCriteria instanceof InvFilterDateRelativeCriteria) {
                o = copyDateProperties((InvFilterDateRelativeCriteria) filterCriteria);
            }
            else if (filterCriteria instanceof InvFilterRangeCriteria) {
                o = copyRangeProperties((InvFilterRangeCriteria) filterCriteria);
            }
            else if (filterCriteria instanceof InvFilterReferenceCriteria) {
                o = copyReferenceProperties((InvFilterReferenceCriteria) filterCriteria);
            }
            else if (filterCriteria instanceof InvFilterInvGroupCriteria) {
                o = copyInvGroupProperties((InvFilterInvGroupCriteria) filterCriteria);
            }
            else if (filterCriteria instanceof InvFilterSetCriteria) {
                o = copySetProperties((InvFilterSetCriteria) filterCriteria);
            }
        } catch (final Exception e) {

            e.printStackTrace();
        }

        return (FilterCriteriaBase) o;

    }

    /**
     * Recurses through groups at any depth and reports true as soon as one leaf criterion has no
     * attribute or an empty attribute name. Other kinds and null count as valid. Example: a group
     * holding [criterion on "x", group [criterion with no attribute]] is invalid.
     */
    private static boolean invalidDefaultFilter(final InvFilterCriteriaBaseNPC defFilter) {
        if (defFilter instanceof InvFilterCriteriaGroupNPC) {
            final InvFilterCriteriaGroupNPC group = (InvFilterCriteriaGroupNPC) defFilter;
            for (final InvFilterCriteriaBaseNPC crit : group.getCriteria()) {
                if (invalidDefaultFilter(crit)) {
                    return true;
                }
            }
        }
        else if (defFilter instanceof InvFilterCriteriaNPC) {
            final InvFilterCriteriaNPC criteria = (InvFilterCriteriaNPC) defFilter;
            if (criteria.getAttribute() == null || StringUtils.isEmpty(criteria.getAttribute().getAttrName())) {
                return true;
            }
        }
        return false;
    }

}
