// Stand-in for the host platform: a monitor as kept in the object store; its OID is the OID of the monitor's inventory object (PMMonitor), which writes it.
package com.obviro.broadscope.monitor;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;

public class Monitor extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;

    private String name;

    private String monitorTypeID;

    private boolean enabled;

    public Monitor(String oid) {
        this.handle = new OWOID(oid);
    }

    @Override
    public OWOID getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMonitorTypeID() {
        return monitorTypeID;
    }

    public void setMonitorTypeID(String monitorTypeID) {
        this.monitorTypeID = monitorTypeID;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
