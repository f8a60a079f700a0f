// Stand-in for the host platform: the audit trail log; the entries are kept in memory.
package com.obviro.redcell.audit;

import com.obviro.redcell.rci.audit.AuditTrailEvent;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;

import java.util.ArrayList;
import java.util.List;

public class AuditTrailLog implements IAuditTrailLog {
    private static final List<AuditTrailEvent> ENTRIES = new ArrayList<AuditTrailEvent>();

    @Override
    public void createAuditTrail(AuditTrailEvent ate) {
        synchronized (ENTRIES) {
            ENTRIES.add(ate);
        }
    }
}
