// Stand-in for the host platform: hands out the inventory helpers.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.redcell.inventory.base.InventoryUtil;

public class InvDataUtilFactory56 {

    public static IInventoryUtil56 createInventoryUtil() {
        return new InventoryUtil();
    }
}
