/*
 * Runs one report generation on a pool thread and tells the remote client how it went. The
 * constructor stores the listener info, the root job id, the report oid and optional activity
 * input. init swaps in the listener's saved context class loader. work builds an RptActivityEvent
 * from the input and takes one of three generation paths. dispose completes the root job, sends
 * the completion messages and puts back the earlier loader. The order must be init, work, dispose,
 * because work fills success and reportName and dispose reads them.
 */
package com.obviro.nvs.report;

import RedCell.RCJobUtil;

import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvs.core.threading.NVAbstractRunnable;
import com.obviro.nvs.inventory.filter.FilterCriteriaAdapter;
import com.obviro.nvsi.report.ReportActivityInfo;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.reportfw.RptActivityEvent;
import com.obviro.reports.api.ReportOutputType;
import com.obviro.reports.impl.generation.exceptions.RCReportValidationException;
import com.obviro.reports.impl.util.RPTInventoryUtil;
import com.obviro.runtime.OWSet;
import com.obviro.transport.beans.AttributeListValue;

import java.io.File;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class NVReportExecuteRunnable extends NVAbstractRunnable {

    final static Logger LOG = Logger.getLogger(NVReportExecuteRunnable.class);

    /**
     * Starts true and is cleared by any failure in work. dispose uses it as the job's completion
     * status and to choose between the success and error messages.
     */
    boolean success = true;
    String reportOid, jobId, errorMsg;
    /**
     * Bare file name of the generated report, with the directory removed; null or empty counts as
     * failure.
     */
    String reportName;
    ReportActivityInfo input;
    ListenerInfo contextInfo;
    /**
     * Context class loader that was in place before init replaced it. It is non-null only when
     * init swapped loaders, and dispose restores it then.
     */
    ClassLoader current;
    
    /**
     * contextInfo must not be null, because its context is read before any null check.
     */
    public NVReportExecuteRunnable(ListenerInfo contextInfo, String jobId, String reportOid, ReportActivityInfo input) {
        super(contextInfo.context);
        this.contextInfo = contextInfo;
        this.reportOid = reportOid;
        this.jobId = jobId;
        this.input = input;
    }

    @Override
    public void init() {
        // The loader is only swapped when the listener holds one; otherwise current stays null and
        // dispose leaves the thread's loader as it is.
        if(contextInfo != null && contextInfo.originalLoader != null) {
            current = Thread.currentThread().getContextClassLoader();
            try {
                Thread.currentThread().setContextClassLoader(contextInfo.originalLoader);           
            }catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    @Override
    public void work() {
        
        // Starting values before any input is applied: activity type 1, and the root job id, which
        // the historical path later replaces.
        RptActivityEvent paramSet = new RptActivityEvent();
        paramSet.setTargetOID(reportOid);
        paramSet.setJobID(jobId);
        paramSet.setActivityType(1);

        if(input != null) {
            if(input.getReportType() != null) {
                paramSet.setReportType(input.getReportType());                
            }
            if(input.isHistorical()) {
                paramSet.setActivityType(0);
            }
            paramSet.setOverwrite(input.isOverwrite());
            paramSet.setNotify(input.isNotify());
            paramSet.setSaveToDB(input.isSaveToDB());
            // Email and export lists are copied into OWSets of String only when they are
            // non-empty; an empty list leaves that set unset on the event.
            if(input.getEmailAddresses() != null && input.getEmailAddresses().size() > 0) {
                OWSet emails = new OWSet(String.class);
                AttributeListValue emailList = input.getEmailAddresses();
                emails.addAll(emailList);
                paramSet.setEmails(emails);                
            }
            if(input.getExportDirectories() != null && input.getExportDirectories().size() > 0) {
                OWSet exportDirs = new OWSet(String.class);
                AttributeListValue expDirList = input.getExportDirectories();                
                exportDirs.addAll(expDirList);
                paramSet.setExportDirs(exportDirs);
            }
        } else {
            // defaults when no input is given
            paramSet.setReportType(0);
            paramSet.setOverwrite(true);
            paramSet.setNotify(false);
            paramSet.setSaveToDB(true);
        }
        
    
        RPTInventoryUtil rptUtil = new RPTInventoryUtil();
        String childJob = null;
        try {
            // Historical input runs under a child job of the root job, so the event carries the
            // child id. Input with a filter has it converted to an inventory filter first.
            // Anything else, null input included, runs the report without a filter.
            if(input != null && input.isHistorical()) {
                childJob = RCJobUtil.createChildJob(jobId, "Retrieving Historical Report Data");
                paramSet.setJobID(childJob);
                reportName = rptUtil.createHistoricalReport(paramSet, getReportType(paramSet.getReportType())); 
            } else if(input != null && input.getFilter() != null) {
                InvFilterNPC invFilter = FilterCriteriaAdapter.transform(input.getFilter());
                
                reportName = rptUtil.executeReport(paramSet, getReportType(paramSet.getReportType()), invFilter, true);
            } else {
                reportName = rptUtil.executeReport(paramSet, getReportType(paramSet.getReportType())); 
            }
            
            // keep only the file name
            if(reportName != null) {
               // Example with '/' as separator: '/reports/out/Sales.pdf' gives index 12 and
               // reportName 'Sales.pdf'. A name with no separator is kept whole.
               int _pathSeperator = reportName.lastIndexOf(File.separator);
               if( _pathSeperator > -1){
                   reportName = reportName.substring(_pathSeperator + 1);
               }    
            }
            
            // A null or empty name is a failure even when no exception was thrown.
            if(reportName == null || reportName.length() == 0){
                success = false;
            }
        } catch (RCReportValidationException rpe) {
            // Validation errors and any other exception both end here with success cleared, so
            // work itself never throws a checked failure.
            success = false;
            
            if (rpe.getErrors() != null && rpe.getErrors().size() > 0) {
                StringBuilder sb = new StringBuilder();
                Iterator<String> errIter = rpe.getErrors().iterator();
                sb.append(errIter.next());
                while (errIter.hasNext()) {
                    sb.append(',');
                    sb.append(errIter.next());
                }
            }
            if(LOG.isDebugEnabled()) {
                rpe.printStackTrace();    
            }
            
        } catch (Exception e) {
            success = false;    
        }

        // Only the child job is completed here; the root job is completed in dispose.
        if(childJob != null) {
            RCJobUtil.JobComplete(childJob, success);
        }
    }
    
    /**
     * Returns the first ReportOutputType whose type() equals the given number, and PDF when none
     * matches.
     */
    private ReportOutputType getReportType(int type) {
        for(ReportOutputType rType : ReportOutputType.values()) {
            if(rType.type() == type) {
                return rType;
            }
        }
        return ReportOutputType.PDF;
    }
    
    @Override
    public void dispose() {
        // The root job is completed on every outcome, with success as its status. On success the
        // client gets a job-complete message and also the report's file name.
        RCJobUtil.JobComplete(jobId, success);
        if (success) {
            NVMessaging.sendJobComplete(context, "Report completed", JobPayload.create(jobId, "Report Complete", success));
            NVMessaging.sendReportPDF(context, jobId, "Report is now ready for viewing.", reportName);
        } else {
            String msg = "Error creating report";
            NVMessaging.sendJobComplete(context, msg, JobPayload.create(jobId, "Report Complete", success));
        }
        
        if(current != null) {
            Thread.currentThread().setContextClassLoader(current);
        }        
    }
}
