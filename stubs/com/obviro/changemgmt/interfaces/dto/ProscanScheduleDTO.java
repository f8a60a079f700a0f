// Stand-in for the host platform: the model of a scheduled compliance policy run.
package com.obviro.changemgmt.interfaces.dto;

import java.io.Serializable;

public class ProscanScheduleDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String policyOid;

    public ProscanScheduleDTO(String policyOid) {
        this.policyOid = policyOid;
    }

    public String getPolicyOid() {
        return policyOid;
    }
}
