/*
 * Exercises the monitor service against the running web app. Monitors are created through the
 * Monitors helper and then enabled or disabled as background jobs. Each call returns a token at
 * once, and the job's completion arrives later as a message whose payload id equals that token.
 * The portlet and equipment summaries are then read to see the effect. Other monitors may already
 * be counted, so the portlet count is compared with a baseline taken at the start, not with a
 * fixed total.
 */
package com.obviro.nvs.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.monitor.IMonitorService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.messaging.Message;
import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class MonitorServiceTest {

    /**
     * A missing "noData" key counts as zero, so the baseline can be read before any monitor is
     * polled.
     */
    private static int noData(Map<String, Integer> counts) {
        return counts.containsKey("noData") ? counts.get("noData") : 0;
    }

    @Test
    public void enablesAndDisablesMonitorsOnTheirEquipmentInTheBackground() throws Exception {
        IMonitorService service = WebAppServer.service(IMonitorService.class);
        String monitor = Monitors.save("EquipmentManager::enable-router", "ResponseTime", 100);
        // The baseline comes before enabling because monitors saved by other tests may already be
        // in the count.
        int before = noData(service.getPortletSummaryData());

        // Passing true enables the monitors. The call answers with a token while the work
        // continues as a job.
        ReturnParams started = service.enableMonitors(Lists.newArrayList(monitor), true);

        assertNotNull(started.getToken());
        Message complete = WebAppServer.awaitMessage("Enable Monitors is complete.");
        // Matching the payload id to the token ties this completion message to this job and not to
        // a job started by another test.
        assertEquals(started.getToken(), ((JobPayload) complete.getPayload()).getId());
        // the monitor's one target is now polled, and has no data yet
        Map<String, Integer> counts = service.getPortletSummaryData();
        assertEquals(before + 1, noData(counts));
        // A newly polled target with no data adds nothing to the "Avail" count, so it stays at
        // zero.
        assertEquals(Integer.valueOf(0), counts.get("Avail"));

        service.enableMonitors(Lists.newArrayList(monitor), false);
        assertNotNull(WebAppServer.awaitMessage("Disable Monitors is complete."));
        // Disabling the same monitor takes its target back out, so the count returns exactly to
        // the baseline.
        assertEquals(before, noData(service.getPortletSummaryData()));
    }

    @Test
    public void summarizesTheMonitorsOfAnEquipment() throws Exception {
        IMonitorService service = WebAppServer.service(IMonitorService.class);
        String equipment = "EquipmentManager::summary-router";
        List<String> monitors = Lists.newArrayList(Monitors.save(equipment, "ResponseTime", 100), Monitors.save(equipment, "Loss", 5));
        // The summary is read only after the enabling job has finished, found through its token.
        assertNotNull(WebAppServer.awaitJob(service.enableMonitors(monitors, true).getToken()));

        Set<String> summarized = new HashSet<String>();
        for (BeanEntity state : service.getMonitorSummaryData(equipment, true).getResults()) {
            summarized.add(state.getValue("PMMonitorEqState_MonitorOID"));
        }
        // Both sides are sets, so the order of the summary rows does not matter: each saved
        // monitor must appear and no other.
        assertEquals(new HashSet<String>(monitors), summarized);
    }

    @Test
    public void enablingOneMonitorAnswersAtOnceWithAToken() throws Exception {
        IMonitorService service = WebAppServer.service(IMonitorService.class);
        String monitor = Monitors.save("EquipmentManager::enable-one", "Loss", 5);

        // The single-monitor call also answers at once, with success and a token, and this test
        // does not wait for the job.
        ReturnParams started = service.enableMonitor(monitor, true);

        assertTrue(started.isSuccess());
        assertNotNull(started.getToken());
    }
}
