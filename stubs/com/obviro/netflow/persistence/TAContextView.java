// Stand-in for the host platform: a saved traffic view as kept in the object store; one saved as an inventory object (TAContextView) is written here under the same OID.
package com.obviro.netflow.persistence;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;

public class TAContextView extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;

    private String viewName;

    public TAContextView() {
        this.handle = null;
    }

    public TAContextView(String oid) {
        this.handle = new OWOID(oid);
    }

    @Override
    public OWOID getHandle() {
        return handle != null ? handle : super.getHandle();
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
