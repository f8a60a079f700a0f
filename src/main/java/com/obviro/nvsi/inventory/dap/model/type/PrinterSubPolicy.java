/*
 * Declares no fields beyond its serialVersionUID, so every instance carries the same empty state.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import java.io.Serializable;

public class PrinterSubPolicy implements Serializable {
    private static final long serialVersionUID = 1L;
}
