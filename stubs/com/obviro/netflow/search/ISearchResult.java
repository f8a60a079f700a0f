// Stand-in for the host platform: one traffic object found by a search.
package com.obviro.netflow.search;

public interface ISearchResult {

    String getDisplayName();

    String getResultValue();

    String getKeywords();

    SearchObjectType getResultType();
}
