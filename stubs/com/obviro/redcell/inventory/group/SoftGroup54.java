// Stand-in for the host platform: a dynamic resource group: the equipment its filter finds.
package com.obviro.redcell.inventory.group;

public class SoftGroup54 extends Group {
    private static final long serialVersionUID = 1L;

    private String filterOID;

    public String getFilterOID() {
        return filterOID;
    }

    public void setFilterOID(String filterOID) {
        this.filterOID = filterOID;
    }

    @Override
    public String getType() {
        return "Dynamic Group";
    }
}
