/*
 * Runs one compliance policy as a background job submitted by ChangeMgmtService. work() calls the
 * policy service's executeCompliance with the inherited job id, and a CompliancePolicyException
 * clears the inherited success flag and records an ERROR carrying its message, which getSuccess
 * then reports.
 */
package com.obviro.nvs.changemgmt;

import com.obviro.changemgmt.interfaces.ICompliancePolicyService;
import com.obviro.changemgmt.interfaces.exceptions.CompliancePolicyException;
import com.obviro.common.binder.Factory;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

public class CompliancePolicyExecRunnable extends NVJobRunnable {

    public static final String JOB_NAME = "Compliance Policy Execution";
    
    /**
     * OID of the policy to execute, set once at construction.
     */
    String policyOid;
    
    public CompliancePolicyExecRunnable(RemoteContext context, String jobId, String policyOid) {
        super(context, jobId, JOB_NAME);
        this.policyOid = policyOid;
    }
    
    @Override
    public void work() {
       
        try {
            // The service is looked up through Factory when the job runs.
            ICompliancePolicyService service = Factory.getInstance(ICompliancePolicyService.class);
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
