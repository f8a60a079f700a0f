// Stand-in for the host platform: RCViewDef52NPC.
package com.obviro.redcell.inventory.base;


import com.obviro.redcell.layout.RCViewColumnDef;
import java.util.List;
public class RCViewDef52NPC {

    private List<RCViewColumnDef> columnSet;

    public List<RCViewColumnDef> getColumnSet() {
        return columnSet;
    }
}
