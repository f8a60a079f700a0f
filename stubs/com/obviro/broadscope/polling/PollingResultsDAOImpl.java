// Stand-in for the host platform: the polled values; no pollers run here, so there are none.
package com.obviro.broadscope.polling;

import com.obviro.broadscope.pmi.polling.IPollingResultsDAO;

import java.util.Collections;
import java.util.Set;

public class PollingResultsDAOImpl implements IPollingResultsDAO {
    private static final PollingResultsDAOImpl INSTANCE = new PollingResultsDAOImpl();

    public static IPollingResultsDAO getInstance() {
        return INSTANCE;
    }

    @Override
    public Set<String> getCompositeSeriesNames(String subscriptionOID, String attrName) {
        return Collections.emptySet();
    }

    @Override
    public Set<String> getCompositeSeriesNamesForTarget(String subscriptionOID, String attrName, String targetOID) {
        return Collections.emptySet();
    }
}
