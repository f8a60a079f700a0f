/*
 * Runs a scheduled item's runtime event through the rule engine as a job and reports its
 * completion. work() tags the event with the item's EJB name, with the local host IP for resync
 * and scheduled-discovery parameter sets, and with the job id, then calls the rule; any failure is
 * recorded as the job error. dispose() fills in the completion message and sends either a
 * job-complete or an action-complete notice, using getSuccess(), which re-reads the job status
 * from NVMessaging whenever an id is set.
 */
package com.obviro.nvs.schedule;

import RedCell.Config.ResyncControllerParamSet;
import RedCell.RCJobUtil;

import com.obviro.common.utility.OWIPUtility;
import com.obviro.core.scheduler.OWScheduleItem;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.redcell.scheduler.RCScheduledDiscoveryParamSet;
import com.obviro.runtime.OWEvent;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.commons.lang.StringUtils;

public class ScheduleExecuteRunnable extends NVJobRunnable
{

    OWScheduleItem scheduleItem = null;

    private static final String MESSAGE = "Schedule Execute";

    public ScheduleExecuteRunnable(RemoteContext context, String jobId, OWScheduleItem scheduleItem)
    {
        super(context, jobId, MESSAGE);
        this.scheduleItem = scheduleItem;
    }

    @Override
    public void work()
    {
        try
        {
            String jobId = id;
            // The cast assumes the runtime event is an OWEvent; any other type throws
            // ClassCastException, which the outer catch turns into the error.
            OWEvent paramSet = (OWEvent) this.scheduleItem.getRuntimeEvent();
            paramSet.set_OW_RuleName(scheduleItem.getEJBName());

            if (paramSet instanceof ResyncControllerParamSet || paramSet instanceof RCScheduledDiscoveryParamSet)
            {
                // Set the local host IP
                paramSet.storeProperty("ID", OWIPUtility.getLocalHostIP());
            }
            // A null or empty id skips the JobID property, and a failure while storing it is
            // ignored so the rule still runs.
            if (StringUtils.isNotEmpty(jobId))
            {
                try
                {
                    paramSet.storeProperty("JobID", jobId);
                } // end of try block
                catch (Exception e)
                {
                    // NOT REQUIRED
                }
            }
            UtilityFactory.getOwareUtility().getRuleEngine().callRule(paramSet);
        } // end of try block
        catch (Exception e)
        {
            e.printStackTrace();
            setError(NVSError.create(NVSErrorType.ERROR, "Unable to execute discovery profile: Exception occured: " + e.getMessage(), e));
        } // end of catch
    } // end of work()

    @Override
    public boolean getSuccess()
    {
        // With no id, the success flag already held on the object is returned unchanged.
        if (this.id != null)
        {
            this.success = NVMessaging.isJobSuccess(this.id);
        }
        return this.success;
    }

    @Override
    public void dispose()
    {
        if (this.message == null)
        {
            this.message = completeMessage();
        }

        // If it was a job, send the job complete
        if (id != null)
        {
            // RCJobUtil is told of completion only when NVMessaging no longer lists the job as in
            // progress; the job-complete message is sent either way.
            if (!NVMessaging.isJobInProgress(id))
            {
                RCJobUtil.JobComplete(id, getSuccess());
            } // end of if
            
            NVMessaging.sendJobComplete(context, message, JobPayload.create(id, jobName, getSuccess(), this.getError()));
            
        } // end of if Job
        else
        { // "if" No Job
            // Reached only when id is null, so the action payload carries a null id together with
            // whatever error was set.
            PayloadAction payload = new PayloadAction(id, getError());
            NVMessaging.sendActionComplete(context, message, payload);
        }

    }
}
