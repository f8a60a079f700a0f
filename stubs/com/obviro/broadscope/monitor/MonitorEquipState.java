// Stand-in for the host platform: the state of a monitor on one target (equipment or one of its parts), kept in the object store.
package com.obviro.broadscope.monitor;

import com.obviro.runtime.OWBean;

public class MonitorEquipState extends OWBean {
    private static final long serialVersionUID = 1L;

    private String monitorOID;

    private String subjectOID;

    private String subjectKeyType;

    private String subjectKeyValue;

    private String equipMgrOID;

    private String displayName;

    private String deviceMgmtState;

    private boolean enabled;

    private int available;

    /** What polling records (time in milliseconds, availability icon and message, error); unset, as nothing is polled here. */
    private Long lastPolledDate;
    private String availableIcon;
    private String availableMsgID;
    private Integer errorCode;
    private String errorMessage;
    private boolean deployable;

    /** The target's name, as the monitor summaries show it. */
    public String getTargetName() {
        return displayName;
    }

    public String getMonitorOID() {
        return monitorOID;
    }

    public void setMonitorOID(String monitorOID) {
        this.monitorOID = monitorOID;
    }

    public String getSubjectOID() {
        return subjectOID;
    }

    public void setSubjectOID(String subjectOID) {
        this.subjectOID = subjectOID;
    }

    public String getSubjectKeyType() {
        return subjectKeyType;
    }

    public void setSubjectKeyType(String subjectKeyType) {
        this.subjectKeyType = subjectKeyType;
    }

    public String getSubjectKeyValue() {
        return subjectKeyValue;
    }

    public void setSubjectKeyValue(String subjectKeyValue) {
        this.subjectKeyValue = subjectKeyValue;
    }

    public String getEquipMgrOID() {
        return equipMgrOID;
    }

    public void setEquipMgrOID(String equipMgrOID) {
        this.equipMgrOID = equipMgrOID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDeviceMgmtState() {
        return deviceMgmtState;
    }

    public void setDeviceMgmtState(String deviceMgmtState) {
        this.deviceMgmtState = deviceMgmtState;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The code of the target's availability (see the monitor definitions' code table). */
    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }
}
