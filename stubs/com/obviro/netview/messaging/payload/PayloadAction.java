// Stand-in for the host platform: the payload of an action complete message.
package com.obviro.netview.messaging.payload;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;

public class PayloadAction implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String token;
    protected NVSError error;

    public PayloadAction() {
    }

    public PayloadAction(String token, NVSError error) {
        this.token = token;
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    public NVSError getError() {
        return error;
    }
}
