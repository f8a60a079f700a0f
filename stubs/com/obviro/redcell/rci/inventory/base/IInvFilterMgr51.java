// Stand-in for the host platform: stores and reads inventory filters.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.common.utility.OWOID;

public interface IInvFilterMgr51 {

    /** Stores the filter and sets the OID it is kept under. */
    void saveFilter(InvFilterNPC filter);

    InvFilterNPC getFilter(OWOID filterOid);

    void deleteFilter(OWOID filterOid);
}
