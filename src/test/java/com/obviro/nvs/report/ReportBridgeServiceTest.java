/*
 * Drives the report bridge service against the running web app server, with no mocks. It saves a
 * report and starts it with executeReport, which hands back only a token. It then waits on that
 * token through WebAppServer.awaitJob and picks up the "ready" message that carries the PDF file
 * name. It fetches that file through the resource servlet, runs the report again to check its run
 * history, and finally checks how report and template names are validated. The first test counts
 * on its report being the first one saved in this server, since it addresses it as id 1.
 */
package com.obviro.nvs.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obviro.netview.messaging.payload.PDFPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.report.IReportBridgeService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.reports.api.model.ReportDTO;
import com.obviro.reports.api.model.TemplateDTO;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ReportBridgeServiceTest {

    /**
     * Property key under which a history bean holds the run's date; each run must give back a Date
     * for it.
     */
    private static final String RUNDATE = "com.obviro.reports.impl.model.HistoryEntity_rundate";

    /** The OID of the report with this id. */
    private static String oid(long id) {
        // Builds the entity OID as the entity class name, "::" and the id; for example, oid(1)
        // gives "com.obviro.reports.impl.model.ReportEntity::1".
        return "com.obviro.reports.impl.model.ReportEntity::" + id;
    }

    @Test
    public void runsAReportInTheBackgroundHandsBackItsFileAndKeepsItsRuns() throws Exception {
        IReportBridgeService service = WebAppServer.service(IReportBridgeService.class);
        ReportDTO report = new ReportDTO();
        report.setName("WeeklyInventory");
        assertTrue(service.saveReportDTO(report).isSuccess());
        // the first report saved in this server gets id 1
        assertEquals("WeeklyInventory", service.getReportDTOForEdit(oid(1)).getModel().getName());
        // a report that has not run has no history yet
        assertEquals(NVSErrorType.NORESULTS, service.getReportHistorySummary(oid(1)).getResponse().getType());

        // The report runs in the background; only the token comes back here, and success or
        // failure is known once awaitJob returns for it.
        ReturnParams started = service.executeReport(oid(1));

        assertTrue(WebAppServer.awaitJob(started.getToken()).isSuccess());
        // The ready message is found by its exact text, and its payload holds the generated file
        // name, not the bytes of the file.
        PDFPayload ready = (PDFPayload) WebAppServer.awaitMessage("Report is now ready for viewing.").getPayload();
        // The file name is the report name, an underscore and a suffix, ending in ".pdf"; the name
        // is also the assertion message, so a failure shows it.
        assertTrue(ready.getUrl(), ready.getUrl().startsWith("WeeklyInventory_") && ready.getUrl().endsWith(".pdf"));
        // The bare file name from the payload is appended to the resource servlet's exportFile
        // path to download it.
        try (InputStream in = new URL(WebAppServer.base() + "/netview/Resource/exportFile/" + ready.getUrl()).openStream()) {
            // ISO-8859-1 maps each byte to exactly one char, so binary PDF bytes survive the
            // conversion and the header and name checks can work on a String.
            String pdf = IOUtils.toString(in, StandardCharsets.ISO_8859_1);
            assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(WeeklyInventory)"));
        }

        // each run is kept in the report's history, and a run leads back to its report
        assertTrue(WebAppServer.awaitJob(service.executeReport(oid(1)).getToken()).isSuccess());
        // After the two successful runs above, the history holds exactly two entries.
        List<BeanEntity> runs = service.getReportHistorySummary(oid(1)).getResults();
        assertEquals(2, runs.size());
        for (BeanEntity run : runs) {
            assertTrue(run.getTypedValue(RUNDATE) instanceof Date);
            // The entity id of a history entry is accepted by getReportDTOForEdit and resolves to
            // the report that was run.
            assertEquals("WeeklyInventory", service.getReportDTOForEdit(run.getEntityID()).getModel().getName());
        }

        // a report that does not exist fails its job
        assertFalse(WebAppServer.awaitJob(service.executeReport(oid(99)).getToken()).isSuccess());
    }

    @Test
    public void checksReportAndTemplateNames() throws Exception {
        IReportBridgeService service = WebAppServer.service(IReportBridgeService.class);
        TemplateDTO template = new TemplateDTO();
        template.setName("Uptime");
        // The server-assigned id is kept so that the template can be excluded from its own name
        // check below.
        Long id = service.saveReportTemplateDTO(template).getModel().getId();

        assertEquals(ValidationResultType.ERROR, service.isTemplateNameInUse("Uptime", null).getResult());
        // a template keeps its own name
        assertEquals(ValidationResultType.SUCCESS, service.isTemplateNameInUse("Uptime", id).getResult());
        // An empty name is refused just as a taken name is.
        assertEquals(ValidationResultType.ERROR, service.isTemplateNameInUse("", null).getResult());
        // The same name passes as a report name when the third argument is "RPReport", but is
        // refused below when that argument is null.
        assertEquals(ValidationResultType.SUCCESS, service.isReportNameInUse("Uptime", null, "RPReport").getResult());
        assertEquals(ValidationResultType.ERROR, service.isReportNameInUse("Uptime", null, null).getResult());
    }
}
