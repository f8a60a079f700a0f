// Stand-in for the host platform: hands out the inventory managers (all backed by one in-memory
// inventory) and helpers.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.inventory.base.InventoryUtil;

public class InvDataUtilFactory57 {

    public static IDSDefinitionMgr57 createInvDefMgr() {
        return new DSInvDataMgr();
    }

    public static IDSDataMgr57 createInvDataMgr() {
        return new DSInvDataMgr();
    }

    public static IDSObjectMgr57 createInvObjMgr() {
        return new DSInvDataMgr();
    }

    public static IInventoryUtil57 createInventoryUtil() {
        return new InventoryUtil();
    }
}
