// Stand-in for the host platform: an action item (a request for someone to act on an object, such
// as approving a service) as the object store keeps it.
package com.obviro.redcell.inventory.actionitem;

import com.obviro.runtime.OWBean;

public class ActionItem extends OWBean {
    private static final long serialVersionUID = 1L;

    private String submitter;

    public String getSubmitter() {
        return submitter;
    }

    private String subjectOID;

    public String getSubjectOID() {
        return subjectOID;
    }
}
