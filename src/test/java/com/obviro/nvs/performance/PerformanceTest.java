/*
 * Checks the performance service against a monitor saved by the Monitors helper. Metric
 * definitions come from the monitor's polled attribute and carry its threshold interval. Metrics
 * and data are answered for each equipment asked, even when they are empty. A CSV export runs as a
 * background job, and the file it produces is then downloaded over HTTP from the running server.
 */
package com.obviro.nvs.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.broadscope.pmi.dashboard.APMThresholdInfo;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.netview.messaging.payload.PDFPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.monitor.Monitors;
import com.obviro.nvsi.performance.APMMetricInfo;
import com.obviro.nvsi.performance.CSVExportParams;
import com.obviro.nvsi.performance.IPerformance;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.messaging.Message;
import com.google.common.collect.Lists;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class PerformanceTest {

    @Test
    public void equipmentMetricsAreTheAttributesOfItsMonitorsWithTheirThresholds() throws Exception {
        // A random equipment name means only this test's monitor is bound to it, so exactly one
        // metric is expected.
        String equipment = "EquipmentManager::perf-" + UUID.randomUUID();
        String monitor = Monitors.save(equipment, "ResponseTime", 250);
        IPerformance performance = WebAppServer.service(IPerformance.class);

        List<APMMetricInfo> metrics = performance.getEquipmentMetricDefinitions(Lists.newArrayList(equipment));

        assertEquals(1, metrics.size());
        APMMetricInfo metric = metrics.get(0);
        assertEquals("ResponseTime", metric.getAttributeName());
        // The metric's attribute id starts with the monitor OID followed by "~".
        assertTrue(metric.getAttributeID().startsWith(monitor + "~"));
        assertNotNull(metric.getMonitorName());
        APMThresholdInfo high = metric.getThresholdIntervals().get(0);
        assertEquals("High", high.getIntervalName());
        // The interval's value is the threshold the monitor was saved with, 250.
        assertEquals(250, high.getValue(), 0);
        // The colour set as 0xFF0000 in the helper comes back as the string "#FF0000".
        assertEquals("#FF0000", high.getColor());
        assertEquals(monitor, performance.getMonitors(Lists.newArrayList(equipment)).get(0).getMonitorOID());
        // no pollers run, so there is no data, only the empty answer
        assertTrue(performance.getDataforEquipment(Lists.newArrayList(equipment)).get(equipment).getDataMap().isEmpty());
        // An equipment with no monitors gives an empty list, not null.
        assertTrue(performance.getEquipmentMetricDefinitions(Lists.newArrayList("EquipmentManager::none")).isEmpty());
    }

    @Test
    public void equipmentMetricsAnswerForEachEquipmentAsked() throws Exception {
        String equipment = "EquipmentManager::perf-" + UUID.randomUUID();

        // Even an equipment with no monitors appears as a key in the results.
        Map<String, ?> results = WebAppServer.service(IPerformance.class)
                .getEquipmentMetrics(Lists.newArrayList(equipment), false).getResults();

        assertTrue(results.containsKey(equipment));
    }

    @Test
    public void exportsACsvInTheBackgroundThatIsFetchedBack() throws Exception {
        Map<String, String> labels = new LinkedHashMap<String, String>();
        labels.put("cpu", "CPU");
        Map<String, Serializable> row = new LinkedHashMap<String, Serializable>();
        row.put("cpu", 42.5);
        Map<Date, Map<String, Serializable>> data = new LinkedHashMap<Date, Map<String, Serializable>>();
        // A single row at Date(0) whose "cpu" column holds 42.5. The label map names that column
        // "CPU".
        data.put(new Date(0), row);
        CSVExportParams export = new CSVExportParams();
        export.setLabelMap(labels);
        export.setDataMap(data);
        export.setTarget("router-1");
        // A random suffix gives each run its own title and therefore its own export file name.
        String title = "CPU (%) Load " + UUID.randomUUID().toString().substring(0, 8);

        SimpleModelParams<String> started = WebAppServer.service(IPerformance.class).createPerformanceCSV(export, title);

        assertNotNull(started.getToken());
        // The first awaited message ties to this job through its id. The second carries the file
        // name in a PDFPayload.
        Message complete = WebAppServer.awaitMessage("PM_EXPORT_CSV 12");
        assertEquals(started.getToken(), ((JobPayload) complete.getPayload()).getId());
        String file = ((PDFPayload) WebAppServer.awaitMessage("PM_EXPORT_CSV 14").getPayload()).getUrl();
        // the title without its brackets and '%' names the file: "CPU (%) Load x" gives "CPU__Load_x"
        assertEquals(title.replace("(%)", "").replace(' ', '_') + ".csv", file);
        // The file name from the message is appended to the server's exportFile path and read as
        // UTF-8.
        try (InputStream in = new URL(WebAppServer.base() + "/netview/Resource/exportFile/" + file).openStream()) {
            String csv = IOUtils.toString(in, StandardCharsets.UTF_8);
            // The CSV opens with the title and then the target entity, each as a quoted pair.
            assertTrue(csv, csv.startsWith("\"Title:\",\"" + title + "\"\n\"Target Entity:\",\"router-1\"\n"));
            // The single data row is counted. The header row that follows uses the label "CPU"
            // rather than the key "cpu".
            assertTrue(csv, csv.contains("\"Total Rows:\",\"1\"\n\"Date\",\"CPU\"\n"));
            // Only the value cell of the last row is checked, so the date format is not pinned
            // down.
            assertTrue(csv, csv.endsWith(",\"42.5\"\n"));
        }
    }
}
