// Stand-in for the host platform: a variable of a notification.
package com.obviro.redcell.notifications;

import com.obviro.redcell.rci.notifications.INotificationVariable;

public class NotificationVariable implements INotificationVariable {

    private final String oid;
    private final String name;

    public NotificationVariable(String oid, String name) {
        this.oid = oid;
        this.name = name;
    }

    @Override
    public String getOID() {
        return oid;
    }

    @Override
    public String getName() {
        return name;
    }
}
