/*
 * Holds the single setting of an alarm aging policy, a retention period tied to the
 * RetentionPeriod property; it reads 0 until set.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;

public class AlarmDAP implements IDAPParams {
    private static final long serialVersionUID = 1L;

    @BeanProperty("RetentionPeriod")
    private int retentionPeriod;

    public int getRetentionPeriod() {
        return retentionPeriod;
    }

    public void setRetentionPeriod(int retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }
}
