// Stand-in for the host platform: the request and response of a component method run through a rule.
package com.obviro.component.oci.transport;

import com.obviro.redcell.ddi.common.DDIRequest;
import com.obviro.redcell.ddi.common.DDIResponse;
import java.io.Serializable;

public class OCIMethodParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private DDIRequest request = new DDIRequest();

    public DDIRequest getRequest() {
        return request;
    }

    private DDIResponse response = new DDIResponse();

    public DDIResponse getResponse() {
        return response;
    }
}
