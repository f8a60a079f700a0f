// Stand-in for the host platform: saves the parts of a discovery profile. The host here has no
// default discovery tasks, so a profile gets none.
package com.obviro.redcell.discovery.equipment.mediators;


import com.obviro.runtime.OWSet;
public class SaveDiscoveryProfileHelper {

    /** The OIDs of the tasks a new profile of this name starts with. */
    public OWSet<String> getDefaultTasks(String name) {
        return new OWSet<String>(String.class);
    }
}
