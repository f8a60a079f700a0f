// Stand-in for the host platform: a device driver adaptor.
package com.obviro.redcell.ddi.common;

public class DDIAdaptor {

    public Object getObject(String name) {
        return null;
    }

    public DDIRequest createRequest(String requestType) {
        return null;
    }

    public DDIResponse executeRequest(DDIRequest _request) {
        return null;
    }

    public DDIMethodParams createMethodParams(DDIRequest request) {
        return null;
    }
}
