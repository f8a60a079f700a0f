// Stand-in for the host platform: the versions of a service's data; the host here keeps none.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;

public class DataVersionBroker {

    public DataVersionBroker(IAdaptiveService57 as) {
    }

    public void removeVersion(String versionOID) {
        throw new InvException("No data version " + versionOID);
    }
}
