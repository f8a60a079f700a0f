// Stand-in for the host platform: the filter criteria of event rules. No event definition is kept
// here, so an event definition has no entity type; a rule's whole filter is the user's part.
package com.obviro.redcell.notifications;

import com.obviro.common.data.OWDataXMLUtility;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;

public class NotificationFilterCriteriaHelper {

    public InvFilterCriteriaGroupNPC extractUserFilterData(Object entityType, InvFilterCriteriaGroupNPC invFilter) {
        return invFilter;
    }

    public InvEntityTypeNPC getInvEntityTypeNPC(String eventDefOid) {
        return null;
    }

    public InvFilterCriteriaGroupNPC getEmptyNotificationFilterCriteria() {
        return new InvFilterCriteriaGroupNPC();
    }

    /** The filter written by OWDataXMLUtility.toXML, or null. */
    public static InvFilterCriteriaGroupNPC fromXML(String conditionsXML) {
        for (Object bean : OWDataXMLUtility.fromXML(conditionsXML)) {
            if (bean instanceof InvFilterCriteriaGroupNPC) {
                return (InvFilterCriteriaGroupNPC) bean;
            }
        }
        return null;
    }
}
