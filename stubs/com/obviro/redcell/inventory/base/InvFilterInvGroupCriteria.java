// Stand-in for the host platform: a stored criterion testing membership of inventory groups.
package com.obviro.redcell.inventory.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InvFilterInvGroupCriteria extends InvFilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> groupOIDs = new ArrayList<String>();

    public List<String> getGroupOIDs() {
        return groupOIDs;
    }

    public void setGroupOIDs(Collection<String> oids) {
        groupOIDs = oids == null ? new ArrayList<String>() : new ArrayList<String>(oids);
    }
}
