/*
 * Tests the task data service, which stores actions: a task definition with targets, a description
 * and a schedule. It runs them, deletes them and runs groups of them. saveAction is the shared
 * setup: it saves one action for an installed definition and reads it back through ITaskService,
 * expecting exactly one. Outcomes are checked through completion messages, the finished job's
 * status from JobServiceTest.finished, and action group execution results.
 */
package com.obviro.nvs.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.job.Jobs;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.job.JobServiceTest;
import com.obviro.nvsi.inventory.task.ITaskDataService;
import com.obviro.nvsi.inventory.task.ITaskExecutionService;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.inventory.task.model.TaskDataParams;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.interfaces.common.action.dto.ActionGroupDTO;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

public class TaskDataServiceTest {

    /** Saves an action of the definition for the targets, to run in an hour, and reads it back. */
    static ActionDataDTO saveAction(TaskDefinition definition, String... targets) throws Exception {
        // The action is keyed by the definition's handle OID, which is also used to read it back.
        TaskDataParams params = new TaskDataParams(definition.getHandle().getOID());
        params.setDescription("Nightly " + definition.getName());
        params.setTargets(Lists.newArrayList(targets));
        ScheduleData schedule = new ScheduleData();
        // The start is 3,600,000 ms, one hour, ahead, so the schedule is not due during the test
        // and the runs below are started explicitly.
        schedule.setStartDate(new Date(System.currentTimeMillis() + 3600000L));
        params.setScheduleModel(schedule);

        assertTrue(WebAppServer.service(ITaskDataService.class).saveActionData(params).isSuccess());
        List<ActionDataDTO> saved = WebAppServer.service(ITaskService.class)
                .getActionData(definition.getHandle().getOID()).getModel();
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    @Test
    public void savesAnActionWithItsScheduleAndRunsItInTheBackground() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Collect inventory");
        ActionDataDTO action = saveAction(definition, "device-1");
        assertEquals(Lists.newArrayList("device-1"), action.getTargets());
        assertNotNull(action.getScheduleId());

        ITaskDataService service = WebAppServer.service(ITaskDataService.class);
        // A new action template for this definition targets EquipmentManager.
        assertEquals("EquipmentManager",
                service.createActionData(definition.getHandle().getOID()).getModel().get(0).getTargetType());
        assertEquals("Nightly " + definition.getName(), service.getActionData(action.getId()).getModel().get(0).getDescription());
        assertNotNull(service.executeActionData(action.getId()).getToken());
        assertNotNull(WebAppServer.awaitMessage(definition.getName() + " has been completed."));
    }

    @Test
    public void closesTheJobFailedWhenTheActionFailsOrIsGone() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Reload");
        ActionDataDTO action = saveAction(definition, "device-1");
        // The definition is deleted after its action was saved, so the first run below has nothing
        // to execute.
        OWBOMEJBOptimisticClient.getBOMClient().deleteObjects(Lists.newArrayList(definition));
        ITaskDataService service = WebAppServer.service(ITaskDataService.class);

        // The action's definition is gone, so the run fails.
        assertEquals(Jobs.STATUS_FAILED, JobServiceTest.finished(service.executeActionData(action.getId()).getToken()).getStatus());
        // No action has this id, so the run throws.
        assertEquals(Jobs.STATUS_FAILED, JobServiceTest.finished(service.executeActionData(-1L).getToken()).getStatus());
    }

    @Test
    public void deletesAnActionWithItsScheduleAndReportsAnUnknownOne() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Clear counters");
        ActionDataDTO action = saveAction(definition, "device-1");
        ITaskDataService service = WebAppServer.service(ITaskDataService.class);

        assertTrue(service.deleteActionData(action.getId()).isSuccess());

        assertTrue(service.getActionData(action.getId()).getModel().isEmpty());
        // Once the action is gone, deleting it again is reported as GET_FAILED.
        assertEquals(NVSErrorType.GET_FAILED, service.deleteActionData(action.getId()).getResponse().getType());
    }

    @Test
    public void runsAnActionGroupAndStopsAtTheFirstFailureWhenAskedTo() throws Exception {
        ActionGroupDTO group = new ActionGroupDTO();
        group.setId(UUID.randomUUID().toString());
        group.setName("Weekly maintenance");
        // The group is to stop after the first failed action, as the result count below checks.
        group.setExecutionMode("SEQUENTIAL_HOE");
        group.setActions(Lists.newArrayList(saveAction(TaskDefinitions.install("First step"), "device-1"),
                saveAction(TaskDefinitions.install("Second step"), "device-1")));
        ITaskDataService service = WebAppServer.service(ITaskDataService.class);
        assertTrue(service.saveActionGroupData(group, null).isSuccess());

        // The group's run is identified by the returned token, which is used to read its results.
        ReturnParams run = service.executeActionGroup(group.getId());

        assertNotNull(WebAppServer.awaitMessage("Action Group execution has been completed."));
        // The first action fails on the target (no device driver here), so the second never runs.
        assertEquals(1, WebAppServer.service(ITaskExecutionService.class)
                .getActionGroupExecutionResults(run.getToken()).size());
    }

    @Test
    public void reportsAnActionWhoseDefinitionsInputSchemaCannotBeBuilt() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Set banner");
        ActionDataDTO action = saveAction(definition, "device-1");
        // The definition now names an input schema that the inventory does not have.
        definition.setSchemaOID("TASKDEF-no-such-schema");
        // Committing the changed definition makes the next read of the action meet the missing
        // schema: an empty model with GET_FAILED.
        OWBOMEJBOptimisticClient.getBOMClient().commitObject(definition);

        SimpleModelParams<TaskDataParams> read = WebAppServer.service(ITaskDataService.class).getActionData(action.getId());

        assertTrue(read.getModel().isEmpty());
        assertEquals(NVSErrorType.GET_FAILED, read.getResponse().getType());
    }
}
