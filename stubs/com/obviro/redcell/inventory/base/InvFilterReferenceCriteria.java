// Stand-in for the host platform: a stored criterion testing a reference attribute against OIDs.
package com.obviro.redcell.inventory.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InvFilterReferenceCriteria extends InvFilterCriteriaBase {
    private static final long serialVersionUID = 1L;

    private String attrName;

    private ArrayList<Object> oIDs = new ArrayList<Object>();

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    @SuppressWarnings("rawtypes")
    public List getOIDs() {
        return oIDs;
    }

    public void setOIDs(Collection<?> oids) {
        oIDs = oids == null ? new ArrayList<Object>() : new ArrayList<Object>(oids);
    }
}
