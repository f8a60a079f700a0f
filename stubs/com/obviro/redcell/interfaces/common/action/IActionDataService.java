// Stand-in for the host platform: stores actions (task data), in memory; it keeps copies and
// hands out copies, and gives a new action its id.
package com.obviro.redcell.interfaces.common.action;

import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class IActionDataService {
    private static final Map<Long, ActionDataDTO> ACTIONS = new LinkedHashMap<Long, ActionDataDTO>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public ActionDataDTO findById(Long id) {
        synchronized (ACTIONS) {
            ActionDataDTO dto = ACTIONS.get(id);
            return dto == null ? null : copy(dto);
        }
    }

    public List<ActionDataDTO> findByActionDefId(String actionDefId) {
        List<ActionDataDTO> found = new ArrayList<ActionDataDTO>();
        synchronized (ACTIONS) {
            for (ActionDataDTO dto : ACTIONS.values()) {
                if (actionDefId != null && actionDefId.equals(dto.getActionDefId())) {
                    found.add(copy(dto));
                }
            }
        }
        return found;
    }

    public ActionDataDTO findByScheduleOid(String scheduleOid) {
        synchronized (ACTIONS) {
            for (ActionDataDTO dto : ACTIONS.values()) {
                if (scheduleOid != null && scheduleOid.equals(dto.getScheduleId())) {
                    return copy(dto);
                }
            }
        }
        return null;
    }

    /** Stores a new action; its id is set on the given DTO. */
    public void addAction(ActionDataDTO dto) {
        dto.setId(NEXT_ID.getAndIncrement());
        synchronized (ACTIONS) {
            ACTIONS.put(dto.getId(), copy(dto));
        }
    }

    public void updateAction(ActionDataDTO dto) {
        synchronized (ACTIONS) {
            ActionDataDTO stored = ACTIONS.get(dto.getId());
            if (stored != null) {
                ActionDataDTO copy = copy(dto);
                copy.setScheduleId(dto.getScheduleId() != null ? dto.getScheduleId() : stored.getScheduleId());
                ACTIONS.put(dto.getId(), copy);
            }
        }
    }

    public void updateScheduleId(Long id, String scheduleOid) {
        synchronized (ACTIONS) {
            ActionDataDTO stored = ACTIONS.get(id);
            if (stored != null) {
                stored.setScheduleId(scheduleOid);
            }
        }
    }

    public void deleteAction(ActionDataDTO dto) {
        synchronized (ACTIONS) {
            ACTIONS.remove(dto.getId());
        }
    }

    public void deleteActionForSchedule(String scheduleOid) {
        synchronized (ACTIONS) {
            ACTIONS.values().removeIf(dto -> scheduleOid != null && scheduleOid.equals(dto.getScheduleId()));
        }
    }

    private static ActionDataDTO copy(ActionDataDTO dto) {
        ActionDataDTO copy = new ActionDataDTO(dto.getActionDefId(), dto.getDescription());
        copy.setId(dto.getId());
        copy.setTargets(dto.getTargets() == null ? null : new ArrayList<String>(dto.getTargets()));
        copy.setDataValues(dto.getDataValues() == null ? null
                : new LinkedHashMap<String, Serializable>(dto.getDataValues()));
        copy.setScheduleId(dto.getScheduleId());
        return copy;
    }
}
