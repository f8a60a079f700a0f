// Stand-in for the host platform: disables schedule items.
package com.obviro.redcell.scheduler.task;

import com.obviro.redcell.scheduler.ScheduleUtil;

import java.util.List;

public class DisableScheduleTask {

    public void disable(List<String> oids) {
        ScheduleUtil.enable(oids, false);
    }
}
