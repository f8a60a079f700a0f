// Stand-in for the host platform: hands out the performance API.
package com.obviro.broadscope.pmi.performance;

import com.obviro.broadscope.performance.PerformanceAPI;

public class PerformanceAPIFactory {
    private static final IPerformanceAPI API = new PerformanceAPI();

    public static IPerformanceAPI getPerformanceAPI() {
        return API;
    }
}
