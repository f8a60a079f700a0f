// Stand-in for the host platform: helpers over notifications and their variables.
package com.obviro.redcell.notifications;

import com.obviro.redcell.rci.notifications.INotificationVariable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotificationUtil {

    /** The values of the given variables in the history entry, by variable OID; null without an entry. */
    public static Map<String, Object> createBindingValuesMap(String historyOID, List<INotificationVariable> vars) {
        Map<String, Object> values = NotificationBindingHelper.bindingValues(historyOID);
        if (values == null) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (INotificationVariable var : vars) {
            map.put(var.getOID(), values.get(var.getOID()));
        }
        return map;
    }

    /** The names of the variables that have one, by variable OID. */
    public static Map<String, String> getVariableNames(INotificationVariable[] vars) {
        Map<String, String> names = new LinkedHashMap<String, String>();
        for (INotificationVariable var : vars) {
            if (var.getName() != null) {
                names.put(var.getOID(), var.getName());
            }
        }
        return names;
    }

    /** The OID of the notification's definition: an extension ("oid::key") is known by its base OID. */
    public static String parseNotificationOID(String oid) {
        int extension = oid.indexOf("::");
        return extension < 0 ? oid : oid.substring(0, extension);
    }
}
