/*
 * Holds the single setting of an inventory change aging policy, an int tied to the Value property;
 * it reads 0 until set.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;

public class InventoryChangeDAP implements IDAPParams {
    private static final long serialVersionUID = 1L;

    @BeanProperty("Value")
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
