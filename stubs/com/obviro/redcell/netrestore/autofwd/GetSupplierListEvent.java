// Stand-in for the host platform: the event of the rule that lists the firmware suppliers. The
// host has no such rule here, so the list stays unset and the event unsuccessful.
package com.obviro.redcell.netrestore.autofwd;

import com.obviro.runtime.OWEvent;

public class GetSupplierListEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private FirmwareSupplierSetNPC supplierList;

    public boolean isSuccess() {
        return success;
    }

    public FirmwareSupplierSetNPC getSupplierList() {
        return supplierList;
    }
}
