// Stand-in for the host platform: the worker configuration of an SNMP monitor.
package com.obviro.broadscope.monitor.snmp;

import com.obviro.runtime.OWBaseBean;
import java.util.ArrayList;

public class SNMPMonitorConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private SNMPDataType availabilityCheck;

    private String availabilityCompareString;

    private boolean ifxTableCheck;

    private boolean notReachAsNotAvail;

    private boolean retainAvailability;

    private int skipInterval;

    private boolean skipAvailabilityCheck;

    private ArrayList<SNMPDataType> SNMPDefs;

    public SNMPDataType getAvailabilityCheck() {
        return availabilityCheck;
    }

    public void setAvailabilityCheck(SNMPDataType availabilityCheck) {
        this.availabilityCheck = availabilityCheck;
    }

    public String getAvailabilityCompareString() {
        return availabilityCompareString;
    }

    public void setAvailabilityCompareString(String availabilityCompareString) {
        this.availabilityCompareString = availabilityCompareString;
    }

    public boolean getIfxTableCheck() {
        return ifxTableCheck;
    }

    public void setIfxTableCheck(boolean ifxTableCheck) {
        this.ifxTableCheck = ifxTableCheck;
    }

    public boolean isNotReachAsNotAvail() {
        return notReachAsNotAvail;
    }

    public void setNotReachAsNotAvail(boolean notReachAsNotAvail) {
        this.notReachAsNotAvail = notReachAsNotAvail;
    }

    public boolean isRetainAvailability() {
        return retainAvailability;
    }

    public void setRetainAvailability(boolean retainAvailability) {
        this.retainAvailability = retainAvailability;
    }

    public int getSkipInterval() {
        return skipInterval;
    }

    public void setSkipInterval(int skipInterval) {
        this.skipInterval = skipInterval;
    }

    public boolean isSkipAvailabilityCheck() {
        return skipAvailabilityCheck;
    }

    public void setSkipAvailabilityCheck(boolean skipAvailabilityCheck) {
        this.skipAvailabilityCheck = skipAvailabilityCheck;
    }

    /** The attributes polled; columns are SNMPColumnTypes. */
    @SuppressWarnings("unchecked")
    public <T extends SNMPDataType> ArrayList<T> getSNMPDefs() {
        return (ArrayList<T>) SNMPDefs;
    }

    @SuppressWarnings("unchecked")
    public void setSNMPDefs(ArrayList<? extends SNMPDataType> SNMPDefs) {
        this.SNMPDefs = (ArrayList<SNMPDataType>) SNMPDefs;
    }

}
