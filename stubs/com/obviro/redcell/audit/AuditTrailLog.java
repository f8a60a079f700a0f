// Stand-in for the host platform: the audit trail log; each entry is stored as an AuditTrail object
// of the inventory (component, action, subject, job, the user who did it and when).
package com.obviro.redcell.audit;

import com.obviro.common.binder.Factory;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.redcell.rci.audit.AuditTrailEvent;
import com.obviro.redcell.rci.audit.interfaces.IAuditTrailLog;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;

import java.util.Date;

public class AuditTrailLog implements IAuditTrailLog {

    @Override
    public void createAuditTrail(AuditTrailEvent ate) {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 entry = inventory.createInvObject("AuditTrail");
        entry.storeProperty("AuditTrail_ComponentName", ate.getComponentName());
        entry.storeProperty("AuditTrail_Action", ate.getAction());
        entry.storeProperty("AuditTrail_SubjectOID", ate.getSubjectOID());
        entry.storeProperty("AuditTrail_JobID", ate.getJobID());
        entry.storeProperty("AuditTrail_UserName", new OWSecurityAPI().getUserName());
        entry.storeProperty("AuditTrail_Date", new Date());
        inventory.saveInvObject(entry);
    }
}
