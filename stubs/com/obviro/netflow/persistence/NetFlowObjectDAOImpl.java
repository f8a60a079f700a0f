// Stand-in for the host platform: the traffic object store's data access; no flows are kept, so there is nothing to update.
package com.obviro.netflow.persistence;

import com.obviro.netflow.application.ApplicationMapping;

public class NetFlowObjectDAOImpl {
    private static final NetFlowObjectDAOImpl INSTANCE = new NetFlowObjectDAOImpl();

    public static NetFlowObjectDAOImpl getInstance() {
        return INSTANCE;
    }

    public void updateApplicationInfo(ApplicationMapping appInfo) {
    }
}
