// Stand-in for the host platform: the traffic report renderer; it writes a plain one-page PDF that lists the report's objects.
package com.obviro.netflow.reports;

import com.obviro.netflow.api.model.TAObjectDTO;
import com.obviro.netflow.business.TAContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TAPDFReportUtil {

    public static String showPieReport(List<TAObjectDTO> data, TAContext taContext, String jobId, byte[] byteImage)
            throws IOException {
        return write("Pie", data, taContext, jobId);
    }

    public static String showBarReport(List<TAObjectDTO> data, TAContext taContext, String jobId, byte[] byteImage)
            throws IOException {
        return write("Bar", data, taContext, jobId);
    }

    public static String showStackedBarReport(List<TAObjectDTO> data, TAContext taContext, String jobId,
            byte[] byteImage) throws IOException {
        return write("Stacked bar", data, taContext, jobId);
    }

    public static String showSeriesReportWithImage(List<TAObjectDTO> data, TAContext taContext, String jobId,
            byte[] byteImage) throws IOException {
        return write("Series", data, taContext, jobId);
    }

    /** Writes <oware.home>/temp/reportfw/TrafficReport_<jobId>.pdf and returns its path. */
    private static String write(String chart, List<TAObjectDTO> data, TAContext taContext, String jobId)
            throws IOException {
        List<String> lines = new ArrayList<String>();
        lines.add("Traffic Report (" + chart + ")"
                + (taContext != null && taContext.getSummaryType() != null ? ": " + taContext.getSummaryType() : ""));
        for (TAObjectDTO object : data) {
            lines.add(String.valueOf(object.getDisplayName()));
        }
        File dir = new File(System.getProperty("oware.home") + File.separator + "temp" + File.separator + "reportfw");
        dir.mkdirs();
        File file = new File(dir, "TrafficReport_" + jobId + ".pdf");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(pdf(lines));
        }
        return file.getPath();
    }

    /** A one-page PDF 1.4 document showing the lines in Helvetica. */
    public static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "\nendstream"
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        append(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            append(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        append(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void append(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
