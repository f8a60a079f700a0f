// Stand-in for the host platform: a saved traffic view as kept in the object store.
package com.obviro.netflow.persistence;

import com.obviro.runtime.OWBean;

public class TAContextView extends OWBean {
    private static final long serialVersionUID = 1L;

    private String viewName;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
