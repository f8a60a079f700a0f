// Stand-in for the host platform: a request to a device driver.
package com.obviro.redcell.ddi.common;

public class DDIRequest {

    private Object inParams;

    private int controlFlags;

    private String methodName;

    private String _OW_RuleName;

    public Object getInParams() {
        return inParams;
    }

    public void setInParams(Object inParams) {
        this.inParams = inParams;
    }

    public void setControlFlags(int controlFlags) {
        this.controlFlags = controlFlags;
    }

    public String getMethodName() {
        return methodName;
    }

    public String get_OW_RuleName() {
        return _OW_RuleName;
    }
}
