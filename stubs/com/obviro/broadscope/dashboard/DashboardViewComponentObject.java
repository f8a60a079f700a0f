// Stand-in for the host platform: a component of a dashboard view as an inventory object (PMDashboardViewComponent).
package com.obviro.broadscope.dashboard;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;

import com.obviro.common.collections.NDictionary;


import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import java.util.Collections;
public class DashboardViewComponentObject extends AbstractBaseDomainObject {

    /** The version of the component's stored form; this one keeps every property (AggregateData included). */
    public int getIDashboardViewCompVersion() {
        return 74;
    }

    /** Keeps the component's DashboardViewComponent bean. */
    @Override
    protected void storing() {
        storeBean(new DashboardViewComponent(getOID()));
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}
