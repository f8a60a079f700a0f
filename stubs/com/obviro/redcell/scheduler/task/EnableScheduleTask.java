// Stand-in for the host platform: enables schedule items.
package com.obviro.redcell.scheduler.task;

import com.obviro.redcell.scheduler.ScheduleUtil;

import java.util.List;

public class EnableScheduleTask {

    public void enable(List<String> oids) {
        ScheduleUtil.enable(oids, true);
    }
}
