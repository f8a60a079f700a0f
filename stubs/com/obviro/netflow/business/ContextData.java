// Stand-in for the host platform: one key of a traffic context with its value and business class.
package com.obviro.netflow.business;

public class ContextData {

    private String contextKey;

    private TAContextValue contextValue;

    private String className;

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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
