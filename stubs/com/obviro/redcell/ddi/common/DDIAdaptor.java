// Stand-in for the host platform: a device driver adaptor.
package com.obviro.redcell.ddi.common;

public class DDIAdaptor {

    public Object getObject(String arg0) {
        return null;
    }

    public DDIRequest createRequest(String arg0) {
        return null;
    }

    public DDIResponse executeRequest(DDIRequest _request) {
        return null;
    }

    public DDIMethodParams createMethodParams(DDIRequest request) {
        return null;
    }
}
