// Stand-in for the host platform: runs the schedules of one type; bound in the Factory under the
// type's name.
package com.obviro.redcell.ddi.schedule;

import java.io.Serializable;

public interface IScheduleExecutor<T extends Serializable> {

    String getDescription();

    String getScheduleDescription(T model);

    void execute(String jobId, T model);
}
