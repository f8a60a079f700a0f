// Stand-in for the host platform: a failed pool operation: its reason and the parameters of its
// message.
package com.obviro.pool.interfaces.exceptions;

public class PoolException extends Exception {
    private static final long serialVersionUID = 1L;

    private final PoolReasonCode reasonCode;
    private final Object[] msgParams;

    public PoolException(PoolReasonCode reasonCode, Object... msgParams) {
        super(reasonCode.name());
        this.reasonCode = reasonCode;
        this.msgParams = msgParams;
    }

    public PoolReasonCode getReasonCode() {
        return reasonCode;
    }

    public Object[] getMsgParams() {
        return msgParams;
    }
}
