/*
 * Holds the settings of a reports aging policy: an allReports flag, an int type and an int value
 * tied to properties, and a list of target oids. The target list carries no @BeanProperty and
 * stays null until set.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;

import java.util.List;

public class ReportsDAP implements IDAPParams {
    private static final long serialVersionUID = 1L;

    @BeanProperty("AllReports")
    private boolean allReports;

    public boolean isAllReports() {
        return allReports;
    }

    public void setAllReports(boolean allReports) {
        this.allReports = allReports;
    }

    /**
     * A plain int tied to the Type property, separate from the DAPType enum that DAP keeps in its
     * own type field.
     */
    @BeanProperty("Type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @BeanProperty("Value")
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private List<String> targetOids;

    public List<String> getTargetOids() {
        return targetOids;
    }

    public void setTargetOids(List<String> targetOids) {
        this.targetOids = targetOids;
    }
}
