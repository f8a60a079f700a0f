// Stand-in for the host platform: the code tables of notifications.
package com.obviro.redcell.rci.notifications;

public interface INotificationDefs {

    /** The codes of the event severities. */
    String[] SEVERITY_TABLE = { "0", "1", "2", "3", "4", "5" };
}
