// Stand-in for the host platform: a variable (varbind) that a notification carries: its OID and
// the name the MIBs give it.
package com.obviro.redcell.rci.notifications;

public interface INotificationVariable {

    String getOID();

    String getName();
}
