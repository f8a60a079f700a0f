// Stand-in for the host platform: the rule that runs a data aging policy. It deletes the stored
// records of the policy's kind that are older than the policy's days: event history entries by
// their receive time (RetentionPeriod days), report runs by their run date (Value days when the
// policy's Type is 1; all reports' runs, or those of its report OIDs). The stand-in holds no alarms,
// adaptive CLI runs, discovery data, inventory changes, RTCP sessions or printer data (they come
// from devices and pollers), so those policies find nothing to delete. The job status, audit trail
// and configuration file policies carry no days the stand-in can read (their sub-policies are
// empty), so they are not supported here: the run fails.
package com.obviro.redcell.dap;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.dap.RCDAPExecuteParamSet;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData54;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.reports.impl.model.HistoryEntity;
import com.obviro.reports.impl.util.RPTInventoryUtil;
import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWRuleException;
import com.obviro.runtime.OWSoapFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ExecuteAgingPolicy extends AbstractRule<RCDAPExecuteParamSet> {
    private static final long serialVersionUID = 1L;

    private static final String HISTORY = "RC_NotificationHistory";
    private static final String RECEIVED = "RC_NotificationHistory_RecvTime";

    /** The kinds whose records come from devices and pollers: the stand-in holds none. */
    private static final List<String> NOT_HELD = Arrays.asList("Alarm", "AdaptiveCLI", "DiscoveryDefData",
            "InventoryChange", "InventoryConfig", "RTCPSession", "PrinterData");

    public ExecuteAgingPolicy() {
        super(RCDAPExecuteParamSet.class);
    }

    @Override
    public void runRule(RCDAPExecuteParamSet event) {
        Object kind = event.readProperty("DAPType");
        if (NOT_HELD.contains(kind)) {
            return;
        }
        IOWBaseBean policy = (IOWBaseBean) OWSoapFactory.getObjectFromXML((String) event.readProperty("UserData"));
        if ("EventHistory".equals(kind)) {
            deleteOlder(HISTORY, RECEIVED, null, null, policy.readProperty("RetentionPeriod"));
        } else if ("HistoricalReports".equals(kind) && Integer.valueOf(1).equals(policy.readProperty("Type"))) {
            Set<Long> reports = null;
            if (!Boolean.TRUE.equals(policy.readProperty("AllReports"))) {
                reports = new HashSet<Long>();
                for (Object oid : (Collection<?>) policy.readProperty("ReportOIDSet")) {
                    reports.add(RPTInventoryUtil.getIdFromString((String) oid));
                }
            }
            deleteOlder(HistoryEntity.ENTITY_TYPE, HistoryEntity.RUNDATE, HistoryEntity.REPORT_ID, reports,
                    policy.readProperty("Value"));
        } else {
            throw new OWRuleException("Aging of " + kind + " records is not supported here");
        }
    }

    /**
     * Deletes the objects of the entity type dated (by the date attribute) more than the days ago;
     * with an owner attribute, only those whose owner is one of the owners.
     */
    private static void deleteOlder(String entityType, String dateAttribute, String ownerAttribute,
            Set<?> owners, Object days) {
        Date oldest = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(((Number) days).longValue()));
        InvEntityTypeNPC type = new InvEntityTypeNPC();
        type.setInvEntityType(entityType);
        InvFilterNPC filter = new InvFilterNPC();
        filter.setEntityType(type);
        IInvData54 data = Factory.getInstance(IDSDataMgr57.class)
                .getInvData(filter, owners == null ? Arrays.asList(dateAttribute) : Arrays.asList(dateAttribute, ownerAttribute));
        Map<String, Date> dates = data.getAttributeValues(dateAttribute);
        Map<String, Object> owner = owners == null ? null : data.<Object> getAttributeValues(ownerAttribute);
        List<String> old = new ArrayList<String>();
        for (Map.Entry<String, Date> entry : dates.entrySet()) {
            if (entry.getValue() != null && entry.getValue().before(oldest)
                    && (owners == null || owners.contains(owner.get(entry.getKey())))) {
                old.add(entry.getKey());
            }
        }
        Factory.getInstance(IDSObjectMgr57.class).deleteInvObjects(entityType, old);
    }
}
