/*
 * Service interface for stored actions. It fetches one by numeric id, creates a new one for an
 * action definition, saves, deletes (one, or those tied to a list of schedule OIDs), runs one, and
 * converts between TaskDataParams and ActionDataDTO in both directions. It also saves and runs
 * action groups, which are identified by a String rather than a Long.
 */
package com.obviro.nvsi.inventory.task;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.task.model.TaskDataParams;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.interfaces.common.action.dto.ActionGroupDTO;
import java.util.List;

@Service("com.obviro.nvs.inventory.task.TaskDataServiceImpl")
public interface ITaskDataService {

    SimpleModelParams<TaskDataParams> getActionData(Long id);

    SimpleModelParams<TaskDataParams> createActionData(String actionDefId);

    ReturnParams deleteActionData(Long id);

    ReturnParams deleteActionDataForSchedules(List<String> scheduleOIDs);

    ReturnParams executeActionData(Long id);

    ReturnParams saveActionData(TaskDataParams params);

    /**
     * convertTaskData and convertActionData form a pair that maps between the transport bean and
     * the DTO.
     */
    ActionDataDTO convertTaskData(TaskDataParams taskDataParams);

    TaskDataParams convertActionData(ActionDataDTO actionData);

    /**
     * Takes the group and its schedule as two separate arguments, rather than a schedule held
     * inside the group.
     */
    ReturnParams saveActionGroupData(ActionGroupDTO actionGroup, ScheduleData scheduleData);

    ReturnParams executeActionGroup(String id);
}
