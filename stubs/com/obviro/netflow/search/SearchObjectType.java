// Stand-in for the host platform: the kinds of traffic objects a search looks for.
package com.obviro.netflow.search;

import com.obviro.netflow.business.TASummaryType;

public enum SearchObjectType {
    ALL(null), APPLICATION(TASummaryType.Application), ENDPOINT(TASummaryType.Endpoint);

    private final TASummaryType summaryType;

    SearchObjectType(TASummaryType summaryType) {
        this.summaryType = summaryType;
    }

    public TASummaryType getSummaryType() {
        return summaryType;
    }
}
