// Stand-in for the host platform: the changes of inventory entities since a point in time.
package com.obviro.redcell.rci.inventory.state;

import java.util.ArrayList;
import java.util.List;

public class CumulativeEntityStateChanges {

    private final List<EntityStateChanges> stateChanges = new ArrayList<EntityStateChanges>();

    public List<EntityStateChanges> getStateChanges() {
        return stateChanges;
    }
}
