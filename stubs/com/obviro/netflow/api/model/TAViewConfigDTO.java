// Stand-in for the host platform: a saved traffic view, as handed to clients.
package com.obviro.netflow.api.model;

import java.io.Serializable;

public class TAViewConfigDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String viewName;

    private TAContextDTO context;

    private TAViewDTO currentView;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public TAContextDTO getContext() {
        return context;
    }

    public void setContext(TAContextDTO context) {
        this.context = context;
    }

    public TAViewDTO getCurrentView() {
        return currentView;
    }

    public void setCurrentView(TAViewDTO currentView) {
        this.currentView = currentView;
    }
}
