// Stand-in for the host platform: an action item definition as the object store keeps it; its
// OID is that of the definition's inventory object (RC-ActionItemDefinition), which writes it.
package com.obviro.redcell.inventory.actionitem;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;

public class ActionItemDefinition extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;
    private final OWSet<String> solutionList;

    public ActionItemDefinition(OWOID handle, OWSet<String> solutionList) {
        this.handle = handle;
        this.solutionList = solutionList;
    }

    @Override
    public OWOID getHandle() {
        return handle;
    }

    public OWSet<String> getSolutionList() {
        return solutionList;
    }
}
