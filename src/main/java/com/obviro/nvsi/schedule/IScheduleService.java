/*
 * Declares the schedule operations: reading a schedule with or without its task data, saving one
 * together with its model, creating one for an event under a category and description, deleting,
 * running, and enabling or disabling several by oid, and listing schedule types as a string map.
 */
package com.obviro.nvsi.schedule;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.schedule.model.ScheduleEvent;
import com.obviro.nvsi.schedule.model.ScheduleParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.schedule.ScheduleServiceImpl")
public interface IScheduleService {

    ScheduleParams<Serializable> getScheduleData(String scheduleOID);

    ModificationParams saveScheduleData(String id, ScheduleData scheduleModel, Serializable model);

    ReturnParams deleteSchedule(List<String> scheduleOIDs);

    ModificationParams schedule(ScheduleData scheduleModel, ScheduleEvent event, String category, String description);

    /**
     * Same as the four-argument schedule, with an additional ejbName.
     */
    ModificationParams schedule(ScheduleData scheduleModel, ScheduleEvent event, String category, String description, String ejbName);

    ReturnParams executeSchedules(List<String> scheduleOids);

    ReturnParams enableSchedules(List<String> oids, boolean enable);

    boolean isScheduleEnabled(String oid);

    <T extends Serializable> Map<String, String> getScheduleTypes();

    ScheduleParams<Serializable> getScheduleWithTaskData(String scheduleOID);
}
