/*
 * Result of registering a session: the token plus the relay host and port the client connects to,
 * the authentication entries it offers, and an error when registration failed. hasError depends
 * only on whether response is set.
 */
package com.obviro.nvsi.directaccess.model;

import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.transport.error.NVSError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A registered command line session: its key (token), the relay to connect to, and the
 * authentication it signs in with; or the error that kept it from being registered.
 */
public class DirectAccessParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String token;
    private String listenerHost;
    /**
     * Declared as Integer rather than int, so an unset port is null rather than 0, and unboxing it
     * into an int throws NullPointerException.
     */
    private Integer listenerPort;
    /**
     * Starts as an empty list, so it reads as null only if setModel is given null. setModel
     * replaces the list itself rather than copying entries into it.
     */
    private List<AuthenticationDTO> model = new ArrayList<AuthenticationDTO>();
    private NVSError response;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getListenerHost() {
        return listenerHost;
    }

    public void setListenerHost(String listenerHost) {
        this.listenerHost = listenerHost;
    }

    public Integer getListenerPort() {
        return listenerPort;
    }

    public void setListenerPort(Integer listenerPort) {
        this.listenerPort = listenerPort;
    }

    public List<AuthenticationDTO> getModel() {
        return model;
    }

    public void setModel(List<AuthenticationDTO> model) {
        this.model = model;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public boolean hasError() {
        return response != null;
    }
}
