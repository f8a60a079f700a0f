// Stand-in for the host platform: hands out the backup label manager.
package com.obviro.redcell.netrestore.util;

import com.obviro.redcell.netrestore.interfaces.INRLabelMgr52;

public class NRUtilFactory {

    public static INRLabelMgr52 createLabelMgr() {
        return new INRLabelMgr52();
    }
}
