// Stand-in for the host platform: hands out the inventory filter manager and inventory helpers.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.redcell.inventory.base.InvFilterMgr;
import com.obviro.redcell.inventory.base.InventoryUtil;

public class InvDataUtilFactory {

    public static IInvFilterMgr51 createInvFilterMgr() {
        return new InvFilterMgr();
    }

    public static IInventoryUtil51 createInventoryUtil() {
        return new InventoryUtil();
    }
}
