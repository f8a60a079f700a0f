// Stand-in for the host platform: writes audit trail entries.
package com.obviro.redcell.rci.audit.interfaces;


import com.obviro.redcell.rci.audit.AuditTrailEvent;
public interface IAuditTrailLog {

    void createAuditTrail(AuditTrailEvent ate);
}
