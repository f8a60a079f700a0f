// Stand-in for the host platform: makes traffic contexts and searches the traffic flow store.
package com.obviro.netflow.business;

import com.obviro.netflow.search.ISearchBundle;
import com.obviro.netflow.search.ISearchResult;
import com.obviro.netflow.search.SearchObjectType;
import com.obviro.netflow.search.TASearchRequest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TAContextUtil {

    public static TAContext getExporterEqMgrDetailContext(String entityOID) {
        return detailContext(TASummaryType.ExporterEqMgr, TAContextKey.ExporterEqMgr, entityOID);
    }

    public static TAContext getExporterSubCompDetailContext(String entityOID) {
        return detailContext(TASummaryType.ExporterSubComp, TAContextKey.ExporterSubComp, entityOID);
    }

    public static TAContext getEndpointDetailContext(String ipAddress) {
        return detailContext(TASummaryType.Endpoint, TAContextKey.Endpoint, ipAddress);
    }

    /** No flows are kept (see TADAOPortal), so a search finds nothing. */
    public static ISearchBundle getSearchBundle(TASearchRequest request) {
        return new ISearchBundle() {
            @Override
            public Map<SearchObjectType, List<ISearchResult>> getResultsMap() {
                return Collections.emptyMap();
            }
        };
    }

    /** The top 10 applications. */
    public static TAContext getDefaultTAContext() {
        TAContext context = new TAContext();
        context.setSummaryType(TASummaryType.Application);
        context.setLimitType(TALimitType.Top);
        context.setLimit(10);
        return context;
    }

    private static TAContext detailContext(TASummaryType type, TAContextKey key, String value) {
        TAContext context = getDefaultTAContext();
        context.setSummaryType(type);
        ContextData data = new ContextData();
        TAContextValue contextValue = new TAContextValue();
        contextValue.setName(value);
        contextValue.setValue(value);
        data.setContextKey(key.name());
        data.setContextValue(contextValue);
        TABusinessBase base = TABusinessBase.fromContextData(data);
        base.setDisplayName(value);
        context.setContextKey(key, base);
        return context;
    }
}
