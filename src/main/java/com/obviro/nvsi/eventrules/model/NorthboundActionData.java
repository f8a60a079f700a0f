/*
 * Holds the settings a northbound action forwards with: destination address and port, the
 * credentials fields, message type, and flags for the source address, generic trap use and which
 * var binds to send. All fields are independent bean properties with no validation. The port is an
 * int defaulting to 0, and strings default to null. Nothing here ties community or username and
 * password to the chosen message type; each is kept exactly as set.
 */
package com.obviro.nvsi.eventrules.model;

import com.obviro.nvsi.eventrules.IEventRuleDefs;
import java.io.Serializable;

/** Where and how a northbound action forwards the event. */
public class NorthboundActionData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;
    /**
     * An int with no range check; a value outside 0 to 65535 is stored unchanged.
     */
    private int port;
    private String community;
    /**
     * This flag and sourceAddressToUse are stored separately; setting one does not change the
     * other.
     */
    private boolean includeSourceAddress;
    private String sourceAddressToUse;
    private boolean useGenericTrap;
    /**
     * A flag kept alongside useGenericTrap; neither overrides the other here.
     */
    private boolean onlyOriginalVarBinds;
    /**
     * Null until set; the enum is declared in IEventRuleDefs.
     */
    private IEventRuleDefs.MessageType messageType;
    private String username;
    private String password;
    /**
     * A plain string carried through unchanged; nothing here generates or checks it.
     */
    private String requestId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public boolean isIncludeSourceAddress() {
        return includeSourceAddress;
    }

    public void setIncludeSourceAddress(boolean includeSourceAddress) {
        this.includeSourceAddress = includeSourceAddress;
    }

    public String getSourceAddressToUse() {
        return sourceAddressToUse;
    }

    public void setSourceAddressToUse(String sourceAddressToUse) {
        this.sourceAddressToUse = sourceAddressToUse;
    }

    public boolean isUseGenericTrap() {
        return useGenericTrap;
    }

    public void setUseGenericTrap(boolean useGenericTrap) {
        this.useGenericTrap = useGenericTrap;
    }

    public boolean isOnlyOriginalVarBinds() {
        return onlyOriginalVarBinds;
    }

    public void setOnlyOriginalVarBinds(boolean onlyOriginalVarBinds) {
        this.onlyOriginalVarBinds = onlyOriginalVarBinds;
    }

    public IEventRuleDefs.MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(IEventRuleDefs.MessageType messageType) {
        this.messageType = messageType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
