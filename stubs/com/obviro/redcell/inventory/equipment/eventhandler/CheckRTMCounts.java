// Stand-in for the host platform: the right-to-manage licence check; there is no such licence.
package com.obviro.redcell.inventory.equipment.eventhandler;

import com.obviro.core.license.ILicenseExpirationInfo;

public class CheckRTMCounts {

    public static ILicenseExpirationInfo getRTMLicenseInfo() {
        return null;
    }
}
