/*
 * Drives the schedule service with real task definitions and schedules. Actions are made through
 * scheduledAction, which saves task data with a schedule and reads the action back. Tests then run
 * schedules on request, or wait for due ones by polling the execution count. Backup and restore
 * schedules are found through a BOM query on their category, because the calls that create them do
 * not return their OIDs. Deletion also runs in the background and is polled until the schedule is
 * gone.
 */
package com.obviro.nvs.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.ddi.configure.model.BackupData;
import com.obviro.ddi.configure.model.BackupTarget;
import com.obviro.ddi.configure.model.RestoreData;
import com.obviro.ddi.configure.model.RestoreTarget;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.task.TaskDefinitions;
import com.obviro.nvsi.inventory.task.ITaskDataService;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.inventory.task.model.TaskDataParams;
import com.obviro.nvsi.netrestore.IBackupService;
import com.obviro.nvsi.netrestore.IRestoreService;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.schedule.model.ScheduleParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ScheduleServiceTest {

    /** An action of a new definition on one target, scheduled to start at the given time. */
    private static ActionDataDTO scheduledAction(TaskDefinition definition, long start) throws Exception {
        // The task data is keyed by the definition OID and targets a single device.
        TaskDataParams params = new TaskDataParams(definition.getHandle().getOID());
        params.setTargets(Lists.newArrayList("device-1"));
        ScheduleData schedule = new ScheduleData();
        schedule.setStartDate(new Date(start));
        params.setScheduleModel(schedule);
        assertTrue(WebAppServer.service(ITaskDataService.class).saveActionData(params).isSuccess());
        // Reads the saved action back by definition OID and takes the first one, which carries the
        // schedule id and action id used below.
        return WebAppServer.service(ITaskService.class).getActionData(definition.getHandle().getOID()).getModel().get(0);
    }

    @Test
    public void listsTheTypesOfTheBoundExecutors() throws Exception {
        // getScheduleTypes maps each schedule type id to its display label.
        assertEquals("Action", WebAppServer.service(IScheduleService.class).getScheduleTypes().get("RC-TaskDataScheduleType"));
        assertEquals("Action Group", WebAppServer.service(IScheduleService.class).getScheduleTypes().get("RC-ActionGroupScheduleType"));
    }

    @Test
    public void runsAScheduleOnRequestThroughItsExecutor() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Audit config");
        // The start is set one hour ahead (3600000 ms), so the schedule does not fire on its own
        // while the test runs it on request.
        ActionDataDTO action = scheduledAction(definition, System.currentTimeMillis() + 3600000L);
        IScheduleService service = WebAppServer.service(IScheduleService.class);

        // Reading the schedule back gives its type id, and its model is the id of the action it
        // runs.
        ScheduleParams<Serializable> read = service.getScheduleData(action.getScheduleId());
        assertEquals("RC-TaskDataScheduleType", read.getId());
        assertEquals(action.getId(), read.getModel());

        assertNotNull(service.executeSchedules(Lists.newArrayList(action.getScheduleId())).getToken());
        // A run on request is confirmed by the completion message, which is the definition name
        // followed by " has been completed.".
        assertNotNull(WebAppServer.awaitMessage(definition.getName() + " has been completed."));
    }

    @Test
    public void aDueScheduleRunsItsExecutor() throws Exception {
        ActionDataDTO action = scheduledAction(TaskDefinitions.install("Nightly poll"), System.currentTimeMillis() + 3600000L);
        IScheduleService service = WebAppServer.service(IScheduleService.class);

        // A ScheduleData with no start date set is saved for the action, and the test then expects
        // it to run by itself.
        ModificationParams created = service.saveScheduleData("RC-TaskDataScheduleType", new ScheduleData(), action.getId());

        assertTrue(created.isSuccess());
        // Polls every 100 ms for up to 100 rounds (about 10 s) and stops at the first run counted;
        // exactly one run is expected.
        int runs = 0;
        for (int i = 0; i < 100 && runs == 0; i++) {
            Thread.sleep(100);
            runs = service.getScheduleData(created.getEntityId()).getScheduleModel().getExecutionCount();
        }
        assertEquals(1, runs);
    }

    @Test
    public void refusesToSaveAScheduleWhoseDescriptionCannotBeBuilt() throws Exception {
        // The third argument "not-a-number" is not a usable action id, so the description cannot
        // be built and the save reports SAVE_FAILED.
        ModificationParams created = WebAppServer.service(IScheduleService.class).saveScheduleData(
                "RC-TaskDataScheduleType", new ScheduleData(), "not-a-number");

        assertEquals(NVSErrorType.SAVE_FAILED, created.getResponse().getType());
    }

    @Test
    public void savesAScheduleOfAnUnknownActionWithADefaultDescription() throws Exception {
        IScheduleService service = WebAppServer.service(IScheduleService.class);
        ScheduleData schedule = new ScheduleData();
        schedule.setStartDate(new Date(System.currentTimeMillis() + 3600000L));

        // -42 names no action, yet the save succeeds and the description falls back to "Task Data
        // (" plus the id plus ")".
        ModificationParams created = service.saveScheduleData("RC-TaskDataScheduleType", schedule, -42L);

        assertTrue(created.isSuccess());
        assertEquals("Task Data (-42)", service.getScheduleData(created.getEntityId()).getScheduleModel().getDescription());
    }

    @Test
    public void backupAndRestoreSchedulesReadBackWithTheirDescriptionAndRunWhenDue() throws Exception {
        BackupData backup = new BackupData();
        backup.setTargets(Lists.newArrayList(new BackupTarget("device-1"), new BackupTarget("device-2")));
        backup.setUserLabelID("null;Weekly");
        RestoreData restore = new RestoreData();
        restore.setTargets(Lists.newArrayList(new RestoreTarget()));
        assertTrue(WebAppServer.service(IBackupService.class).scheduleBackup(backup, new ScheduleData()).isSuccess());
        assertTrue(WebAppServer.service(IRestoreService.class).scheduleRestore(restore, new ScheduleData()).isSuccess());
        IScheduleService service = WebAppServer.service(IScheduleService.class);

        // Expected descriptions per schedule category; the word agrees with the count, so two
        // targets read "2 targets" and one reads "1 target".
        String[][] expected = { { "NetrestoreBackup", "Backup of 2 targets" }, { "NetrestoreRestore", "Restore of 1 target" } };
        for (String[] type : expected) {
            // The schedule item is found by its Category through the BOM client; the first match
            // is taken.
            List<OWScheduleItemBean> items = BOMUtil.query(OWScheduleItemBean.class).where("Category").eq(type[0])
                    .results(OWBOMEJBOptimisticClient.getBOMClient());
            OWScheduleItemBean item = items.get(0);
            ScheduleData read = service.getScheduleData(item.getHandle().getOID()).getScheduleModel();
            assertEquals(type[1], read.getDescription());
            // The same 10-second poll as above, waiting for the due schedule to run once.
            for (int i = 0; i < 100 && read.getExecutionCount() == 0; i++) {
                Thread.sleep(100);
                read = service.getScheduleData(item.getHandle().getOID()).getScheduleModel();
            }
            assertEquals(1, read.getExecutionCount());
        }
        assertEquals("Restore", service.getScheduleTypes().get("NetrestoreRestore"));
    }

    @Test
    public void deletesSchedulesWithTheirActionsAndRefusesAnEmptyList() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Purge logs");
        ActionDataDTO action = scheduledAction(definition, System.currentTimeMillis() + 3600000L);
        IScheduleService service = WebAppServer.service(IScheduleService.class);

        // Deletion runs in the background; only a token is returned.
        assertNotNull(service.deleteSchedule(Lists.newArrayList(action.getScheduleId())).getToken());
        ScheduleParams<Serializable> read = service.getScheduleData(action.getScheduleId());
        // Polls every 100 ms for up to 50 rounds (about 5 s) until getScheduleData returns null.
        for (int i = 0; i < 50 && read != null; i++) {
            Thread.sleep(100);
            read = service.getScheduleData(action.getScheduleId());
        }

        assertNull(read);
        // Deleting the schedule also removes the action that it ran.
        assertTrue(WebAppServer.service(ITaskService.class).getActionData(definition.getHandle().getOID()).getModel().isEmpty());
        // An empty list is refused with an ERROR response instead of a job.
        assertEquals(NVSErrorType.ERROR, service.deleteSchedule(Lists.<String>newArrayList()).getResponse().getType());
    }
}
