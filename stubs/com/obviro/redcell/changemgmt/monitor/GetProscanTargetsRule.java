// Stand-in for the host platform: the rule that lists a compliance policy's targets: its own
// targets, then those it inherits, as the stored policy holds them; none for an unknown policy.
package com.obviro.redcell.changemgmt.monitor;

import com.obviro.changemgmt.interfaces.ICompliancePolicyService;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyDTO;
import com.obviro.common.binder.Factory;
import com.obviro.redcell.changemgmt.GetProscanTargetsEvent;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class GetProscanTargetsRule extends AbstractRule<GetProscanTargetsEvent> {
    private static final long serialVersionUID = 1L;

    public GetProscanTargetsRule() {
        super(GetProscanTargetsEvent.class);
    }

    @Override
    public void runRule(GetProscanTargetsEvent event) {
        CompliancePolicyDTO policy = Factory.getInstance(ICompliancePolicyService.class).getByOid(event.getProscanOID());
        List<String> targets = new ArrayList<String>();
        if (policy != null && policy.getTargetOids() != null) {
            targets.addAll(policy.getTargetOids());
        }
        if (policy != null && policy.getInheritedTargetOids() != null) {
            targets.addAll(policy.getInheritedTargetOids());
        }
        event.setTargetOIDs(targets);
    }
}
