// Stand-in for the host platform: a supplier of firmware images.
package com.obviro.redcell.netrestore.autofwd;

import java.io.Serializable;

public class FirmwareSupplierNPC implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oID;
    private String name;
    private String implementer;
    private String path;

    public String getOID() {
        return oID;
    }

    public String getName() {
        return name;
    }

    public String getImplementer() {
        return implementer;
    }

    public String getPath() {
        return path;
    }
}
