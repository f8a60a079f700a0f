// Stand-in for the host platform: FirmwareSupplierSetNPC.
package com.obviro.redcell.netrestore.autofwd;


import com.obviro.runtime.OWBaseVector;
public class FirmwareSupplierSetNPC {

    private OWBaseVector<FirmwareSupplierNPC> suppliers;

    public OWBaseVector<FirmwareSupplierNPC> getSuppliers() {
        return suppliers;
    }
}
