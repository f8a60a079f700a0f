/*
 * Runs a compliance policy group as a background job submitted by
 * ChangeMgmtService.executeComplianceGroup. It uses the same job name as the single-policy
 * runnable and calls the group service's executeCompliance with the inherited job id. A
 * CompliancePolicyException sets success to false and stores an ERROR with its message. Only that
 * exception type is caught here.
 */
package com.obviro.nvs.changemgmt;

import com.obviro.changemgmt.interfaces.ICompliancePolicyGroupService;
import com.obviro.changemgmt.interfaces.exceptions.CompliancePolicyException;
import com.obviro.common.binder.Factory;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

public class CompliancePolicyGroupExecRunnable extends NVJobRunnable {

    public static final String JOB_NAME = "Compliance Policy Execution";
    
    /**
     * OID of the group to execute, set once at construction.
     */
    private String policyOid;
    
    public CompliancePolicyGroupExecRunnable(RemoteContext context, String jobId, String policyOid) {
        super(context, jobId, JOB_NAME);
        this.policyOid = policyOid;
    }
    
    @Override
    public void work() {
       
        try {
            ICompliancePolicyGroupService service =
                    Factory.getInstance(ICompliancePolicyGroupService.class);
            service.executeCompliance(id, policyOid);
        } catch (CompliancePolicyException e) {
            success = false;
            error = NVSError.create(NVSErrorType.ERROR, e.getMessage());
        }
    }
    
    @Override
    public boolean getSuccess() { 
        return success; 
    }

}
