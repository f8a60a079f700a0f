// Stand-in for the host platform: a task: a task definition to run on its targets with its input
// (user data), in a group, possibly scheduled.
package com.obviro.redcell.rci.task;

import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;
import com.obviro.redcell.rci.inventory.base.IInvObject54;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ITask57 {

    String getOID();

    boolean isNew();

    String getTaskDefOID();

    ITaskDefinition57 getTaskDefinition();

    IRunnableTask57 getTaskImplementor();

    String getTargetOID();

    List<String> getTargetOIDs();

    String getGroupID();

    void setGroupID(String groupID);

    void setContextOID(String contextOID);

    String getScheduleOid();

    void setScheduleOid(String scheduleOid);

    Integer getOrdinal();

    void setOrdinal(int ordinal);

    void setLastModified(Date lastModified);

    int getStatus();

    void setStatus(int status);

    String getStatusMsg();

    String getStatusDetails();

    IInvObject54 getUserData();

    void setUserData(IInvObject54 userData);

    boolean isResultProvider();

    /** Runs the task under the job; 0 is success. */
    int execute(String jobId);

    int execute(String jobId, boolean wait);

    int advancedPreview(String jobId);

    Map<String, ActionExecResult> preview();

    Map<String, ActionExecResult> getResults();
}
