// Stand-in for the host platform: what a client may do with one association of an object.
package com.obviro.redcell.rci.inventory.base;

public class AssociationState {

    private final int capabilities;

    public AssociationState(int capabilities) {
        this.capabilities = capabilities;
    }

    public int getCapabilities() {
        return capabilities;
    }
}
