// Stand-in for the host platform: remembers which inventory entities were created, changed or
// deleted, and when (the inventory reports each save and delete here).
package com.obviro.redcell.inventory.state;

import com.obviro.redcell.rci.inventory.state.CumulativeEntityStateChanges;
import com.obviro.redcell.rci.inventory.state.EntityStateChanges;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InventoryStateMonitorMBean {
    private static final InventoryStateMonitorMBean INSTANCE = new InventoryStateMonitorMBean();

    /** Each change with the entity type it concerns. */
    private final List<Object[]> changes = new ArrayList<Object[]>();

    public static InventoryStateMonitorMBean getInstance() {
        return INSTANCE;
    }

    public synchronized void recordChange(String entityType, String operation, String oid) {
        changes.add(new Object[] { entityType, new EntityStateChanges(operation, Collections.singletonList(oid), System.currentTimeMillis()) });
    }

    /** Whether an entity of the type changed after postDate. */
    public synchronized boolean stateChangeExists(String entityType, long postDate) {
        for (Object[] c : changes) {
            if (entityType.equals(c[0]) && ((EntityStateChanges) c[1]).getTime() > postDate) {
                return true;
            }
        }
        return false;
    }

    /** The changes of the given entities after postDate. */
    public synchronized CumulativeEntityStateChanges getStateChanges(List<String> entityIds, long postDate) {
        CumulativeEntityStateChanges result = new CumulativeEntityStateChanges();
        for (Object[] c : changes) {
            EntityStateChanges change = (EntityStateChanges) c[1];
            if (change.getTime() > postDate && !Collections.disjoint(change.getEntityOIDs(), entityIds)) {
                result.getStateChanges().add(change);
            }
        }
        return result;
    }

    public void removeSummary(String fileOid) {
    }
}
