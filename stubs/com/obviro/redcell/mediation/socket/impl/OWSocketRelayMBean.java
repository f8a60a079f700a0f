// Stand-in for the host platform: the socket relay that carries command line sessions between
// clients and devices. The relay itself is not here: a session is accepted and never carried.
package com.obviro.redcell.mediation.socket.impl;

import com.obviro.redcell.mediation.socket.api.RelaySessionInfo;

public class OWSocketRelayMBean {

    private static final OWSocketRelayMBean INSTANCE = new OWSocketRelayMBean();

    public static OWSocketRelayMBean getInstance() {
        return INSTANCE;
    }

    public void register(RelaySessionInfo session) {
    }
}
