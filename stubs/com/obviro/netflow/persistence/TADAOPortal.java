// Stand-in for the host platform: the query portal of the traffic flow store.
package com.obviro.netflow.persistence;

import com.obviro.netflow.business.TABusinessBase;

import java.util.ArrayList;

public class TADAOPortal {

    /** The host's flow collector is not here and no flows are kept: every query finds none. */
    public static void execute(TABusinessObjectGetParamSet params, boolean cached) {
        params.setObjectList(new ArrayList<TABusinessBase>());
    }
}
