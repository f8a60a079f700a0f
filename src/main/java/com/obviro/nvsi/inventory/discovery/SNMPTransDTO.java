/*
 * Describes one entry with a selection ID, name, description and owner code. All four are set by
 * the only constructor and can be changed later. IDiscoveryService.getEnableSnmpTrans returns
 * these keyed by String.
 */
package com.obviro.nvsi.inventory.discovery;

import java.io.Serializable;

public class SNMPTransDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String selectionID;

    public String getSelectionID() {
        return selectionID;
    }

    /**
     * All four parameters are Strings, so swapped arguments still compile; the order is selection
     * ID, name, description and then owner code, with no checks made.
     */
    public SNMPTransDTO(String selectionID, String name, String description, String ownerCode) {
        this.selectionID = selectionID;
        this.name = name;
        this.description = description;
        this.ownerCode = ownerCode;
    }

    public void setSelectionID(String selectionID) {
        this.selectionID = selectionID;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String ownerCode;

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }
}
