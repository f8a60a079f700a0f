// Stand-in for the host platform: the variables of a notification history entry. An entry is an
// inventory object of type RC_NotificationHistory that keeps its bindings (variable OID to value)
// in RC_NotificationHistory_BindingValues; a variable is named after the MIB node of its OID.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.notifications.INotificationVariable;
import com.obviro.redcell.snmp.MibCache;

import java.util.Map;

public class NotificationBindingHelper {

    /** The entry's variables; null when there is no such entry or it has no bindings. */
    public static INotificationVariable[] getNotificationHistoryVariables(String historyOID) {
        Map<String, Object> values = bindingValues(historyOID);
        if (values == null) {
            return null;
        }
        INotificationVariable[] vars = new INotificationVariable[values.size()];
        int i = 0;
        for (String oid : values.keySet()) {
            vars[i++] = new NotificationVariable(oid, MibCache.getInstance().getNodeName(oid));
        }
        return vars;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> bindingValues(String historyOID) {
        IInvObject54 entry = Factory.getInstance(IDSObjectMgr57.class).getInvObject("RC_NotificationHistory", historyOID);
        return entry == null ? null : (Map<String, Object>) entry.readProperty("RC_NotificationHistory_BindingValues");
    }
}
