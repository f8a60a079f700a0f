// Stand-in for the host platform: a task as an inventory object ("RC-Task"). Its attributes
// (TaskDefOID, TargetOID(s), GroupID, ScheduleOid, Status, ...) are inventory attributes, so the
// object store finds it by them; its input (user data) is held beside them. Running it needs the
// task's implementor, which this server does not have: execute answers "not supported", one
// result per target. The host's built-in "AddEqToGrp.1" adds each target (equipment, the entity
// bean with its OID) to the static group that its input names.
package com.obviro.redcell.inventory.task;

import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.inventory.group.HardGroup;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.task.IRunnableTask57;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefinition57;
import com.obviro.runtime.OWVector;

import RedCell.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TaskInvObject extends AbstractBaseDomainObject implements ITask57, Task {

    /** Status of a task that is ready to run. */
    public static final int READY = 7;
    private static final String NOT_SUPPORTED = "-> Not supported: this server has no implementor for the task.";

    private static final String ADD_TO_GROUP = TaskDefinition.class.getName() + "::AddEqToGrp.1";
    private static final String GROUP_INPUT = "TASKDEF-1284413437703_Resource-Group";

    private ITaskDefinition57 definition;
    private IInvObject54 userData;
    private Map<String, ActionExecResult> results = new LinkedHashMap<String, ActionExecResult>();

    /** An object the object manager fills (init) when it creates an "RC-Task". */
    public TaskInvObject() {
    }

    public TaskInvObject(ITaskDefinition57 definition, String owner, List<String> targetOIDs, String groupID,
            IInvObject54 userData) {
        init(new InvBaseObject("RC-Task", Task.class.getName() + "::" + UUID.randomUUID(),
                Collections.<OWBCDTAttribute>emptyList()));
        this.definition = definition;
        this.userData = userData;
        storeProperty("TaskDefOID", definition.getOID());
        storeProperty("Owner", owner);
        setTargetOIDs(targetOIDs);
        storeProperty("GroupID", groupID);
        setStatus(READY);
    }

    public void setTargetOIDs(List<String> targetOIDs) {
        List<String> targets = targetOIDs == null ? new ArrayList<String>() : new ArrayList<String>(targetOIDs);
        storeProperty("TargetOIDs", targets);
        storeProperty("TargetOID", targets.isEmpty() ? null : targets.get(0));
    }

    @Override
    public OWOID getHandle() {
        return new OWOID(getOID());
    }

    @Override
    public String getTaskDefOID() {
        return (String) readProperty("TaskDefOID");
    }

    @Override
    public ITaskDefinition57 getTaskDefinition() {
        return definition;
    }

    /** No implementor is installed here. */
    @Override
    public IRunnableTask57 getTaskImplementor() {
        return null;
    }

    @Override
    public String getTargetOID() {
        return (String) readProperty("TargetOID");
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getTargetOIDs() {
        return (List<String>) readProperty("TargetOIDs");
    }

    @Override
    public String getGroupID() {
        return (String) readProperty("GroupID");
    }

    @Override
    public void setGroupID(String groupID) {
        storeProperty("GroupID", groupID);
    }

    @Override
    public void setContextOID(String contextOID) {
        storeProperty("ContextOID", contextOID);
    }

    @Override
    public String getScheduleOid() {
        return (String) readProperty("ScheduleOid");
    }

    @Override
    public void setScheduleOid(String scheduleOid) {
        storeProperty("ScheduleOid", scheduleOid);
    }

    @Override
    public Integer getOrdinal() {
        return (Integer) readProperty("Ordinal");
    }

    @Override
    public void setOrdinal(int ordinal) {
        storeProperty("Ordinal", ordinal);
    }

    @Override
    public void setLastModified(Date lastModified) {
        storeProperty("LastModified", lastModified);
    }

    @Override
    public int getStatus() {
        Integer status = (Integer) readProperty("Status");
        return status == null ? 0 : status;
    }

    @Override
    public void setStatus(int status) {
        storeProperty("Status", status);
    }

    @Override
    public String getStatusMsg() {
        return (String) readProperty("StatusMsg");
    }

    @Override
    public String getStatusDetails() {
        return (String) readProperty("StatusDetails");
    }

    @Override
    public IInvObject54 getUserData() {
        return userData;
    }

    @Override
    public void setUserData(IInvObject54 userData) {
        this.userData = userData;
    }

    @Override
    public boolean isResultProvider() {
        return false;
    }

    @Override
    public int execute(String jobId) {
        Map<String, ActionExecResult> run = new LinkedHashMap<String, ActionExecResult>();
        List<String> targets = getTargetOIDs() == null ? new ArrayList<String>() : getTargetOIDs();
        String failure = targets.isEmpty() ? NOT_SUPPORTED : null;
        for (String target : targets) {
            ActionExecResult result = ADD_TO_GROUP.equals(getTaskDefOID()) ? addToGroup(target)
                    : ActionExecResult.failed(NOT_SUPPORTED, target);
            run.put(target, result);
            failure = result.isSuccess() ? failure : result.getMessage();
        }
        results = run;
        storeProperty("StatusDetails", failure);
        return failure == null ? 0 : 1;
    }

    private ActionExecResult addToGroup(String target) {
        IOWBOMClient bom = OWBOMEJBOptimisticClient.getBOMClient();
        Object group;
        Entity entity;
        try {
            group = BOMUtil.result(bom, String.valueOf(userData == null ? null : userData.readProperty(GROUP_INPUT)));
            entity = BOMUtil.result(bom, Entity.class, target);
        } catch (OWBOMNotFoundException e) {
            return ActionExecResult.failed("-> " + e.getMessage(), target);
        }
        if (!(group instanceof HardGroup) || entity == null) {
            return ActionExecResult.failed("-> Not a static group and equipment", target);
        }
        OWVector<Entity> entities = new OWVector<Entity>(Entity.class);
        for (Entity member : ((HardGroup) group).getEntities()) {
            if (!member.getHandle().equals(entity.getHandle())) {
                entities.add(member);
            }
        }
        entities.add(entity);
        ((HardGroup) group).setEntities(entities);
        bom.commitObject((HardGroup) group);
        return ActionExecResult.success("-> Added to the group", target);
    }

    @Override
    public int execute(String jobId, boolean wait) {
        return execute(jobId);
    }

    @Override
    public int advancedPreview(String jobId) {
        return execute(jobId);
    }

    @Override
    public Map<String, ActionExecResult> preview() {
        return new LinkedHashMap<String, ActionExecResult>();
    }

    @Override
    public Map<String, ActionExecResult> getResults() {
        return new LinkedHashMap<String, ActionExecResult>(results);
    }
}
