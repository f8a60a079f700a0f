/*
 * Serves filter lookups, saves, deletes and name checks for the inventory layer. Reads go through
 * EntityTypeFiltersAdapter, and saves convert the transport Filter with FilterCriteriaAdapter
 * before handing it to InvFilterMgr. Name checks count matching rows through the injected BOM
 * client. Most methods report failures inside the returned params object instead of throwing.
 * getDefaultFilter logs and returns null, while getFilterByOid and getFilterBySAssociationResults
 * have no catch.
 */
package com.obviro.nvs.inventory.filter;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.nvs.core.function.BridgeFunctions;
import com.obviro.nvsi.inventory.filter.IFilterService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.assoc.persistence.ISAssociationService;
import com.obviro.redcell.interfaces.assoc.dto.SAssociationDTO;
import com.obviro.redcell.inventory.base.InvFilterMgr;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterSetCriteria;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class FilterServiceImpl implements IFilterService {

    static Logger LOG = OWLog4JUtil.getLogger(FilterServiceImpl.class);

    /**
     * Injected BOM client, used only by validateFilterName to count filters with a given name.
     */
    @Inject
    IOWBOMClient bom;

    @Override
    public Filter getDefaultFilter(String entityType) {
        try {
            Map<String, Filter> filters = EntityTypeFiltersAdapter.getDefaultFilters(entityType);
            if (filters == null) return null;
            // Returns the first filter flagged default in the map's iteration order; if none is
            // flagged, or the map is null, the result is null.
            for (Filter f : filters.values()) {
                if (f.isDefaultFilter())
                    return f;
            }
        } catch (Throwable t) {
            LOG.error("Error getting default filter for Type: " + entityType, t);
        }
        return null;
    }

    @Override
    public Filter getFilterByOid(String filterOID) {
        return EntityTypeFiltersAdapter.getFilter(filterOID);
    }

    public SimpleModelParams<Filter> findAvailable() {
        final SimpleModelParams<Filter> p = new SimpleModelParams<>();
        try {
            Map<String, Filter> filters = EntityTypeFiltersAdapter.getAllFilters();
            // A null map becomes an empty list, so on success callers always get a model. On an
            // exception the model is left unset and the error goes into the response.
            if (filters != null)
                p.setModel(Lists.newArrayList(filters.values()));
            else
                p.setModel(Lists.newArrayList());
        } catch (Exception e) {
            p.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
        }
        return p;
    }

    public SimpleModelParams<Filter> findByUser(String userName) {
        final SimpleModelParams<Filter> p = new SimpleModelParams<>();
        try {
            // Passes null for the entity type, unlike findByUserAndType, which passes the type it
            // is given.
            Map<String, Filter> filters = EntityTypeFiltersAdapter.getUserFilters(null, userName);
            if (filters != null)
                p.setModel(Lists.newArrayList(filters.values()));
            else
                p.setModel(Lists.newArrayList());
        } catch (Exception e) {
            p.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
        }
        return p;
    }

    @Override
    public SimpleModelParams<Filter> findByUserAndType(String userName, String entityType) {
        final SimpleModelParams<Filter> p = new SimpleModelParams<>();
        try {
            Map<String, Filter> filters = EntityTypeFiltersAdapter.getUserFilters(entityType, userName);
            if (filters != null)
                p.setModel(Lists.newArrayList(filters.values()));
            else
                p.setModel(Lists.newArrayList());
        } catch (Exception e) {
            p.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
        }
        return p;
    }

    @Override
    public ReturnParams saveFilter(Filter filter) {
        ReturnParams p = new ReturnParams();
        try {
            InvFilterNPC invFilter = FilterCriteriaAdapter.transform(filter);
            InvFilterMgr filterMgr = new InvFilterMgr();
            filterMgr.saveFilter(invFilter);
            // The token is read from the NPC after saving, so it reflects whatever OID the save
            // left on it.
            p.setToken(invFilter.getFilterOID());
        } catch (Exception e) {
            p.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
        }
        return p;
    }

    @Override
    public ReturnParams deleteFilter(String filterId) {
        ReturnParams p = new ReturnParams();
        try {
            InvFilterMgr filterMgr = new InvFilterMgr();
            // The OWOID is built inside the try, so any exception from building it or from the
            // delete is reported through the response.
            filterMgr.deleteFilter(new OWOID(filterId));
            p.setToken(filterId);
        } catch (Exception e) {
            p.setResponse(NVSError.create(NVSErrorType.GET_FAILED, e.getMessage(), e));
        }
        return p;
    }

    @Override
    public ValidationParams validateFilterName(String filterName) {
        ValidationParams params = new ValidationParams();
        try {
            // A null name throws here and is caught below, leaving an ERROR result whose message
            // is the exception's message.
            if (filterName.isEmpty()) {
                params.setResult(ValidationResultType.ERROR);
                params.setMessage("Filter name is empty. Please specify a filter name.");
                return params;
            }
            OWBOMQueryByAttribs query =
                    new OWBOMQueryByAttribs("com.obviro.redcell.inventory.base.InvFilterData", false);
            query.addAttribValueOperator(new OWBOMAttribValueOperator("Name", "=", filterName));
            // Any existing filter with this exact name fails the check: a count of 1 gives ERROR,
            // and a count of 0 falls through to SUCCESS.
            int count = bom.getCount(query);
            if (count > 0) {
                params.setResult(ValidationResultType.ERROR);
                params.setMessage("Filter with same name already exists. Please specify a unique filter name.");
                return params;
            }
            params.setResult(ValidationResultType.SUCCESS);

        } catch (Exception e) {
            params.setResult(ValidationResultType.ERROR);
            params.setMessage(e.getMessage());
        }
        return params;
    }

    /**
     * Builds a filter on the target type that matches the entities associated with entityId.
     */
    public Filter getFilterBySAssociationResults(String entityId, String targetEntityType) {
        List<SAssociationDTO> results = Factory.getInstance(ISAssociationService.class).find(entityId, new String[]{targetEntityType});
        List<String> entityIds = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(results)) {
            for (SAssociationDTO dto : results) {
                // For each association, findUniqueOID takes entityId and the association's two
                // ends and returns one OID, which becomes a filter value.
                entityIds.add(BridgeFunctions.findUniqueOID(entityId, dto.getOid1(), dto.getOid2()));
            }
        } else {
            // With no associations the value list still gets one entry, so the IN criteria is
            // never built from an empty set.
            entityIds.add("BOGUS_OID");
        }
        Filter f = new Filter(targetEntityType);
        // The IN criteria targets the attribute named after the OWOID class, and the HashSet drops
        // repeated ids.
        f.setFilterCriteria(new FilterSetCriteria(AttributeInfo.of(OWOID.class.getSimpleName()), FilterOperator.IN, Sets.newHashSet(entityIds)));
        return f;
    }
}
