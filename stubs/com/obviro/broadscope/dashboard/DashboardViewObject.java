// Stand-in for the host platform: a dashboard view as an inventory object (PMDashboardView).
package com.obviro.broadscope.dashboard;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;

import com.obviro.common.collections.NDictionary;


import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
public class DashboardViewObject extends AbstractBaseDomainObject {

    private static final String VIEW_COMPONENTS = "com.obviro.broadscope.dashboard.DashboardView_ViewComponents";

    /** The OIDs of the view's components, kept as one of its attributes. */
    @SuppressWarnings("unchecked")
    public List<String> getViewComponents() {
        List<String> oids = (List<String>) readProperty(VIEW_COMPONENTS);
        return oids == null ? new ArrayList<String>() : new ArrayList<String>(oids);
    }

    public void addViewComponent(String oid) {
        List<String> oids = getViewComponents();
        oids.add(oid);
        storeProperty(VIEW_COMPONENTS, oids);
    }

    public void removeViewComponent(String oid) {
        List<String> oids = getViewComponents();
        oids.remove(oid);
        storeProperty(VIEW_COMPONENTS, oids);
    }

    /** Gives the (not yet saved) view another OID. */
    public void setOID(String oid) {
        objImpl = objImpl.copy(oid);
    }

    /** Keeps the view's DashboardView bean and its associations to its components. */
    @Override
    protected void storing() {
        storeBean(new DashboardView(getOID()));
        Factory.getInstance(IAssociationHelper57.class).updateSAssociations(getOID(),
                new LinkedHashSet<String>(getViewComponents()), "PMDashboardViewComponent", "PM", true,
                new ArrayList<String>(), new ArrayList<String>());
    }

    @Override
    protected void deleted() {
        Factory.getInstance(IAssociationHelper57.class).deleteSAssociations(Collections.singletonList(getOID()), null);
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}
