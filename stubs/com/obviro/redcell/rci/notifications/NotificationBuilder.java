// Stand-in for the host platform: builds a notification of a given type from its bindings.
package com.obviro.redcell.rci.notifications;

import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationBuilder {

    private final String type;
    private final Map<String, String> bindings = new LinkedHashMap<String, String>();

    public NotificationBuilder(String type, Object source, Object severity) {
        this.type = type;
    }

    public void addStringBinding(String oid, String value) {
        bindings.put(oid, value);
    }

    /** The notification: its type followed by its bindings. */
    public Object buildNotification() {
        return type + " " + bindings;
    }
}
