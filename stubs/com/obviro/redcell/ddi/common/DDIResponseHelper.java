// Stand-in for the host platform: reads the outcome of a device driver response.
package com.obviro.redcell.ddi.common;

public class DDIResponseHelper {

    private final DDIResponse response;

    public DDIResponseHelper(DDIResponse response) {
        this.response = response;
    }

    public String getMessageText() {
        return String.valueOf(response.getOutParams());
    }

    public static DDIException createException(DDIResponse response) {
        return new DDIException(new DDIResponseHelper(response).getMessageText());
    }
}
