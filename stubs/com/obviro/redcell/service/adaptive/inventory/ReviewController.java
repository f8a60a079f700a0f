// Stand-in for the host platform: who may approve services. No approval rights are set up here,
// so any user may approve.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.service.api.IService57;

public class ReviewController {

    public boolean isAuthorizedForApproval(IService57 serviceObj) {
        return true;
    }
}
