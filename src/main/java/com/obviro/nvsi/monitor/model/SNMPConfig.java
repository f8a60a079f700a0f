/*
 * Holds an SNMP monitor's settings as a serializable bean. These are an SNMPAttribute for the
 * availability check with a string to compare against, several boolean switches, a skip interval,
 * and the list of attributes to poll. Setters store values unchanged, and nothing here relates the
 * fields to each other; for example, skipAvailabilityCheck does not clear availabilityCheck. The
 * list can also hold SNMPColumnAttribute entries, since they are subclasses of SNMPAttribute.
 */
package com.obviro.nvsi.monitor.model;

import java.io.Serializable;
import java.util.List;

/** The configuration of an SNMP monitor. */
public class SNMPConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null by default, like the compare string below.
     */
    private SNMPAttribute availabilityCheck;

    private String availabilityCompareString;

    private boolean ifxTableCheck;

    private boolean notReachAsNotAvail;

    private boolean retainAvailability;

    /**
     * A plain int, zero by default; no range is enforced here.
     */
    private int skipInterval;

    private boolean skipAvailabilityCheck;

    /**
     * Returned as stored, so callers share the monitor's list of definitions and can change it.
     */
    private List<SNMPAttribute> snmpDefs;

    public SNMPAttribute getAvailabilityCheck() {
        return availabilityCheck;
    }

    public void setAvailabilityCheck(SNMPAttribute availabilityCheck) {
        this.availabilityCheck = availabilityCheck;
    }

    public String getAvailabilityCompareString() {
        return availabilityCompareString;
    }

    public void setAvailabilityCompareString(String availabilityCompareString) {
        this.availabilityCompareString = availabilityCompareString;
    }

    public boolean isIfxTableCheck() {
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

    public List<SNMPAttribute> getSnmpDefs() {
        return snmpDefs;
    }

    public void setSnmpDefs(List<SNMPAttribute> snmpDefs) {
        this.snmpDefs = snmpDefs;
    }

}
