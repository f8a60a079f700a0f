// Stand-in for the host platform: IInvViewMgr54.
package com.obviro.redcell.rci.layout;


import com.obviro.redcell.inventory.base.RCViewDef52NPC;
public interface IInvViewMgr54 {

    RCViewDef52NPC getDefaultView(String entityType, int index);
}
