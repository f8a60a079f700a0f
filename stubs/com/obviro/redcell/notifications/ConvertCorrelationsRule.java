// Stand-in for the host platform: the rule that converts the stored event processing rules (those
// with the OIDs given, or all of them) to the templates that an export writes.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class ConvertCorrelationsRule extends AbstractRule<ConvertCorrelationsParamSet> {
    private static final long serialVersionUID = 1L;

    public ConvertCorrelationsRule() {
        super(ConvertCorrelationsParamSet.class);
    }

    @Override
    public void runRule(ConvertCorrelationsParamSet params) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        List<OWOID> oids = new ArrayList<OWOID>();
        if (params.getInputObjectOIDS() != null) {
            for (Object oid : params.getInputObjectOIDS()) {
                oids.add((OWOID) oid);
            }
        }
        for (Object rule : oids.isEmpty() ? BOMUtil.query(NotificationMapping.class).results(bom) : BOMUtil.results(bom, oids)) {
            if (rule instanceof NotificationMapping) {
                params.getOutputObjects().add(CorrelationTemplate.of((NotificationMapping) rule));
            }
        }
    }
}
