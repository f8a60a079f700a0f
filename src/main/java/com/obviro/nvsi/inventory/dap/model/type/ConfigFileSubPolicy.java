/*
 * Holds one config file sub-policy: the oid of its target and a group flag. Neither is annotated;
 * the oid starts null and the flag starts false.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import java.io.Serializable;

public class ConfigFileSubPolicy implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean group;

    public boolean isGroup() {
        return group;
    }

    private String targetOid;

    public String getTargetOid() {
        return targetOid;
    }

    public void setTargetOid(String targetOid) {
        this.targetOid = targetOid;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }
}
