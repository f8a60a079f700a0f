// Stand-in for the host platform: the response of a device driver (or component) request.
package com.obviro.redcell.ddi.common;

public class DDIResponse {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    private Object outParams;

    public Object getOutParams() {
        return outParams;
    }
}
