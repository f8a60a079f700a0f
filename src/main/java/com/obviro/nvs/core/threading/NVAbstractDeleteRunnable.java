/*
 * Base for delete jobs run through NVAbstractRunnable: the constructor looks up summaries for the
 * OIDs to delete and builds a short label, and dispose, which run() calls last, closes the job and
 * sends a completion alert. Subclasses supply init and work and may set success to false; a stored
 * error also marks the run failed.
 */
package com.obviro.nvs.core.threading;

import com.obviro.common.binder.Factory;
import com.obviro.core.job.Jobs;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.transport.beans.BeanSummary;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;
import java.util.Map;

public abstract class NVAbstractDeleteRunnable extends NVAbstractRunnable {
    
    protected String jobId;
    protected String entityName;
    protected String entityType;
    /**
     * Starts true; dispose turns it false when an error was stored, and subclasses may clear it
     * too.
     */
    protected boolean success = true;
    protected Map<String, BeanSummary> summaries;
    protected String entityDetails;
    protected List<String> oids;
    final static public String JOB_NAME = "Entity Delete";
    final String completedMsg = "Delete completed:";
    final String failedMsg = "Delete failed:";
    
    
    public NVAbstractDeleteRunnable(String entityType, String entityName, RemoteContext context, String jobId, List<String> idsToDelete){
        super(context);
        this.entityType = entityType;
        this.entityName = entityName;
        this.jobId = jobId;
        this.oids = idsToDelete;
        // The summary lookup happens at construction, on the caller's thread, not inside run().
        summaries = Factory.getInstance(IDSIService.class).getSummaries(oids);
        // With one OID the label is that entity's summary name; with three OIDs it reads "3
        // items".
        if (idsToDelete.size() == 1) {
            entityDetails = String.format("%s", summaries.get(idsToDelete.get(0)).getName());
        } else {
            entityDetails = String.format("%s items", idsToDelete.size());
        }
    }


    /**
     * The message of a finished run: "1 asset  deleted successfully" or "3 assets  deleted
     * successfully" when no delete failed, else "2 Error Deleting Assets" for two failures.
     */
    protected String deletedMessage(int failed) {
        if (failed > 0)
            return failed + " Error Deleting Assets";
        return String.format("%s asset%s  deleted successfully", String.valueOf(oids.size()), oids.size() > 1 ? "s" : "");
    }

    @Override
	public void dispose() {
	    // An error is reported as critical, and the job closes failed.
	    if (getError() != null) {
	        // The stored error's message is passed as the argument, and Jobs.close below then
	        // receives false.
	        Jobs.critical(jobId, "RC_INVENTORY", 58, new Object[] { getError().getMessage() });
	        success = false;
	    }
        // The job is closed before the alert is sent, using the final success flag.
        Jobs.close(jobId, success);
        String alertMessage = String.format("%s (%s)", entityDetails, entityName);
        // For one entity "router1" with entityName "Site", a success reads "Delete completed:
        // router1 (Site)".
        if ( success ) {
            alertMessage  = String.format("%s %s (%s)", completedMsg, entityDetails, entityName);
        }
        else { 
            alertMessage  = String.format("%s %s (%s)", failedMsg, entityDetails, entityName);
        }
        JobPayload payload = JobPayload.create(jobId, JOB_NAME, success);
        payload.setError(getError());
		NVMessaging.sendJobComplete(context, alertMessage, payload);
	}

	

}
