// Stand-in for the host platform: LayoutDataUtilFactory. The stand-in keeps no layout views: a view
// manager has no default view for any entity type.
package com.obviro.redcell.rci.layout;

import com.obviro.redcell.inventory.base.RCViewDef52NPC;

public class LayoutDataUtilFactory {

    public static IInvViewMgr54 createInvViewMgr() {
        return new IInvViewMgr54() {
            @Override
            public RCViewDef52NPC getDefaultView(String entityType, int index) {
                return null;
            }
        };
    }
}
