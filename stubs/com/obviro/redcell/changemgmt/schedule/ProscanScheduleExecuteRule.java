// Stand-in for the host platform: the rule a compliance policy schedule fires. It runs the policy
// that the event's model names as a run on request does: it checks that the policy may run, then
// runs it through the compliance policy service under a root job, which ends as the run ended.
package com.obviro.redcell.changemgmt.schedule;

import com.obviro.changemgmt.interfaces.ICompliancePolicyService;
import com.obviro.changemgmt.interfaces.dto.ProscanScheduleDTO;
import com.obviro.changemgmt.interfaces.exceptions.CompliancePolicyException;
import com.obviro.common.binder.Factory;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.redcell.ddi.schedule.BaseScheduleEvent;
import com.obviro.runtime.AbstractRule;
import com.thoughtworks.xstream.XStream;

import RedCell.RCJobUtil;

public class ProscanScheduleExecuteRule extends AbstractRule<BaseScheduleEvent> {
    private static final long serialVersionUID = 1L;

    public ProscanScheduleExecuteRule() {
        super(BaseScheduleEvent.class);
    }

    @Override
    public void runRule(BaseScheduleEvent event) {
        XStream xstream = new XStream();
        xstream.allowTypesByWildcard(new String[] {"com.obviro.**"});
        String policyOid = ((ProscanScheduleDTO) xstream.fromXML(event.getModelXML())).getPolicyOid();
        ICompliancePolicyService service = Factory.getInstance(ICompliancePolicyService.class);
        service.validateExecution(policyOid);
        String jobId = RCJobUtil.createRootJob(OWMSGQuery.fetchMessage("CHG_MGMT", 430L),
                OWMSGQuery.fetchMessageWithSubstitution("CHG_MGMT", 431L, service.getByOid(policyOid).getName()), null);
        try {
            service.executeCompliance(jobId, policyOid);
            RCJobUtil.JobComplete(jobId, true);
        } catch (CompliancePolicyException e) {
            RCJobUtil.JobComplete(jobId, false);
        }
    }
}
