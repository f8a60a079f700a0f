// Stand-in for the host platform: stores action groups, in memory; it keeps copies and hands
// out copies, and gives a new group its id.
package com.obviro.redcell.interfaces.common.action;

import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.interfaces.common.action.dto.ActionGroupDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IActionGroupService {
    private static final Map<String, ActionGroupDTO> GROUPS = new LinkedHashMap<String, ActionGroupDTO>();

    public ActionGroupDTO findById(String id) {
        synchronized (GROUPS) {
            ActionGroupDTO group = GROUPS.get(id);
            return group == null ? null : copy(group);
        }
    }

    /** Stores the group; a new group gets its id set on the given DTO. */
    public void save(ActionGroupDTO actionGroup) {
        if (actionGroup.getId() == null) {
            actionGroup.setId(UUID.randomUUID().toString());
        }
        synchronized (GROUPS) {
            GROUPS.put(actionGroup.getId(), copy(actionGroup));
        }
    }

    private static ActionGroupDTO copy(ActionGroupDTO group) {
        ActionGroupDTO copy = new ActionGroupDTO();
        copy.setId(group.getId());
        copy.setName(group.getName());
        copy.setExecutionMode(group.getExecutionMode());
        copy.setActions(group.getActions() == null ? null : new ArrayList<ActionDataDTO>(group.getActions()));
        copy.setScheduleId(group.getScheduleId());
        return copy;
    }
}
