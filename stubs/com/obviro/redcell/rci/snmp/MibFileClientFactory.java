// Stand-in for the host platform: gives the client of the server's MIB files.
package com.obviro.redcell.rci.snmp;

import com.obviro.redcell.snmp.MibCache;

public class MibFileClientFactory {

    public static MibCache getMibFileClient() {
        return MibCache.getInstance();
    }
}
