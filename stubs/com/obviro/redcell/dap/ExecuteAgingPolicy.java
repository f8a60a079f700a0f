// Stand-in for the host platform: the rule that runs a data aging policy. For the kinds whose
// policy keeps records a number of days (its RetentionPeriod), it deletes the stored records of
// the kind that are older: event history entries by their receive time; the stand-in holds no
// alarms and no adaptive CLI runs, so those policies find nothing to delete. Other kinds are not
// supported here: the run fails.
package com.obviro.redcell.dap;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.dap.RCDAPExecuteParamSet;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWRuleException;
import com.obviro.runtime.OWSoapFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExecuteAgingPolicy extends AbstractRule<RCDAPExecuteParamSet> {
    private static final long serialVersionUID = 1L;

    private static final String HISTORY = "RC_NotificationHistory";
    private static final String RECEIVED = "RC_NotificationHistory_RecvTime";

    public ExecuteAgingPolicy() {
        super(RCDAPExecuteParamSet.class);
    }

    @Override
    public void runRule(RCDAPExecuteParamSet event) {
        Object kind = event.readProperty("DAPType");
        if (!Arrays.asList("EventHistory", "Alarm", "AdaptiveCLI").contains(kind)) {
            throw new OWRuleException("Aging of " + kind + " records is not supported here");
        }
        if (!"EventHistory".equals(kind)) {
            return;
        }
        IOWBaseBean policy = (IOWBaseBean) OWSoapFactory.getObjectFromXML((String) event.readProperty("UserData"));
        long days = ((Number) policy.readProperty("RetentionPeriod")).longValue();
        Date oldest = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));

        InvEntityTypeNPC type = new InvEntityTypeNPC();
        type.setInvEntityType(HISTORY);
        InvFilterNPC filter = new InvFilterNPC();
        filter.setEntityType(type);
        Map<String, Date> received = Factory.getInstance(IDSDataMgr57.class)
                .getInvData(filter, Collections.singletonList(RECEIVED)).getAttributeValues(RECEIVED);
        List<String> old = new ArrayList<String>();
        for (Map.Entry<String, Date> entry : received.entrySet()) {
            if (entry.getValue() != null && entry.getValue().before(oldest)) {
                old.add(entry.getKey());
            }
        }
        Factory.getInstance(IDSObjectMgr57.class).deleteInvObjects(HISTORY, old);
    }
}
