// Stand-in for the host platform: the prepared parameters of a device driver method.
package com.obviro.redcell.ddi.common;

import com.obviro.redcell.ddi.service.DDServiceFactoryParams;

public class DDIMethodParams {

    private DDIRequest request;

    private Object privateState;

    private DDServiceFactoryParams factoryParams;

    public DDIRequest getRequest() {
        return request;
    }

    public Object getPrivateState() {
        return privateState;
    }

    public DDServiceFactoryParams getFactoryParams() {
        return factoryParams;
    }
}
