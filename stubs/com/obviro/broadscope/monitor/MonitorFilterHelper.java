// Stand-in for the host platform: rewrites the attribute names in monitor condition filters.
package com.obviro.broadscope.monitor;


import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
public class MonitorFilterHelper {

    public static Object updateAttributeNames(InvFilterCriteriaGroupNPC criteriaGroup, char oldChar, char newChar) {
        return null;
    }
}
