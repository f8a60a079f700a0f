// Stand-in for the host platform: discovery limits.
package com.obviro.redcell.rci.discovery.equipment;

public interface IRCDiscoveryDefs {

    /** The most addresses one discovery may cover. */
    int MAX_DISCOVERY_COUNT = 65536;
}
