/*
 * Serves inventory queries and edits. Lookups by entity type, filter, stored filter OID or ID
 * become a filter plus a list of attribute names, which are passed to DSIDataSource.executeAction
 * along with the injected RemoteContext key when one exists. Attribute names come from entity
 * definitions through getEntityAttributes, which caches them per type in a static map. Summaries,
 * creating, saving and reading objects, and background deletes go through the inventory data and
 * object managers. Filter CRUD is handed to the bound IFilterService, and change polling uses the
 * inventory state monitor.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.assure.alarm.suppress.AlarmSuppressionState;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.function.Functions;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.job.Job;
import com.obviro.core.job.Jobs;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.core.function.AttributeInfoFunction;
import com.obviro.nvs.inventory.dsi.equipment.DSIDeleteEquipmentRunnable;
import com.obviro.nvs.inventory.filter.EntityTypeFiltersAdapter;
import com.obviro.nvs.inventory.functions.InvObjectToBeanEntityFunction;
import com.obviro.nvsi.inventory.context.IWebContext;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.filter.IFilterService;
import com.obviro.nvsi.transport.BeanEntityMultiResults;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleMapModelParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.redcell.inventory.state.InventoryStateMonitorMBean;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.EntityTypeProperty;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.IInvFilterMgr51;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataProperty;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.equipment.IRBRM56;
import com.obviro.redcell.rci.inventory.state.CumulativeEntityStateChanges;
import com.obviro.redcell.rci.inventory.state.EntityStateChanges;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.beans.BeanSummary;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterCriteriaBase;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.filter.FilterCriteriaType;
import com.obviro.transport.filter.FilterReferenceCriteria;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class DSIServiceImpl implements IDSIService {
    static Logger LOG = OWLog4JUtil.getLogger(DSIServiceImpl.class);

    /**
     * Static, so every instance shares it. An entry expires five minutes after it was last read or
     * written. Only non-empty lists are stored here, so a type with no attributes is looked up
     * again on each call.
     */
    private static final Map<String, List<AttributeInfo>> attributeInfoCache = ExpiringMap.<String,
            List<AttributeInfo>>builder()
            .expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(5, TimeUnit.MINUTES).build();

    /**
     * For these types getAllSummaries asks the data manager for summaries with an empty ID list
     * instead of first building a match-all filter to collect IDs.
     */
    private static final List<String> ALL_SUMMARY_OVERRIDES = Lists.newArrayList(
            "Container", "RPReport", "RPReportRun", "RPReportTemplate"
        );

    /**
     * May be null. When it is null, or when its key is null, queries pass a null context key and a
     * false flag.
     */
    @Inject
    RemoteContext context;

    /**
     * This field is not injected. The first call to createBeanEntity, saveBeanEntity, getBeanObj
     * or getBeanObjects creates it, and later calls reuse it.
     */
    IDSObjectMgr57 dsObjMgr;

    @Inject
    IOWBOMClient bom;

    @Override
    public ReturnParams getEntitiesFromType(int maxEntities, String entityType) {
        // A null default filter means the type has none. The result is then a NORESULTS response
        // rather than an ERROR.
        Filter filter = getDefaultFilter(entityType);

        if (filter != null) {
            // The boolean passed with the key is true only when a key exists, so a missing context
            // runs the query without one.
            String contextKey = context != null ? context.getContext() : null;

            // Requests every attribute defined for the type, from the cached list in
            // getEntityAttributes.
            return DSIDataSource.executeAction(maxEntities, getAttributesForType(entityType),
                    filter, contextKey, contextKey != null);
        } else {
            ReturnParams params = new ReturnParams();
            params.setResponse(NVSError.create(NVSErrorType.NORESULTS,
                    "No Default filter was found for this Entity Type: " + entityType));

            return params;
        }
    }

    @Override
    public List<BeanEntity> getByTypeWithAttributes(int maxEntities, String entityType, List<String>
            attributes) {
        Filter filter = getDefaultFilter(entityType);

        if (filter != null) {
            String contextKey = context != null ? context.getContext() : null;

            // Uses the caller's attribute list when given, else all of the type's attributes. Only
            // the result list is returned, so the response status is lost. The method returns null
            // when the type has no default filter.
            return DSIDataSource.executeAction(maxEntities, (attributes != null) ?
                    attributes : getAttributesForType(entityType), filter, contextKey, contextKey != null).getResults();
            
        }
        
        return null;
    }

    /**
     * Uses the caller's IWebContext instead of the injected RemoteContext. Passing a null
     * attribute list is forwarded unchanged.
     */
    public List<BeanEntity> getEntitysByContext(IWebContext context, String targetEntityType, List<String> attributes) {
        
        Filter filter = getDefaultFilter(targetEntityType);
        
        return getEntitysByContextFilter(context, filter, attributes);
    }
    
    public List<BeanEntity> getEntitysByContextFilter(IWebContext context, Filter filter, List<String> attributes) {
        if (filter != null) {
            // The number of rows is fixed at 500 here, unlike the other queries, which take a
            // caller-supplied maximum.
            ReturnParams p = DSIDataSource.executeAction(500, attributes, filter, context);
            return p.getResults();
        }
        // A null filter, for example a type with no default filter, gives null rather than an
        // empty list.
        return null;        
    }
    
    @Override
    public ReturnParams getEntitiesFromFilter(int maxEntities, Filter filter) {
        // The filter must be non-null, because its entity type chooses which attributes to
        // request.
        return DSIDataSource.executeAction(maxEntities, getAttributesForType(filter.getEntityType()),
                filter, (context == null) ? null : context.getContext(),
                (context != null) && (context.getContext() != null));
    }

    /**
     * Runs one query per filter, and the cap applies to each one separately: three filters with a
     * cap of 100 can return up to 300 entities. The context key is read once and shared by all the
     * queries.
     */
    public BeanEntityMultiResults getMultipleTypeEntitiesFromFilters(int maxEntitiesPerType,
            Filter... filters) {
        BeanEntityMultiResults results = new BeanEntityMultiResults();
        String ctx = context != null ? context.getContext() :  null;

        for (Filter f: filters) {
            ReturnParams rp = DSIDataSource.executeAction(maxEntitiesPerType, getAttributesForType(f.getEntityType()),
                f, ctx, ctx != null);

            // A query that fails is left out without any error, so the result can hold fewer types
            // than the filters given.
            if (rp.isSuccess()) {
                results.addResult(f.getEntityType(), rp.getResults());
            }
            
        }
        
        return results;        
    }

    /**
     * Retrieves the results of a Filter, populated with the specified attributes
     */
    @Override
    public ReturnParams get(int maxEntities, List<String> attributes, Filter filter) {
        // A null attribute list means every attribute of the filter's entity type.
        if (attributes == null) {
            attributes = getAttributesForType(filter.getEntityType());
        }

        return DSIDataSource.executeAction(maxEntities, attributes, filter, 
                (context == null) ? null : context.getContext(), (context != null) && (context.getContext() != null));
    }

    /**
     * Every path ends in get(). The key only changes the outcome when the dynamic criterion is the
     * filter's top criterion, or is in its group's list, and the key's case rewrites that
     * criterion's values before the query runs.
     */
    public ReturnParams getWithDynamicCriteriaValue(int maxEntities, List<String> attributes, Filter filter,
            DynamicCriteriaKeys key, FilterCriteriaBase criteriaWDynamicValue) {
        boolean valid = true;
        FilterCriteriaBase validate = filter.getFilterCriteria();
        /**
         * If the Dynamic Criteria Value is either equal to the Filter Critiera or
         * if it's in the criteria list of the Filter Crteria's group criteria,
         * then we can move foward.
         */
        if(key == null || criteriaWDynamicValue == null || !(validate.equals(criteriaWDynamicValue) ||
            (validate.getType() == FilterCriteriaType.GROUP_CRITERIA &&
            ((FilterCriteriaGroup)validate).getCriteriaList().contains(criteriaWDynamicValue)))) {
            // A null key or criterion, or a criterion not found in the filter, skips the rewrite
            // and runs the filter as it is.
            valid = false;
        }

        if (valid) {
            switch (key) {
                case TOP_PROBLEM_NODES:
                    /**
                     * If the Dynamic Criteria is not a Filter Reference Criteria then there is
                     * not an exception here and we can move forward.
                     */
                    if(criteriaWDynamicValue.getType() != FilterCriteriaType.REFERENCE_CRITERIA) {
                        // Only a reference criterion can take the substituted values; any other
                        // kind runs unchanged.
                        return get(maxEntities, attributes, filter);
                    }

                    FilterReferenceCriteria suppressed = (FilterReferenceCriteria)criteriaWDynamicValue;

                    try {
                        // Selects the EntityOID of every AlarmSuppressionState record. The client
                        // is fetched from the Factory for this call.
                        Map<String, List<String>> newResult = BOMUtil.select("EntityOID")
                            .from(AlarmSuppressionState.class)
                            .results(Factory.getInstance(IOWBOMClient.class));
                        // The values are replaced on the passed criterion object, and the HashSet
                        // drops duplicate OIDs. The query sees the new values only if that same
                        // instance is the one the filter holds.
                        suppressed.setValues(new HashSet<String>(newResult.get("EntityOID")));
                    } catch(OWBOMAPIException e) {
                        if(LOG.isDebugEnabled()) {
                            LOG.debug("OWBOMAPIException thrown : " + e.getMessage());
                        }
                    }

                    return get(maxEntities, attributes, filter);
                default:
                    break;
            }
        }

        return get(maxEntities, attributes, filter);
    }

    @Override
    public ReturnParams getEntitiesByID(String entityType, List<String> attributes, List<String> entityIds){
        if(attributes == null){
            attributes = getAttributesForType(entityType);
        }

        return DSIDataSource.executeAction(
                entityType,
                attributes,
                entityIds
        );
    }
    
    @Override
    public BeanEntity getEntityByID(String entityType, List<String> attributes, String entityID){
        if(attributes == null){
            attributes = getAttributesForType(entityType);
        }

        LOG.debug("Here are our params - entityType = " + entityType + ", oid = " + entityID);
        try {
            ReturnParams params = DSIDataSource.executeAction(
                    entityType,
                    attributes,
                    Lists.newArrayList(entityID)
            );

            if (LOG.isDebugEnabled()) {
                if (params != null) {
                    LOG.debug("We received params back");

                    if (params.getResults() != null) {
                        LOG.debug("Results = " + params.getResults().size());
                    }
                } else {
                    LOG.debug("We received NULL params back");
                }
            }

            // Only the first result is returned. A response with no error but no results falls
            // through to null.
            if (!params.hasError() && params.getResults().size() > 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Returning an element");
                }

                return params.getResults().get(0);
            } else if (LOG.isDebugEnabled() && params.getResponse().getCause() != null) {
                LOG.debug("Unable to retrieve entity: " + params.getResponse().getMessage(), params.getResponse().getCause());
                params.getResponse().getCause().printStackTrace();
            }
        } catch (Throwable t) {
            LOG.debug("We caught a throwable - ", t);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Returning null");
        }
        return null;
    }
    
    public BeanEntity getEntityByIP(String ipaddress) {
        return NVUtil.getEquipmentByIP(ipaddress);
    }    

    /**
     * The IFilterService binding is created on first use if none exists.
     */
    public Filter getDefaultFilter(String entityType) {
        return FactoryBindingUtil.createBindingOrGet(IFilterService.class)
                .getDefaultFilter(entityType);
    }

    public ReturnParams getEntitiesFromFilterOID(int maxEntities, String filterOID) {
        // Unsorted: with a null orderBy, the loaded filter's own ordering is left as it is.
        return getEntitiesSortedFromFilterOID(maxEntities, filterOID, null, false);
    }
    
    public ReturnParams getEntitiesSortedFromFilterOID(int maxEntities, String filterOID, String orderBy, boolean isDescending) {
        try {
            IInvFilterMgr51 mgr = Factory.getInstance(IInvFilterMgr51.class);

            // Any exception while building the OID, getting the manager or loading the filter
            // becomes an ERROR response that carries the exception message.
            InvFilterNPC f = mgr.getFilter(new OWOID(filterOID));

            if (f != null) {
                // The sort settings are written onto the loaded filter object itself, and only
                // when orderBy is non-null.
                if(orderBy != null) {
                    f.setOrderBy(orderBy);
                    f.setOrderDescending(isDescending);
                }
                String contextKey = (context == null) ? null : context.getContext();
                // The attributes come from the stored filter's entity type, so every attribute of
                // that type is requested.
                return DSIDataSource.executeAction(maxEntities, getAttributesForType(f.getEntityType().getInvEntityType()),
                        f, contextKey, contextKey != null);
            }
        } catch (Exception e) {
            return getErrorParams("Error: " + e.getMessage());
        }

        // Reached when the manager returns no filter for the OID.
        return getErrorParams("Filter was invalid for: " + filterOID);
    }

    public Filter getFilter(String filterOID) {
        return EntityTypeFiltersAdapter.getFilter(filterOID);
    }

    @Override
    public Map<String, BeanSummary> getSummaries(List<String> entityIds) {
        return getSummariesExtended(entityIds, false);
    }

    public Map<String, BeanSummary> getSummariesExtended(List<String> entityIds, boolean longName) {
        IDSDataMgr57 dsDataMgr = InvDataUtilFactory57.createInvDataMgr();
        Map<String, InvDataSummaryNPC> invMap;
        Map<String, BeanSummary> summaryMap = new HashMap<String, BeanSummary>();

        try {
            // The third argument is 2 by default and 1 when longName is set. Summaries come back
            // keyed by entity ID.
            invMap = dsDataMgr.getInvDataSummaries(null, entityIds, (!longName ? 2 : 1));

            if (invMap != null) {
                for (String key : invMap.keySet()) {
                    InvDataSummaryNPC summary = invMap.get(key);
                    // Each summary becomes a BeanSummary keyed by the same entity ID, with a null
                    // first argument.
                    summaryMap.put(key, new BeanSummary(null, summary.getText(), key, summary.getIcon(),
                            summary.getEntityType(), summary.getCategory()));
                }
            }
        } catch(Exception e) {
            // Fall back to fetching the summaries one by one
            List<String> ids = Lists.newArrayList();

            // Fallback after a batch failure: each ID is fetched on its own. IDs already added
            // before the failure are skipped by the containsKey check.
            for(String id : entityIds) {
                try {
                    if(!summaryMap.containsKey(id)) {
                        // A single list is reused for each one-ID request, so it is cleared first.
                        ids.clear();
                        ids.add(id);

                        invMap = dsDataMgr.getInvDataSummaries(null, ids, (!longName ? 2 : 1));
                        if (invMap != null) {
                            for (String key : invMap.keySet()) {
                                InvDataSummaryNPC summary = invMap.get(key);
                                summaryMap.put(key, new BeanSummary(null, summary.getText(), key, summary.getIcon(),
                                        summary.getEntityType(), summary.getCategory()));
                            }
                        }
                    }
                } catch(Exception e1) {}
            }
        }

        return summaryMap;
    }

    /**
     * A null entity type skips both branches and returns an empty map. No more than maxRows IDs
     * are collected on the filter path.
     */
    public Map<String, BeanSummary> getAllSummaries(String entityType, int maxRows) {
        IDSDataMgr57 dsDataMgr = InvDataUtilFactory57.createInvDataMgr();
        IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
        Map<String, InvDataSummaryNPC> invMap;
        Map<String, BeanSummary> summaryMap = new HashMap<String, BeanSummary>();

        try {
            invMap = null;
            
            if (entityType != null && ALL_SUMMARY_OVERRIDES.contains(entityType)) {
                List<String> emptyList = Lists.newArrayList();
                invMap = dsDataMgr.getInvDataSummaries(entityType, emptyList);
            } else if (entityType != null) {
                InvFilterNPC filterNPC = new InvFilterNPC();
                filterNPC.setEntityType(DSIUtil.getEntityType(entityType));
                InvFilterCriteriaNPC filterCriteria = new InvFilterCriteriaNPC();
                // Builds a filter that matches every row. The criterion checks the name attribute
                // for EventDefinition and InvEntityType, and the OID attribute for any other type,
                // against LIKE "*".
                if (entityType.equals("EventDefinition"))
                    filterCriteria.setAttribute(dsDefMgr.getInvAttribute("EventDefinition_Name"));
                else if (entityType.equals("InvEntityType"))
                    filterCriteria.setAttribute(dsDefMgr.getInvAttribute("com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC_Name"));
                else
                    filterCriteria.setAttribute(dsDefMgr.getOWOIDInvAttribute());
                filterCriteria.setOperator(ComparativeOperator.LIKE);
                filterCriteria.setValue("*");
                filterNPC.setFilterCriteria(filterCriteria);

                Collection<String> entityIds = null;
                // The empty attribute list asks for no attribute values. Only entity IDs are
                // needed, with the EXTENDED_INV_OID property set.
                IInvData57 invData = dsDataMgr.getInvData(
                                        filterNPC, 
                                        new ArrayList<String>(), 
                                        maxRows, 
                                        EnumSet.of(InvDataProperty.EXTENDED_INV_OID));
                entityIds = invData.getEntityIds();

                // Summaries are then fetched for exactly the IDs the filter returned.
                invMap = dsDataMgr.getInvDataSummaries(entityType, entityIds);
            }
            
            if (invMap != null) {
                for (String key : invMap.keySet()) {
                    InvDataSummaryNPC summary = invMap.get(key);
                    summaryMap.put(key, new BeanSummary(null, summary.getText(), key, summary.getIcon(),
                            summary.getEntityType(), summary.getCategory()));
                }
            }
        } catch(Exception e) {
            // On any failure, the error is logged and whatever the map already holds is returned,
            // which may be empty or partial.
            LOG.error("Unable to retrieve sumamry list for entity type  = " + entityType);
            e.printStackTrace();
        }
        
        return summaryMap;
    }

    public ReturnParams getFromFilterOID(int maxEntities, List<String> attributes, String filterOID) {
        return getSortedFromFilterOID(maxEntities, attributes, filterOID, null, false);
    }
    
    /**
     * Same as getEntitiesSortedFromFilterOID, except that the caller's attribute list is passed as
     * it is, with no fallback when it is null.
     */
    public ReturnParams getSortedFromFilterOID(int maxEntities, List<String> attributes,
            String filterOID, String orderBy, boolean isDescending) {
        try {
            IInvFilterMgr51 mgr = Factory.getInstance(IInvFilterMgr51.class);

            InvFilterNPC f = mgr.getFilter(new OWOID(filterOID));

            if (f != null) {
                if(orderBy != null) {
                    f.setOrderBy(orderBy);
                    f.setOrderDescending(isDescending);
                }
                String contextKey = (context == null) ? null : context.getContext();

                return DSIDataSource.executeAction(maxEntities, attributes, f,
                        contextKey, contextKey != null);
            }

        } catch (Exception e) {
            return getErrorParams("Error: " + e.getMessage());
        }

        return getErrorParams("Filter was invalid for: " + filterOID);
    }

    /**
     * Builds a map from each related type to its attributes. With includeHidden, the list is the
     * full cached attribute list; otherwise it holds only the definition's viewable attributes.
     * Types with no attributes are left out.
     */
    public Map<String, List<AttributeInfo>> getRelatedEntityAttributes(String entityType, boolean includeHidden) {
        IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
        Collection<InvEntityTypeNPC> relationedTypes = dsDefMgr.getRelatedInvEntityTypes(entityType);

        Map<String, List<AttributeInfo>> relatedAttrs = Maps.newHashMap();

        for (InvEntityTypeNPC rel: relationedTypes) {
            String relEntity = rel.getInvEntityType();
            List<AttributeInfo> newAttrs = Lists.newArrayList();

            if (includeHidden) {
                newAttrs.addAll(getEntityAttributes(relEntity));
            } else {
                BeanInfo info = DSIDefinitionUtil.getDefinition(relEntity);
                if (info != null) {
                    newAttrs.addAll(info.getViewableAttributes().values());
                }
            }

            if (newAttrs.size() > 0) {
                relatedAttrs.put(relEntity, newAttrs);
            }
        }

        return relatedAttrs;
    }

    private List<String> getAttributesForType(String entityType) {
        // Maps the cached AttributeInfo list to attribute names, so its order follows the
        // definition's attribute map.
        return AttributeInfoFunction.getAttrName().each(getEntityAttributes(entityType));
    }

    public List<String> getEntityAttributeNames(String entityType) {
        return getAttributesForType(entityType);
    }

    @Override
    public List<AttributeInfo> getEntityAttributes(String entityType) {
        // A cache hit returns the stored list instance itself, so callers must not modify it.
        if (attributeInfoCache.containsKey(entityType)) {
            return attributeInfoCache.get(entityType);
        }

        BeanInfo info = DSIDefinitionUtil.getDefinition(entityType);

        if (info != null && info.getAttributes() != null) {
            List<AttributeInfo> entityAttrInfos = Lists.newArrayList(
                info.getAttributes().values()
            );

            // Empty lists are not cached, so a type with no attributes reaches the definition
            // lookup on every call.
            if (entityAttrInfos.size() > 0) {
                attributeInfoCache.put(entityType, entityAttrInfos);
            }

            return entityAttrInfos;
        }

        // An unknown type or a missing definition gives a new empty list, not null.
        return Lists.newArrayList();
    }

    private ReturnParams getErrorParams(String message) {
        ReturnParams params = new ReturnParams();
        // Every error produced by this helper uses the ERROR type, so callers tell failures apart
        // only by the message.
        params.setResponse(NVSError.create(NVSErrorType.ERROR, message));

        return params;
    }

    /**
     * Creates a new, unsaved entity of the given type.
     */
    public ReturnParams createBeanEntity(String entityType) {
        // The object is created in the manager and converted by the type's conversion function,
        // but it is not saved. Any failure goes into the response along with the exception.
        ReturnParams params = new ReturnParams();

        try {
            if (dsObjMgr == null) {
                dsObjMgr = InvDataUtilFactory57.createInvObjMgr();
            }

            IInvObject54 invObject = dsObjMgr.createInvObject(entityType);
            BeanEntity newBean = InvObjectToBeanEntityFunction.get(entityType).apply(invObject);
            params.setResults(Arrays.asList(newBean));
        } catch (Exception e) {
            params.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
        }

        return params;
    }

    @Override
    public ReturnParams saveBeanEntity(BeanEntity entity) {
        ReturnParams params = new ReturnParams();

        try {
            if (dsObjMgr == null) {
                dsObjMgr = InvDataUtilFactory57.createInvObjMgr();
            }
            IInvObject54 invObject = null;
            // A non-empty entity ID loads the existing object. A null or empty ID creates a new
            // one of the entity's type.
            if (entity.getEntityID() != null && entity.getEntityID().length() > 0) {
                invObject = dsObjMgr.getInvObject(entity.getEntityType(), entity.getEntityID());
            } else {
                invObject = dsObjMgr.createInvObject(entity.getEntityType());
            }

            //now set all the properties
            Map<String, BeanAttribute> beanAttrs = entity.getAttributes();
            // Only properties in the bean's attribute map are written, each with its typed value,
            // so properties the bean leaves out are not touched.
            for (String key: beanAttrs.keySet()) {
                invObject.storeProperty(key, beanAttrs.get(key).getTypedValue());
            }
            IOWBCDTValidationError vError = dsObjMgr.saveInvObject(invObject);

            // A null validation result or a non-error severity counts as success, so warnings do
            // not block a save. The entity gets the object's OID, which is how a new entity
            // receives its ID.
            if ((vError == null) || (!vError.isErrorSeverity())) {
                entity.setEntityID(invObject.getOID());

                params.setResults(Arrays.asList(entity));
            } else if ((vError != null) && (vError.isErrorSeverity())) {
                // An error-severity validation gives SAVE_FAILED with the validation text and no
                // results.
                params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, vError.getMessageText()));
            }
        } catch (Exception e) {
            params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, e.getMessage(), e));
        }

        return params;
    }

    public ReturnParams deleteEntities(String entityType, List<String> entityIds) {
       ReturnParams params = new ReturnParams();
        
       try {
            String entityName = null;
            BeanInfo entityInfo = DSIDefinitionUtil.getDefinition(entityType);
            // When the definition reports an error, the raw type string serves as the display
            // name.
            if (entityInfo.hasError()) {
               entityName = entityType;
            } else { 
               entityName = entityInfo.getName();
            }
            String deleteDescription = null;
            if (entityIds.size() == 1) {
               // For a single ID, the description includes the entity's summary name. The summary
               // comes from the service the Factory returns, not from this instance.
               Map<String, BeanSummary> summaries = Factory.getInstance(IDSIService.class).
                                                    getSummaries(entityIds);
               deleteDescription = String.format("Deleting %s: %s",
                                                 (entityName != null) ? entityName : entityType,
                                                 summaries.get(entityIds.get(0)).getName());
            } else {
               // The plural is formed by appending "s": three entities of a type named "Card" give
               // "Deleting 3 Cards".
               deleteDescription = String.format("Deleting %s %s", entityIds.size(), entityName + "s");
            }
            Job job = Jobs.create(entityType + "Delete", deleteDescription);
            // The job token is returned so the caller can follow the deletion, which runs on the
            // bridge thread pool after this method returns.
            params.setToken(job.id());
   
           // The EquipmentManager type is deleted by its own runnable; every other type uses
           // DSIDeleteRunnable.
           if ("EquipmentManager".equals(entityType)) {
               DSIDeleteEquipmentRunnable delEqRunner = new DSIDeleteEquipmentRunnable(entityType, 
                  entityName, context, job.id(), entityIds);
               NVBridgeManager.getThreadPool().submit(delEqRunner);
               params.setResponse(delEqRunner.getError());
            } else {
               DSIDeleteRunnable delRunner = new DSIDeleteRunnable(entityType, entityName, context,
                                                                    job.id(), entityIds);
               NVBridgeManager.getThreadPool().submit(delRunner);
               params.setResponse(delRunner.getError());
            }
        } catch (Exception e) {
            // Failures before submission, such as the definition lookup, the summary lookup or job
            // creation, give DELETE_FAILED.
            params.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
        }
        
        return params;
    }

    public ReturnParams getBeanObj(String entityType, String entityid) {
        ReturnParams params = new ReturnParams();

        try {
            if (dsObjMgr == null) {
                dsObjMgr = InvDataUtilFactory57.createInvObjMgr();
            }
            Object invObject = dsObjMgr.getInvObject(entityType, entityid);

            // An IRBRM56 object is replaced by its reference object before conversion.
            if (invObject instanceof IRBRM56) {
                invObject = ((IRBRM56)invObject).getReferenceObject();
            }
            
            // The cast requires an IInvObject54. Any other object throws here, and the catch turns
            // that into GET_FAILED.
            BeanEntity newBean = InvObjectToBeanEntityFunction.get(entityType).apply((IInvObject54) invObject);
            params.setResults(Arrays.asList(newBean));
        } catch (Exception e) {
            LOG.debug ("trying to get inv object", e);
            params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
        }

        return params;
    }

    public ReturnParams getBeanObjects(String entityType, List<String> entityids) {
        ReturnParams params = new ReturnParams();
        
        try {
            if ( dsObjMgr == null ) {
                dsObjMgr = InvDataUtilFactory57.createInvObjMgr();
            }
            // All objects are fetched in one call, so one exception fails the whole batch with no
            // partial results.
            List<IInvObject54> objects = dsObjMgr.getInvObjects(entityType, entityids);
            
            params.setResults(Functions.foreach(objects, InvObjectToBeanEntityFunction.get(entityType)));
        } catch ( Exception e ) {
            params.setResponse(NVSError.create( NVSErrorType.GET_FAILED, e.getMessage(), e ));
        }
        
        return params;
    }

    @Override
    public ReturnParams getBeanObjForEdit(String entityType, String entityid) {
        // Editing uses the same read path as viewing, with no locking or copying here.
        return getBeanObj(entityType, entityid);
    }

    public SimpleModelParams<Filter> getUserFilters(String entityType, String userName) {
        // This method and the three below it each forward to the IFilterService binding, which is
        // created on first use.
        return FactoryBindingUtil.createBindingOrGet(IFilterService.class)
            .findByUserAndType(userName, entityType);
    }

    public ReturnParams saveFilter(Filter filter) {
        return FactoryBindingUtil.createBindingOrGet(IFilterService.class)
            .saveFilter(filter);
    }

    public ReturnParams deleteFilter(String filterId) {
        return FactoryBindingUtil.createBindingOrGet(IFilterService.class)
            .deleteFilter(filterId);
    }
    
    public ValidationParams validateFilterName(String filterName) {
        return FactoryBindingUtil.createBindingOrGet(IFilterService.class)
            .validateFilterName(filterName);
    }

    /**
     * Returns false for a null type, and also when the monitor throws a RuntimeException, which is
     * logged. So false does not prove that nothing changed.
     */
    public boolean hasStateChanges(String entityType, long postDate) {
        boolean stateChangeExists = false;
        if (entityType != null) {
            try {
                InventoryStateMonitorMBean im = InventoryStateMonitorMBean.getInstance();
                stateChangeExists = im.stateChangeExists(entityType, postDate);
            } catch(RuntimeException re) {
                LOG.error("Error polling for state changes for Entity Type: " + entityType, re);
            }
        }

        return stateChangeExists;
    }

    /**
     * Returns null when the type is null, the ID list is empty, nothing was updated, or polling
     * threw a RuntimeException.
     */
    public List<BeanEntity> findChangeEntities(String entityType, List<String> entityIds,
            List<String> attributes, long postDate) {
        List<BeanEntity> beanEnties = null;
        if ((entityType != null) && CollectionUtils.isNotEmpty(entityIds)) {
            try {
                InventoryStateMonitorMBean im = InventoryStateMonitorMBean.getInstance();
                CumulativeEntityStateChanges  csc = im.getStateChanges(entityIds, postDate);
                if ((csc != null) && (csc.getStateChanges().size() > 0)) {
                    List<String> updatedIds = null;
                    for (int i = 0; i < csc.getStateChanges().size(); i++) {
                        EntityStateChanges changes = csc.getStateChanges().get(i);
                        // Only UPDATE change sets with at least one OID count; other operations
                        // are ignored.
                        if (("UPDATE".equals(changes.getOperation()))
                                && (changes.getEntityOIDs().size() > 0)) {
                            if (updatedIds == null) {
                                updatedIds = Lists.newArrayList();
                            }

                            // OIDs are not de-duplicated across change sets: an OID found in two
                            // UPDATE sets is requested twice.
                            updatedIds.addAll(changes.getEntityOIDs().getCollection());
                        }
                    }

                    if (CollectionUtils.isNotEmpty(updatedIds)) {
                        // Fetched through getEntitiesByID, so a null attribute list means all of
                        // the type's attributes.
                        beanEnties = getEntitiesByID(entityType, attributes, updatedIds).getResults();
                    }
                }
            } catch (RuntimeException re) {
                 LOG.error("Error polling for state changes for Entity Type: " + entityType, re);
            }
        }

        return beanEnties;
    }

    public String getEntityTypeForAttribute(String attributeName) {
        return DSIDefinitionUtil.getEntityTypeForAttribute(attributeName);
    }

    public SimpleMapModelParams<String, TreeMap<String, String>> getEntityTypesByCategory(List<String> includes) {
        SimpleMapModelParams<String, TreeMap<String, String>> params = new SimpleMapModelParams<String, TreeMap<String, String>>();

        try {
            // Only types having all three properties are offered: they support creating inventory
            // data and are neither private nor secondary entities.
            List<EntityTypeProperty> properties = Lists.newArrayList();
            properties.add(EntityTypeProperty.SUPPORTS_CREATE_INV_DATA);
            properties.add(EntityTypeProperty.NOT_PRIVATE_ENTITY);
            properties.add(EntityTypeProperty.NOT_SECONDARY_ENTITY);

            params.setModel(DSIEntityUtil.getEntityTypeMenuMap(properties, includes));
        } catch (Exception e) {
            // On failure, the response is GET_FAILED with the exception message and the model is
            // left unset.
            params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage()));
        }

        return params;
    }
}
