/*
 * Integration tests that call ITrafficService on a running WebAppServer. They cover report
 * queries, CSV and PDF exports, saved traffic views and retention settings. An export call returns
 * a token at once. The test then waits for server messages, checks that the job id in the first
 * one equals the token, and downloads the exported file from the URL carried by a later message.
 * The helpers build fresh one-hour ranges, top-10 application contexts and objects with a single
 * Bytes total, so tests can change them without affecting each other.
 */
package com.obviro.nvs.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.netflow.api.model.TAContextDTO;
import com.obviro.netflow.api.model.TAFlowDTO;
import com.obviro.netflow.api.model.TAObjectDTO;
import com.obviro.netflow.api.model.TAResultDTO;
import com.obviro.netflow.api.model.TATotalDTO;
import com.obviro.netflow.api.model.TAViewConfigDTO;
import com.obviro.netflow.api.model.TAViewDTO;
import com.obviro.netflow.business.TACalculationType;
import com.obviro.netflow.business.TADirection;
import com.obviro.netflow.business.TARollupType;
import com.obviro.netflow.business.TASummaryType;
import com.obviro.netflow.business.TimeRange;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.netview.messaging.payload.PDFPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.job.IJobService;
import com.obviro.nvsi.traffic.ITrafficDefs;
import com.obviro.nvsi.traffic.ITrafficService;
import com.obviro.nvsi.traffic.model.TARetentionDTO;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.Message;
import com.google.common.collect.Lists;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class TrafficServiceTest {

    /**
     * Sets the end to now and the start 3,600,000 ms (one hour) earlier. The end must be set first
     * because the start is computed from it.
     */
    private static TimeRange lastHour() {
        TimeRange range = new TimeRange();
        range.setEnd(new Date());
        range.setStart(new Date(range.getEnd().getTime() - 3600000L));
        return range;
    }

    /**
     * Returns a new context on each call, so tests that change the limit type or direction don't
     * leak into other tests. The "Top" limit with a value of 10 is what the CSV title check
     * expects as "Top 10 Applications".
     */
    private static TAContextDTO topApplications() {
        TAContextDTO context = new TAContextDTO();
        context.setSummaryType(TASummaryType.Application);
        context.setLimitType("Top");
        context.setLimit(10);
        context.setTimeRange(lastHour());
        return context;
    }

    /**
     * Gives the object exactly one total, named "Bytes". The CSV checks expect its double value to
     * be printed with a decimal, such as 1200.0.
     */
    private static TAObjectDTO application(String name, double bytes) {
        TATotalDTO total = new TATotalDTO();
        total.setAttributeName("Bytes");
        total.setValue(bytes);
        TAObjectDTO object = new TAObjectDTO();
        object.setDisplayName(name);
        object.setTotals(Lists.newArrayList(total));
        return object;
    }

    /**
     * Reads the exported file through the server's export resource path. ISO-8859-1 maps each byte
     * to exactly one char, so a binary PDF body can still be searched as text. The
     * try-with-resources block closes the stream.
     */
    private static String fetch(String file) throws Exception {
        try (InputStream in = new URL(WebAppServer.base() + "/netview/Resource/exportFile/" + file).openStream()) {
            return IOUtils.toString(in, StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void reportsTheFlowsOfASummary() throws Exception {
        TAResultDTO report = WebAppServer.service(ITrafficService.class).getReport(TASummaryType.Endpoint, null,
                ITrafficDefs.TARptType.TOP_10, "TotalPackets", lastHour(), TACalculationType.REPORTED,
                TARollupType.OneMinute, TADirection.BOTH, true);

        // The columns come back in this fixed order, with TotalPackets last, even though
        // TotalPackets was the attribute requested.
        assertEquals(Lists.newArrayList("PacketsIn", "PacketsOut", "TotalPackets"), report.getColumns());
        // no flow collector runs, so no flows are found
        assertTrue(report.getObjectList().isEmpty());
    }

    @Test
    public void exportsTheFlowsAsCsvThatIsFetchedBack() throws Exception {
        // Two objects with different byte totals, so each one's row can be found separately in the
        // exported CSV.
        TAResultDTO model = new TAResultDTO();
        model.setObjectList(Lists.newArrayList(application("http", 1200.0), application("ssh", 300.0)));

        SimpleModelParams<String> started = WebAppServer.service(ITrafficService.class).createCSV(model,
                topApplications(), "Last hour", "Bytes");

        // The first message awaited carries a JobPayload. Comparing its id with the returned token
        // ties the message to this export and not to another job.
        Message complete = WebAppServer.awaitMessage("TA_REPORT_CSV 12");
        assertEquals(started.getToken(), ((JobPayload) complete.getPayload()).getId());
        // The next message carries a PDFPayload even for a CSV export. Its URL is the file name
        // that fetch appends to the export path.
        String file = ((PDFPayload) WebAppServer.awaitMessage("TA_REPORT_CSV 14").getPayload()).getUrl();
        String csv = fetch(file);
        // The title is built from the context and the "Last hour" label. The header row comes from
        // the "Bytes" attribute passed to createCSV. Lines end with a bare \n.
        assertTrue(csv, csv.startsWith("Traffic Flow Data for Top 10 Applications (Aggregate) Last hour\nName,Bytes\n"));
        assertTrue(csv, csv.contains("http,1200.0\n") && csv.contains("ssh,300.0\n"));
        // The job log keeps the status message that the export wrote at its start.
        assertEquals("TA_REPORT_CSV 1", WebAppServer.service(IJobService.class).getJob(started.getToken()).getJob()
                .getMessages().get(0).getMsgText());
    }

    @Test
    public void exportsConversationFlowsWithWholeTotalsAndQuotesNamesWithCommas() throws Exception {
        // The total is given as the whole number 500L, yet the expected CSV row prints it as
        // 500.0.
        TATotalDTO total = new TATotalDTO();
        total.setAttributeName("Bytes");
        total.setValue(500L);
        TAFlowDTO flow = new TAFlowDTO();
        flow.setDisplayName("web, mail");
        flow.setTimeBucket(0L);
        flow.setTotals(Lists.newArrayList(total));
        // The flow hangs under a conversation object. The asserted row is the flow's own name and
        // total, so flows are written as rows of their own.
        TAObjectDTO conversation = application("conversation", 500.0);
        conversation.setFlows(Lists.newArrayList(flow));
        TAResultDTO model = new TAResultDTO();
        model.setObjectList(Lists.newArrayList(conversation));

        SimpleModelParams<String> started = WebAppServer.service(ITrafficService.class).createCSV(model,
                topApplications(), "Last hour", "Bytes");

        // Waits for the job to finish successfully before looking for the file message, so the
        // file is complete when it is fetched.
        assertTrue(WebAppServer.awaitJob(started.getToken()).isSuccess());
        String csv = fetch(((PDFPayload) WebAppServer.awaitMessage("TA_REPORT_CSV 14").getPayload()).getUrl());
        // The leading \n makes sure the quoted name starts its own row. The quotes are required
        // because the name contains a comma, which would otherwise split the field.
        assertTrue(csv, csv.contains("\n\"web, mail\",500.0\n"));
    }

    @Test
    public void keepsEachCsvExportInItsOwnFile() throws Exception {
        ITrafficService traffic = WebAppServer.service(ITrafficService.class);
        List<String> files = Lists.newArrayList();
        // Each export's file message is awaited before the next export starts, so the URLs
        // collected in files stay in the same order as the applications: http first, ssh second.
        for (TAObjectDTO application : Lists.newArrayList(application("http", 1200.0), application("ssh", 300.0))) {
            TAResultDTO model = new TAResultDTO();
            model.setObjectList(Lists.newArrayList(application));
            traffic.createCSV(model, topApplications(), "Last hour", "Bytes");
            files.add(((PDFPayload) WebAppServer.awaitMessage("TA_REPORT_CSV 14").getPayload()).getUrl());
        }

        // If both exports wrote to one file, the first file would hold ssh's row and this check
        // would fail.
        assertTrue(fetch(files.get(0)).contains("http,1200.0\n"));
        assertTrue(fetch(files.get(1)).contains("ssh,300.0\n"));
    }

    @Test
    public void exportsTheFlowsAsPdfThatIsFetchedBack() throws Exception {
        SimpleModelParams<String> started = WebAppServer.service(ITrafficService.class).createPDF(
                ITrafficDefs.TAChartType.PIE, topApplications(), Lists.newArrayList(application("http", 1200.0)), null);

        Message complete = WebAppServer.awaitMessage("TA_REPORT_PDF 12");
        assertEquals(started.getToken(), ((JobPayload) complete.getPayload()).getId());
        String pdf = fetch(((PDFPayload) WebAppServer.awaitMessage("TA_REPORT_PDF 14").getPayload()).getUrl());
        // Checks the PDF version header, the application name as a PDF string literal, and the
        // end-of-file marker. Trailing whitespace is trimmed first.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.contains("(http)") && pdf.trim().endsWith("%%EOF"));
    }

    @Test
    public void refusesAPdfOfAnUnknownLimitType() throws Exception {
        TAContextDTO context = topApplications();
        // "Most" is not one of the limit types, so createPDF rejects the request before starting a
        // job.
        context.setLimitType("Most");

        SimpleModelParams<String> started = WebAppServer.service(ITrafficService.class).createPDF(
                ITrafficDefs.TAChartType.BAR, context, Lists.newArrayList(application("http", 1.0)), null);

        // The rejection arrives as a TASK error in the response, and no token is given because no
        // job exists.
        assertEquals(NVSErrorType.TASK, started.getResponse().getType());
        assertEquals(null, started.getToken());
    }

    /** The OIDs of the saved traffic views of that name. */
    private static List<String> views(String name) throws Exception {
        // Scans every TAContextView entity and matches on the view name attribute. Calling equals
        // on the argument keeps entities without a name from throwing.
        List<String> oids = Lists.newArrayList();
        for (BeanEntity entity : WebAppServer.service(IDSIService.class).getEntitiesFromType(-1, "TAContextView").getResults()) {
            if (name.equals(entity.getValue("com.obviro.netflow.persistence.TAContextView_ViewName"))) {
                oids.add(entity.getEntityID());
            }
        }
        return oids;
    }

    @Test
    public void aSavedViewIsReadBackWithItsContextAndSavedAgainByName() throws Exception {
        ITrafficService service = WebAppServer.service(ITrafficService.class);
        TAViewConfigDTO view = new TAViewConfigDTO();
        // The random suffix stops views saved by earlier runs from matching this name.
        view.setViewName("Top applications " + UUID.randomUUID());
        view.setContext(topApplications());
        view.getContext().setDirection(TADirection.IN);
        view.setCurrentView(new TAViewDTO());
        view.getCurrentView().setChartType("PIE");
        assertTrue(service.saveTrafficView(view).isSuccess());

        String oid = views(view.getViewName()).get(0);
        TAViewConfigDTO read = service.getTrafficView(oid);
        assertEquals(view.getViewName(), read.getViewName());
        assertEquals("PIE", read.getCurrentView().getChartType());
        TAContextDTO context = read.getContext();
        assertEquals(TASummaryType.Application, context.getSummaryType());
        assertEquals("Top", context.getLimitType());
        assertEquals(10, context.getLimit());
        assertEquals(TADirection.IN, context.getDirection());
        // Only the end of the time range is compared, to check that the saved context keeps its
        // range.
        assertEquals(view.getContext().getTimeRange().getEnd(), context.getTimeRange().getEnd());

        // Saving again under the same name must update the existing view. The OID list still holds
        // only the original OID, and reading it back now gives the new limit of 5.
        view.getContext().setLimit(5);
        assertTrue(service.saveTrafficView(view).isSuccess());
        assertEquals(Lists.newArrayList(oid), views(view.getViewName()));
        assertEquals(5, service.getTrafficView(oid).getContext().getLimit());
    }

    @Test
    public void savesTheRetentionSettingsThatAreReadBack() throws Exception {
        ITrafficService traffic = WebAppServer.service(ITrafficService.class);
        TARetentionDTO settings = new TARetentionDTO();
        // Each field gets a distinct value, so a mix-up between fields shows up when the settings
        // are read back.
        settings.setMaxDays1Min(2);
        settings.setMaxDaysDaily(90);
        settings.setMaxRowsPerTable(50000);
        settings.setTopNToKeep(100);
        settings.setUseCache(true);

        assertTrue(traffic.saveRetentionSettings(settings).isSuccess());

        // The settings come back as the first element of the model list.
        TARetentionDTO read = traffic.getRetentionSettings().getModel().get(0);
        assertEquals(2, read.getMaxDays1Min());
        assertEquals(90, read.getMaxDaysDaily());
        assertEquals(50000, read.getMaxRowsPerTable());
        assertEquals(Integer.valueOf(100), read.getTopNToKeep());
        assertTrue(read.isUseCache());
    }
}
