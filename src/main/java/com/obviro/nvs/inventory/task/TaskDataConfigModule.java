/*
 * Registers two schedule executors under schedule-type names: task-data schedules run through
 * TaskDataExecutor and action-group schedules through ActionGroupDataExecutor.
 */
package com.obviro.nvs.inventory.task;

import com.obviro.common.binder.AbstractModule;
import com.obviro.redcell.ddi.schedule.IScheduleExecutor;

public class TaskDataConfigModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(IScheduleExecutor.class)
                .as("RC-TaskDataScheduleType")
                .to(TaskDataExecutor.class);

        bind(IScheduleExecutor.class)
                .as("RC-ActionGroupScheduleType")
                .to(ActionGroupDataExecutor.class);
    }
}
