/*
 * Tests the task service. It lists definitions in full, by category, by entity and by vendor, runs
 * tasks at once or with input, saves scheduled tasks, deploys tasks and exports their WSDL, and
 * deletes definitions. Definitions come from TaskDefinitions.install with a name and, in some
 * tests, two further arguments whose values decide which listings include them. names reduces
 * listings to RC-TaskDef_Name so that tests compare by name. Background work is awaited through
 * messages, action tokens or JobLog.
 */
package com.obviro.nvs.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.core.jdbchelper.OWJDBCUtility;
import com.obviro.nvs.JobLog;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.equipment.ResourceServiceTest;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.inventory.equipmentgroup.IEquipmentGroupService;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupData;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupType;
import com.obviro.nvsi.inventory.job.model.JobNode;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.inventory.task.model.TaskParams;
import com.obviro.nvsi.inventory.task.model.TaskSchemaAttribute;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.redcell.inventory.task.Task;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TaskServiceTest {

    /**
     * Reads RC-TaskDef_Name from each entity in order; listings are checked by these names.
     */
    private static List<String> names(List<BeanEntity> entities) {
        List<String> names = new ArrayList<String>();
        for (BeanEntity entity : entities) {
            names.add(entity.getValue("RC-TaskDef_Name"));
        }
        return names;
    }

    @Test
    public void listsTheDefinitionsForManagedEquipmentButNotServiceStudioOnes() throws Exception {
        TaskDefinition listed = TaskDefinitions.install("Reboot");
        TaskDefinition studio = TaskDefinitions.install("Studio flow", "Maintenance", "Service Studio");

        // The listing must include the plainly installed definition and leave out the one
        // installed with Service Studio.
        ReturnParams result = WebAppServer.service(ITaskService.class).getTaskDefinitions(false, true);

        assertTrue(result.isSuccess());
        assertTrue(names(result.getResults()).contains(listed.getName()));
        assertFalse(names(result.getResults()).contains(studio.getName()));
    }

    @Test
    public void runsATaskInTheBackgroundAndTellsTheCallerWhenItCompletes() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Resync");
        ITaskService service = WebAppServer.service(ITaskService.class);

        TaskParams run = service.executeTask(definition.getHandle().getOID(), Lists.newArrayList("device-1"));

        assertTrue(run.isExecuted());
        assertNotNull(run.getJobID());
        assertNotNull(WebAppServer.awaitMessage(definition.getName() + " has been completed."));

        // A handle of the definition class with no stored object, and null targets, must come back
        // with a TASK response instead of a run.
        TaskParams unknown = service.executeTask("com.obviro.redcell.inventory.task.TaskDefinition::none", null);
        assertEquals(NVSErrorType.TASK, unknown.getResponse().getType());
    }

    @Test
    public void runsTheBuiltInEquipmentToResourceGroupWithTheGroupItsInputNames() throws Exception {
        IEquipmentGroupService groups = WebAppServer.service(IEquipmentGroupService.class);
        EquipmentGroupData group = groups.createStaticEquipmentGroup(new ArrayList<BeanEntity>()).getModel();
        group.setName("Core routers");
        assertTrue(groups.saveEquipmentGroup(group).isSuccess());
        String groupOid = null;
        // Scans the static groups for the one just saved by name; groupOid stays null if none
        // matches.
        for (BeanEntity saved : groups.getGroupEntitiesByType(EquipmentGroupType.STATIC, -1)) {
            groupOid = "Core routers".equals(saved.getValue("RC_EquipmentGroup_Name")) ? saved.getEntityID() : groupOid;
        }
        List<String> equipment = Lists.newArrayList(ResourceServiceTest.equipment("core-1"), ResourceServiceTest.equipment("core-2"));
        // The handle of a built-in definition: the TaskDefinition class name, "::", then its id.
        String addToGroup = TaskDefinition.class.getName() + "::AddEqToGrp.1";
        ITaskService service = WebAppServer.service(ITaskService.class);

        // The definition's input schema comes first; its first attribute is the resource group,
        // which must hold the group's OID before the run.
        TaskParams input = service.getSchemaAttributes(addToGroup);
        assertNull(input.getResponse());
        TaskSchemaAttribute resourceGroup = input.getAttributes().get(0);
        assertEquals("TASKDEF-1284413437703_Resource-Group", resourceGroup.getName());
        resourceGroup.setValue(groupOid);

        assertTrue(service.executeTasksWithInput("EquipmentManager", input, addToGroup, equipment).isExecuted());
        assertNotNull(WebAppServer.awaitMessage("Equipment To Resource Group has been completed."));
        // The group's equipment is compared as a set, so its order is not checked.
        assertEquals(Sets.newHashSet(equipment), Sets.newHashSet(groups.getEquipmentOidsForGroup(groupOid)));
    }

    @Test
    public void savesTheTaskForItsTargetsAndSchedulesItsGroup() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Backup config");
        // A new input with no attributes set, saved for two targets under a schedule an hour
        // ahead.
        TaskParams input = new TaskParams();
        input.setNew(true);
        ScheduleData schedule = new ScheduleData();
        schedule.setStartDate(new Date(System.currentTimeMillis() + 3600000L));

        TaskParams saved = WebAppServer.service(ITaskService.class).saveTasksWithInput("EquipmentManager", input,
                definition.getHandle().getOID(), Lists.newArrayList("device-1", "device-2"), schedule);

        assertTrue(saved.isSuccess());
        // Both targets go into exactly one Task of this definition, which holds their OIDs in the
        // given order.
        List<Task> tasks = BOMUtil.query(Task.class).where("TaskDefOID").eq(definition.getHandle().getOID())
                .results(OWBOMEJBOptimisticClient.getBOMClient());
        assertEquals(1, tasks.size());
        ITask57 task = (ITask57) tasks.get(0);
        assertEquals(Lists.newArrayList("device-1", "device-2"), task.getTargetOIDs());
        // The task's schedule item has the Redcell-RC:Task category, and its event XML contains
        // the task's group id.
        OWScheduleItemBean item = BOMUtil.result(OWBOMEJBOptimisticClient.getBOMClient(), OWScheduleItemBean.class,
                task.getScheduleOid());
        assertEquals("Redcell-RC:Task", item.getCategory());
        assertTrue(item.getEventXML().contains(task.getGroupID()));
    }

    @Test
    public void aDueTaskScheduleRunsTheTaskUnderAJobOfTheLog() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Scheduled resync");
        TaskParams input = new TaskParams();
        input.setNew(true);
        ScheduleData schedule = new ScheduleData();
        // A start of now makes the schedule due at once, so its run must show up in the job log as
        // a root job.
        schedule.setStartDate(new Date());

        assertTrue(WebAppServer.service(ITaskService.class).saveTasksWithInput("EquipmentManager", input,
                definition.getHandle().getOID(), Lists.newArrayList("device-1"), schedule).isSuccess());

        JobNode run = JobLog.awaitFinished(definition.getName());
        assertNotNull(run);
        assertTrue(run.isRootJob());
    }

    @Test
    public void exportsTheWsdlOnlyOnceTasksAreDeployed() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Web service action");
        ITaskService service = WebAppServer.service(ITaskService.class);
        // Before any task is deployed, export answers with WARN.
        assertEquals(NVSErrorType.WARN, service.exportWSDL().getResponse().getType());

        assertTrue(service.deployTasks(true, Lists.newArrayList(definition.getHandle().getOID())).isExecuted());
        ImportExportResult export = service.exportWSDL();
        // Export is retried up to 50 times, 100 ms apart (about 5 s), until deployment makes it
        // succeed.
        for (int i = 0; i < 50 && !export.isSuccess(); i++) {
            Thread.sleep(100);
            export = service.exportWSDL();
        }

        assertTrue(export.isSuccess());
        // The path of the export URL must be served by the test server with status 200.
        assertEquals(200, WebAppServer.get(new URL(export.getExportURL()).getFile()));
        // Deploying with false and no definitions yields NORESULTS.
        assertEquals(NVSErrorType.NORESULTS, service.deployTasks(false, null).getResponse().getType());
    }

    @Test
    public void deletesDefinitionsSoThatTheyAreNoLongerListed() throws Exception {
        TaskDefinition first = TaskDefinitions.install("Old check");
        TaskDefinition second = TaskDefinitions.install("Old report");
        ITaskService service = WebAppServer.service(ITaskService.class);

        ReturnParams deleted = service.deleteTasks(Lists.newArrayList(first.getHandle().getOID(), second.getHandle().getOID()));

        // The deletion's outcome arrives by token; a null error means both definitions were
        // deleted.
        assertNull(WebAppServer.awaitAction(deleted.getToken()).getError());
        List<String> listed = names(service.getTaskDefinitions(false, true).getResults());
        assertFalse(listed.contains(first.getName()));
        assertFalse(listed.contains(second.getName()));
    }

    @Test
    public void sortsDefinitionsIntoCategoriesAndLeavesExcludedFamiliesOut() throws Exception {
        // A first listing, so that the definitions below are made after one.
        WebAppServer.service(ITaskService.class).getTaskDefinitionsByCategory();
        TaskDefinition compsys = TaskDefinitions.install("Computer System inventory");
        TaskDefinition common = TaskDefinitions.install("Ping");
        // A definition of the Heartbeat family must be left out of common, while the other two
        // land in their categories.
        TaskDefinition heartbeat = TaskDefinitions.install("Heartbeat", "Heartbeat", "Java");

        Map<String, List<BeanEntity>> categories = WebAppServer.service(ITaskService.class).getTaskDefinitionsByCategory();

        assertTrue(names(categories.get("compsys")).contains(compsys.getName()));
        assertTrue(names(categories.get("common")).contains(common.getName()));
        assertFalse(names(categories.get("common")).contains(heartbeat.getName()));
    }

    @Test
    public void reportsTheDefinitionsOfEquipmentThatIsNotThere() throws Exception {
        ReturnParams result = WebAppServer.service(ITaskService.class).getTaskDefinitionsByEntity("no-such-equipment");

        // Unknown equipment is reported with a BOM error, not an empty listing.
        assertEquals(NVSErrorType.BOM, result.getResponse().getType());
    }

    @Test
    public void listsTheDefinitionsOfAVendorWhoseNameIsMappedToItsFamily() throws Exception {
        // A vendor of the host's database (its vendor table has no other writer here).
        try (Connection connection = OWJDBCUtility.getConnection();
                PreparedStatement statement = connection.prepareStatement("INSERT INTO rcvendor (ow_vendorid) VALUES (?)")) {
            // Stores the vendor "Red Hat", while the definition is installed for the family "Red
            // Hat Linux". Listing by the vendor must still find it, so the vendor's name is mapped
            // to the family.
            statement.setString(1, "Red Hat");
            statement.executeUpdate();
        }
        TaskDefinition redHat = TaskDefinitions.install("Patch", "Red Hat Linux", "Java");

        ReturnParams result = WebAppServer.service(ITaskService.class).getTaskDefinitionsByVendor("Red Hat", null);

        assertTrue(result.isSuccess());
        assertTrue(names(result.getResults()).contains(redHat.getName()));
    }
}
