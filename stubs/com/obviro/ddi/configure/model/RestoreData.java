// Stand-in for the host platform: a restore: its targets and the options of their drivers.
package com.obviro.ddi.configure.model;

import com.obviro.ddi.view.form.TabbedFormPresentation;

import java.io.Serializable;
import java.util.List;

public class RestoreData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RestoreTarget> targets;
    private TabbedFormPresentation driverOptions;

    public List<RestoreTarget> getTargets() {
        return targets;
    }

    public void setTargets(List<RestoreTarget> targets) {
        this.targets = targets;
    }

    public void setDriverOptions(TabbedFormPresentation driverOptions) {
        this.driverOptions = driverOptions;
    }
}
