// Stand-in for the host platform: one part of the configuration file aging policy: what it applies to (1 all devices, 2 a group, 3 a device).
package com.obviro.redcell.netrestore.dap;

import com.obviro.runtime.OWBaseBean;
public class ConfigSubPolicy extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private int applyType;

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public int getApplyType() {
        return applyType;
    }

    private String applyObjectKey;

    public String getApplyObjectKey() {
        return applyObjectKey;
    }

    public void setApplyObjectKey(String applyObjectKey) {
        this.applyObjectKey = applyObjectKey;
    }

    private String applyObjectName;

    public void setApplyObjectName(String applyObjectName) {
        this.applyObjectName = applyObjectName;
    }
}
