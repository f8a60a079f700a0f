package com.obviro.nvs.audit;

import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

public class NVAuditRunnable extends NVActionRunnable
{
 
    boolean success = true;
    IDSObjectMgr57 dsObjMgr;
    List<String> oids;

    public NVAuditRunnable(RemoteContext context, String jobId, List<String> oids)
    {
        super(context, jobId);
        this.oids = oids;
    }

    /**
     * Any exception sets success to false and is kept as the error that the caller is told.
     */
    @Override
    public void work() {
        try {
            
            // The constructor never sets dsObjMgr, so the first run creates it.
            if (dsObjMgr == null) {
                //Manually inject
                dsObjMgr = InvDataUtilFactory57.createInvObjMgr();
            }

            //Use this custom method for audit delete
            dsObjMgr.deleteInvObjects("AuditTrail", oids);

        } catch (Exception e) {
            success = false;
            setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
        }
    }

}
