// Stand-in for the host platform: reads the polled values kept by the pollers.
package com.obviro.broadscope.pmi.polling;

import java.util.Set;

public interface IPollingResultsDAO {

    Set<String> getCompositeSeriesNames(String subscriptionOID, String attrName);

    Set<String> getCompositeSeriesNamesForTarget(String subscriptionOID, String attrName, String targetOID);
}
