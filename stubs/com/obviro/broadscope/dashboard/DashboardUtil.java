// Stand-in for the host platform: dashboard helpers over the polled data; no pollers run here, so there are no series.
package com.obviro.broadscope.dashboard;

import java.util.Collections;
import java.util.Set;

public class DashboardUtil {

    /** The names of the series polled for a composite attribute. */
    public static Set<String> getSeriesNames(String subscriptionOID, String attrName) {
        return Collections.emptySet();
    }
}
