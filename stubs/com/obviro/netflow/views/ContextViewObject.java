// Stand-in for the host platform: a saved traffic view as an inventory object; storing it also keeps its TAContextView bean in the object store.
package com.obviro.netflow.views;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;

import com.obviro.common.collections.NDictionary;


import com.obviro.netflow.persistence.TAContextView;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
public class ContextViewObject extends AbstractBaseDomainObject {

    private static final String VIEW_COMPONENTS = "com.obviro.netflow.persistence.TAContextView_ViewComponents";

    /** The named attribute of the view, or null when it has none. */
    public OWBCDTAttribute getAttribute(String name) {
        return readAttributes(Collections.singletonList(name)).get(name);
    }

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

    /** Keeps the view's TAContextView bean (its name), by which a view is found. */
    @Override
    protected void storing() {
        storeBean(new TAContextView(getOID()));
    }
}
