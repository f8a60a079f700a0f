// Stand-in for the host platform: the results of a search of the traffic objects, by kind.
package com.obviro.netflow.search;


import java.util.List;
import java.util.Map;
public interface ISearchBundle {

    Map<SearchObjectType, List<ISearchResult>> getResultsMap();
}
