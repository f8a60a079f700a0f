// Stand-in for the host platform: rewrites the attribute names in monitor condition filters.
package com.obviro.broadscope.monitor;


import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
public class MonitorFilterHelper {

    public static Object updateAttributeNames(InvFilterCriteriaGroupNPC arg0, char arg1, char arg2) {
        return null;
    }
}
