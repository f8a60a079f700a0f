// Stand-in for the host platform: a traffic context key and value as handed to clients.
package com.obviro.netflow.api.model;

import com.obviro.netflow.business.TAContextValue;

import java.io.Serializable;

public class TAContextDataDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contextKey;

    private TAContextValue contextValue;

    public String getContextKey() {
        return contextKey;
    }

    public void setContextKey(String contextKey) {
        this.contextKey = contextKey;
    }

    public TAContextValue getContextValue() {
        return contextValue;
    }

    public void setContextValue(TAContextValue contextValue) {
        this.contextValue = contextValue;
    }
}
