// Stand-in for the host platform: an action of an event processing rule as an export holds it.
package com.obviro.redcell.rci.notifications;

import com.obviro.redcell.notifications.ActionData;

import java.util.UUID;

public class ActionTemplate {

    private String name;
    private String description;
    private String actionDefIdKey;
    private String actionParams;

    ActionTemplate(ActionData action) {
        name = action.getName();
        description = action.getDescription();
        actionDefIdKey = action.getActionDefIdKey();
        actionParams = action.getActionParmsXML();
    }

    /** A new action with these values, under a key of its own. */
    ActionData toNewAction() {
        ActionData action = new ActionData();
        action.setName(name);
        action.setDescription(description);
        action.setActionDefIdKey(actionDefIdKey);
        action.setActionParmsXML(actionParams);
        action.setActionDataKey("A" + UUID.randomUUID());
        return action;
    }
}
