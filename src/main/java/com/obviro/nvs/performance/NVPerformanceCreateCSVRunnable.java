/*
 * Writes performance samples to a UTF-8 CSV file under the oware.home temp/reportfw directory and
 * reports the outcome of a job. init swaps in the context class loader carried by ListenerInfo and
 * keeps the previous one. work builds the CSV text, derives the file name from the title and
 * writes the file. dispose sends the success or failure message and restores the loader. The
 * success flag and reportName carry work's result to dispose, so dispose must run after work.
 */
package com.obviro.nvs.performance;

import RedCell.RCJobUtil;

import com.obviro.core.message.OWMSGQuery;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.nvsi.performance.CSVExportParams;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class NVPerformanceCreateCSVRunnable  extends NVAbstractRunnable
{
    final static String NAME_STRING = "Name";
    final static String DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS";
    final static String CONTEXT_SEPARATOR = "-> ";
    final static Logger LOG = Logger.getLogger(NVPerformanceCreateCSVRunnable.class);

    /**
     * Cleared by every failure path in work; dispose uses it to pick the completion message.
     */
    boolean success = true;
    String jobId;
    /**
     * Replaced in work by the full path, then by the bare file name that is sent to the client.
     */
    String reportName = "Performance Report";
    ListenerInfo contextInfo;
    /**
     * Loader in effect before init replaced it; stays null when no replacement happened, so
     * dispose then leaves the loader alone.
     */
    ClassLoader current;
    CSVExportParams exportParams;
    String title;

    public NVPerformanceCreateCSVRunnable(ListenerInfo contextInfo, String jobId, CSVExportParams exportParams, String title)
    {
        super( contextInfo.context );
        this.contextInfo = contextInfo;
        this.jobId = jobId;
        this.exportParams = exportParams;
        this.title = title;
    }
    public void init()
    {
        if (contextInfo != null && contextInfo.originalLoader != null)
        {
            current = Thread.currentThread().getContextClassLoader();
            try
            {
                Thread.currentThread().setContextClassLoader(
                        contextInfo.originalLoader);
            }
            catch (Exception ex)
            {
                LOG.warn("Error", ex);
            }
        }
    }
    public void work()
    {
        try
        {
            // The CSV is built before any file work, so an error in the data model reaches the
            // Exception handler and no file is created.
            String csv = createCSVStringFromDataModel();
            String TMP_DIR = System.getProperty("oware.home") + File.separator + "temp"
                    + File.separator + "reportfw";
            RCJobUtil.LogJobStatus(jobId, "PM_EXPORT_CSV", 2, 1 );
            String fn = "performance";
            if (title != null && title.length() > 0)
            {
                // Parentheses and percent signs are dropped, the result trimmed and spaces turned
                // into underscores: "CPU (%) Usage" becomes "CPU  Usage", then "CPU__Usage.csv".
                fn = title.replace("(", "").replace(")", "").replace("%", "");
                fn = fn.trim();
                fn = fn.replace(' ','_');
            }
            reportName = TMP_DIR + File.separator + fn + ".csv";
            File _dir = new File(TMP_DIR);
            // The resolved file must lie inside TMP_DIR, so a title such as "../x" that resolves
            // outside it raises IOException and fails the job.
            if (!new File(reportName).getCanonicalPath().startsWith(_dir.getCanonicalPath() + File.separator))
            {
                throw new IOException("Invalid CSV file name: " + fn);
            }
            // One exists ?
            if (!(_dir.isDirectory()) && (!_dir.exists()))
            {
                // Create the directory
                if (!_dir.mkdirs())
                {
                    // If the directory can't be created, the status is logged with its path,
                    // success is cleared and work returns, so dispose sends the failure message.
                    LOG.error("Unable to create Directory: " + TMP_DIR);
                    RCJobUtil.LogJobStatus(jobId, "PM_EXPORT_CSV", 5, 10, TMP_DIR);
                    success = false;
                    return ;
                }
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("executeReport() Directory created: " + TMP_DIR);
                }
            }
            if (LOG.isTraceEnabled())
                LOG.trace("CSV file name = " + reportName);
            // Writing by file name truncates an existing file, so a second export with the same
            // title overwrites the earlier CSV.
            PrintWriter writer = new PrintWriter(reportName, "UTF-8");
            writer.print(csv);
            writer.close();
            if (StringUtils.isNotEmpty(reportName))
            {
                success = true;
                // keep only the file name for the client
                int pathSeparator = reportName.lastIndexOf(File.separator);
                if (pathSeparator > -1)
                {
                    reportName = reportName.substring(pathSeparator + 1);
                }
                if (reportName == null)
                {
                    // unable to execute report
                    success = false;
                }
            }
            else
            {
                // unable to execute report
                success = false;
            }
        }// end try
        catch (Exception e)
        {
            // Exceptions, including the IOException from the name check, are recorded in the job
            // status; other Throwables, such as Errors, are only logged.
            RCJobUtil.LogJobStatus(jobId, "PM_EXPORT_CSV", 5, 11, "",e );
            success = false;
        }
        catch (Throwable t)
        {
            LOG.error("Error", t);
            success = false;
        }
    }
    public void dispose()
    {
        RCJobUtil.JobComplete(jobId, success );
        if (success)
        {
            NVMessaging.sendJobComplete(this.context, OWMSGQuery.fetchMessage("PM_EXPORT_CSV", 12L), JobPayload.create(jobId, OWMSGQuery.fetchMessage("PM_EXPORT_CSV", 13L), success)); 
            // reportName here holds only the file name left by work, not the full path.
            NVMessaging.sendReportPDF(this.context, jobId, OWMSGQuery.fetchMessage("PM_EXPORT_CSV", 14L), reportName); 
        }
        else
        {
            NVMessaging.sendJobComplete(this.context, OWMSGQuery.fetchMessage("PM_EXPORT_CSV", 15L), JobPayload.create(jobId, OWMSGQuery.fetchMessage("PM_EXPORT_CSV", 13L), success)); 
        }
        if (current != null)
        {
            Thread.currentThread().setContextClassLoader(current);
        }
    }

    /**
     * Puts a metadata block (title, optional target entity, start and end dates, total rows)
     * before a "Date" header row and one row per date. The header and each row both walk
     * labelMap's keys, so the cells stay aligned only while both loops see the same unmodified
     * map.
     */
    private String createCSVStringFromDataModel()
    {
        Map<String,String> labelMap = exportParams.getLabelMap();
        Map<Date,Map<String,Serializable>> dataMap = exportParams.getDataMap();

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_STRING);
        StringBuffer buf = new StringBuffer("\"Date\"");
        for(String label : labelMap.keySet())
        {
            buf.append(",\"" + labelMap.get(label) + "\"");
        }
        buf.append("\n");
        int rows = 0;
        for(Date d : dataMap.keySet())
        {
            buf.append("\"" + dateFormat.format(d) + "\"");
            Map<String,Serializable> row =  dataMap.get(d);
            for(String label : labelMap.keySet())
            {
                // A label that is absent from the row or mapped to null gives an empty quoted
                // cell; other values are written through toString inside quotes.
                Object val = row.get(label);
                // Double.MAX_VALUE marks a missing sample
                if(val instanceof Double && (Double)val == Double.MAX_VALUE)
                    val = new String("NaN");

                if(val != null)
                    buf.append(",\"" + val + "\"");
                else
                {
                    buf.append(",\"\"");
                }
            }
            buf.append("\n");
            rows++;
        }

        // Start and end are the first and last keys in dataMap's iteration order; with an empty
        // dataMap both lines are skipped and Total Rows shows 0.
        Object[] dates = dataMap.keySet().toArray();
        String target = exportParams.getTarget();
        String first = null;
        String last = null;

        Object o1 = dates.length > 0 ? dates[0] : null;
        Object o2 = dates.length > 0 ? dates[dates.length-1] : null;

        if(o1 instanceof Date)
            first = dateFormat.format((Date)o1);

        if(o2 instanceof Date)
            last = dateFormat.format((Date)o2);

        StringBuffer header = new StringBuffer();

        header.append("\"Title:\",\"" + title + "\"\n");
        if(target != null)
            header.append("\"Target Entity:\",\"" + target + "\"\n");
        if(first != null && last != null)
        {
            header.append("\"Start Date:\",\"" + first + "\"\n");
            header.append("\"End Date:\",\"" + last + "\"\n");
        }
        header.append("\"Total Rows:\",\"" + rows + "\"\n");

        // With a target, two dates and one label this gives five metadata lines ending in "Total
        // Rows:","2", then the "Date" header line and two data lines.
        return  header.toString() + buf.toString();
    }
}
