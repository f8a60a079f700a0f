// Stand-in for the host platform: the VIMs, from the object store.
package com.obviro.nfv.domain.model.record;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.nfv.record.inventory.VimBean;

public class VimRepository implements IVimRepository {

    /** The VIM with this OID; OWBOMNotFoundException when there is none. */
    @Override
    public VimBean findById(String vimOid) {
        return BOMUtil.result(Factory.getInstance(IOWBOMClient.class), vimOid);
    }
}
