// Stand-in for the host platform: the filter criteria of syslog rules. The syslog entity type is
// not defined here, and the filter XML is read as NotificationFilterCriteriaHelper reads it.
package com.obviro.assure.syslog;

import com.obviro.redcell.notifications.NotificationFilterCriteriaHelper;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;

public class SysLogFilterCriteriaHelper {

    public static InvEntityTypeNPC getInvEntityTypeNPC() {
        return null;
    }

    public static InvFilterCriteriaGroupNPC fromXML(String conditionsXML) {
        return NotificationFilterCriteriaHelper.fromXML(conditionsXML);
    }
}
