// Stand-in for the host platform: options of an inventory data query.
package com.obviro.redcell.rci.inventory.base;

public enum InvDataProperty {
    EXTENDED_INV_OID, EXTENDED_UI_REQUEST
}
