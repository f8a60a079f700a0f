// Stand-in for the host platform: the access profile service. No access profile restricts the
// users here, so every object is granted.
package com.obviro.redcell.core.ap;

import com.obviro.redcell.interfaces.core.ap.IAccessProfileService;

public class AccessProfileService implements IAccessProfileService {

    @Override
    public boolean isGranted(String entityType, String oid) {
        return true;
    }
}
