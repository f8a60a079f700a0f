/*
 * Runs task definitions on named targets through the task execution service. One test runs a batch
 * with input and the other loads a task that takes no input. Results are kept per target under the
 * run's job id. The batch completes as a whole even though a target's own result can be a failure.
 */
package com.obviro.nvs.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.task.ITaskExecutionService;
import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.Map;

import org.junit.Test;

public class TaskExecutionServiceTest {

    @Test
    public void runsABatchTaskAndKeepsItsResultPerTarget() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Show version");
        ITaskExecutionService service = WebAppServer.service(ITaskExecutionService.class);

        LoadedTaskParams run = service.executeBatchTasksWithInput("EquipmentManager", null,
                definition.getHandle().getOID(), Lists.newArrayList("device-7", "device-8"), true);

        assertTrue(run.isExecuted());
        assertNotNull(WebAppServer.awaitMessage(definition.getName() + " has been completed."));
        // The results map is keyed by target OID, so two targets give two entries, each naming its
        // own target.
        Map<String, ActionExecResult> results = service.getExecutionResults(run.getJobID());
        assertEquals(2, results.size());
        assertEquals("device-8", results.get("device-8").getTargetOid());
        // Completion of the batch does not mean every target succeeded: the result for device-7 is
        // still a failure.
        assertFalse(results.get("device-7").isSuccess());
    }

    @Test
    public void loadsATaskWithoutInputByRunningItAndRefusesAnUnknownDefinition() throws Exception {
        TaskDefinition definition = TaskDefinitions.install("Refresh");
        ITaskExecutionService service = WebAppServer.service(ITaskExecutionService.class);

        // With false as the last argument a task without input is run straight away, which is why
        // loaded reports it executed.
        LoadedTaskParams loaded = service.loadTask("EquipmentManager", definition.getHandle().getOID(),
                Lists.newArrayList("device-8"), false);

        assertTrue(loaded.isExecuted());
        assertNotNull(WebAppServer.awaitMessage(definition.getName() + " has been completed."));
        // An OID that names no definition is refused at once with a TASK error, even with null
        // targets.
        LoadedTaskParams unknown = service.loadTask("EquipmentManager", "nothing", null, false);
        assertEquals(NVSErrorType.TASK, unknown.getResponse().getType());
    }
}
