/*
 * Tests two NFV inventory services against beans committed straight through the BOM client:
 * lifecycle tasks looked up by descriptor oid and event type, and the capacity metrics of a VIM.
 * Each test commits its beans first and then fetches the service from WebAppServer, so the service
 * reads what the commit stored. The assertions also fix the miss cases: null for an event type
 * with no task, a failed result for hypervisors, and an ERROR response for an unknown VIM oid.
 */
package com.obviro.nvs.inventory.nfv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.junit.Assert.assertNull;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.nfv.record.inventory.VimBean;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.nfv.INfvTaskDataService;
import com.obviro.nvsi.inventory.nfv.IVimSnapinDataService;
import com.obviro.nvsi.inventory.nfv.NfvLifecycleEventType;
import com.obviro.nvsi.inventory.nfv.NfvLifecycleTask;
import com.obviro.nvsi.inventory.nfv.VimMetricParams;
import com.obviro.rest.nfv.api.lifecycle.LifecycleEventType;
import com.obviro.rest.nfv.api.lifecycle.LifecycleTask;
import com.obviro.transport.error.NVSErrorType;

import java.util.List;

import org.junit.Test;

public class NfvServicesTest {

    /**
     * Derives the description, uuid and task definition from name, so "repair" gives "Runs
     * repair", "repair-uuid" and "taskdef-repair"; the remaining arguments are the same for every
     * task.
     */
    private static LifecycleTask task(String descriptor, String name, LifecycleEventType eventType) {
        return new LifecycleTask(descriptor, name, "Runs " + name, name + "-uuid", "openstack", eventType, true, "schema-1", "taskdef-" + name);
    }

    @Test
    public void givesTheLifecycleTasksOfADescriptor() throws Exception {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        bom.commitObject(task("vnfd-1", "deploy", LifecycleEventType.INSTANTIATE));
        bom.commitObject(task("vnfd-1", "repair", LifecycleEventType.HEAL));
        bom.commitObject(task("vnfd-2", "remove", LifecycleEventType.TERMINATE));
        INfvTaskDataService tasks = WebAppServer.service(INfvTaskDataService.class);

        // Only the two tasks committed under "vnfd-1" count and the "vnfd-2" task is left out,
        // which is why 2 is expected and not 3.
        List<NfvLifecycleTask> supported = tasks.getSupportedLifecycleTasks("vnfd-1");

        assertEquals(2, supported.size());
        NfvLifecycleTask repair = tasks.getSupportedLifecycleTask("vnfd-1", NfvLifecycleEventType.HEAL);
        assertEquals("repair", repair.getName());
        assertEquals(NfvLifecycleEventType.HEAL, repair.getEventType());
        assertEquals("vnfd-1", repair.getDescriptorOid());
        // No task was committed for SCALE on this descriptor, so the lookup gives null rather than
        // an error.
        assertNull(tasks.getSupportedLifecycleTask("vnfd-1", NfvLifecycleEventType.SCALE));
    }

    @Test
    public void givesTheMetricsAndInventoryOfAVim() throws Exception {
        // The metrics must come back from this bean unchanged: the assertions below expect 600, 16
        // and 256, three of the values given here.
        VimBean cloud = new VimBean("cloud-1", 1000, 400, 600, 0, 64, 16, 48, 0, 256, 128, 128, 0);
        Factory.getInstance(IOWBOMClient.class).commitObject(cloud);
        IVimSnapinDataService vims = WebAppServer.service(IVimSnapinDataService.class);

        // The VIM is addressed by the oid of the committed bean's handle, so the commit has to run
        // before this call.
        VimMetricParams metrics = vims.getVimMetrics(cloud.getHandle().getOID());

        assertEquals(600, metrics.getDiskFree(), 0);
        assertEquals(16, metrics.getCpuUsed(), 0);
        assertEquals(256, metrics.getMemoryTotal(), 0);
        // No hypervisor of the cloud was discovered here.
        assertFalse(vims.getVimHypervisors(cloud.getHandle().getOID()).isSuccess());
        // An oid that names no VIM gives a result whose response type is ERROR, not an exception.
        assertEquals(NVSErrorType.ERROR, vims.getVimVduReservations("no-such-vim").getResponse().getType());
    }
}
