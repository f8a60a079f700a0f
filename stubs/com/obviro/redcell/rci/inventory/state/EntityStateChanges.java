// Stand-in for the host platform: one change (CREATE, UPDATE or DELETE) of inventory entities.
package com.obviro.redcell.rci.inventory.state;

import com.obviro.runtime.OWSet;
import java.util.Collection;

public class EntityStateChanges {

    private final String operation;

    private final OWSet<String> entityOIDs;

    private final long time;

    public EntityStateChanges(String operation, Collection<String> entityOIDs, long time) {
        this.operation = operation;
        this.entityOIDs = new OWSet<String>(String.class, entityOIDs);
        this.time = time;
    }

    public String getOperation() {
        return operation;
    }

    public OWSet<String> getEntityOIDs() {
        return entityOIDs;
    }

    public long getTime() {
        return time;
    }
}
