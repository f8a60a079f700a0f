// Stand-in for the host platform: an inventory transaction that objects validate against.
package com.obviro.redcell.inventory.base;

import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.inventory.base.IInvTxn;

public class InvTxn implements IInvTxn {

    private final IOWBOMClient bom;

    public InvTxn() {
        this(null);
    }

    public InvTxn(IOWBOMClient bom) {
        this.bom = bom;
    }

    public IOWBOMClient getBom() {
        return bom;
    }
}
