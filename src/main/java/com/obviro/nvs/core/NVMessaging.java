/*
 * Builds Message objects for alerts, report-ready notices, job lifecycle events and action
 * results, each tagged with a DestinationTopics value, and sends them all through sendMessage. Job
 * messages first have their success flag refreshed from OWJobService. sendMessage takes the target
 * address from the message's RemoteContext, creates an IRemoteMessageService proxy at that address
 * and passes the message to its doSend. The class is itself an IRemoteMessageService, and its
 * doSend goes back into the same static send path.
 */
package com.obviro.nvs.core;

import com.obviro.common.utility.OWIPUtility;
import com.obviro.core.job.OWJobService;
import com.obviro.netview.messaging.DestinationTopics;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.netview.messaging.payload.PDFPayload;
import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvsi.factory.NetViewProxyFactory;
import com.obviro.transport.messaging.IRemoteMessageService;
import com.obviro.transport.messaging.Message;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Sends messages over the messaging framework, wrapping common stuff together. 
 *
 */
public class NVMessaging implements IRemoteMessageService {
    /**
     * Appended to http addresses in sendMessage(Message, String), and also set as the proxy
     * factory's URL path.
     */
    public final static String REMOTE_SERVICE_PATH = "netview/Service";
    private static final Logger LOG = Logger.getLogger(NVMessaging.class);

    /**
     * Sends message to user at the destination (ie context)
     * @param ctx
     * @param messageId
     * @param priority
     */
    public static void sendAlert(RemoteContext ctx, String messageId, Message.Priority priority) {
        sendMessage(new Message(ctx, DestinationTopics.NOTIFICATION_USER, messageId, priority));
    }

    /**
     * Sends message to all users at the destination (ie context)
     * @param ctx
     * @param messageId
     * @param priority
     */
    public static void sendAlert_ALL(RemoteContext ctx, String messageId, Message.Priority priority) {
        sendMessage(new Message(ctx, DestinationTopics.NOTIFICATION_ALL, messageId, priority));
    }

    public static void sendAlert_ADMINISTRATORS(RemoteContext ctx, String messageId, Message.Priority priority) {
        sendMessage(new Message(ctx, DestinationTopics.NOTIFICATION_ADMINS, messageId, priority));
    }

    /**
     * The payload carries the literal type "report" and this host's IP from OWIPUtility, along
     * with the PDF name and URL.
     */
    public static void sendReportPDF(RemoteContext ctx, String pdfName, String messageId, String pdfUrl) {
        //This is called being reported that the report is ready
        Message msg = new Message(ctx, DestinationTopics.REPORT_PDF_GENERATED, messageId,
            PDFPayload.create(pdfName, "report", pdfUrl, OWIPUtility.getLocalHostIP()));

        sendMessage(msg);
    }

    public static void sendJobComplete(RemoteContext ctx, JobPayload jobPayload) {
        // Runs before the Message is built, so the payload that is sent carries the refreshed
        // success flag.
        updateJobSuccess(jobPayload);
        Message msg = new Message(ctx, DestinationTopics.JOB_COMPLETE, jobPayload);
        sendMessage(msg);
    }
    
    public static void sendJobComplete(RemoteContext ctx, String messageId, JobPayload jobPayload) {
        updateJobSuccess(jobPayload);
        Message msg = Message.create(ctx, DestinationTopics.JOB_COMPLETE, messageId, jobPayload);
        sendMessage(msg);
    }
    
    public static void sendJobStarted(RemoteContext ctx, String messageId, JobPayload jobPayload) {
        updateJobSuccess(jobPayload);
        Message msg = new Message(ctx, DestinationTopics.JOB_STARTED, messageId, jobPayload);
        sendMessage(msg);
    }
    
    public static void sendJobStarted(RemoteContext ctx, String messageId, String jobdisplayname) {
        // Builds a new payload from the id and display name, with false as its third argument,
        // then follows the same refresh-and-send steps as the other overload.
        JobPayload jobPayload = JobPayload.create(messageId, jobdisplayname, false);
        updateJobSuccess(jobPayload);
        Message msg = new Message(ctx, DestinationTopics.JOB_STARTED, jobdisplayname, jobPayload);
        sendMessage(msg);
    }
    
    public static void sendActionComplete(RemoteContext ctx, String messageId, PayloadAction responsePayload) {
        Message msg = new Message(ctx, DestinationTopics.ACTION_COMPLETE, messageId, responsePayload);
        sendMessage(msg);
    }

    /**
     * Payloads that already report an error are left untouched. Otherwise the success flag is
     * overwritten with the job service's answer, which is false whenever the lookup fails.
     */
    public static void updateJobSuccess(JobPayload jobPayload) {
        if (jobPayload.hasError()) {
            return;
        }
        jobPayload.setSuccess(isJobSuccess(jobPayload.getId()));
    }

    /**
     * True only when OWJobService reports status 1 for the id. Any Throwable raised by creating
     * the service or by the lookup gives false.
     */
    public static boolean isJobSuccess(String id) {
        try {
            OWJobService jobService = new OWJobService();
            int jobStatus = jobService.getJobStatus(id);
            return jobStatus == 1;
        } catch (Throwable t) {
            //Default to false
            return false;
        }
    }

    /**
     * Follows the same pattern as isJobSuccess but reads getJobState, a separate query from the
     * status. Any error also gives false.
     */
    public static boolean isJobInProgress(String id) {
        try {
            OWJobService jobService = new OWJobService();
            int jobStatus = jobService.getJobState(id);
            return jobStatus == 1;
        } catch (Throwable t) {
            return false;
        }
    }
    
    /**
     * Every send method ends here. The address comes from the message's RemoteContext. Any
     * failure, including a null context, is printed to stderr rather than thrown, so callers never
     * see send errors.
     */
    public static void sendMessage(Message msg) {
        try
        {
            sendMessage(msg, msg.getRemoteContext().getSynergyAddress());
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    public static void sendMessage(Message msg, String address) throws Exception {
        if (StringUtils.isEmpty(address))
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Skipping Message due to empty address:" + msg);
            }
            return;
        }

        NetViewProxyFactory factory = new NetViewProxyFactory();
        factory.setURLPath(REMOTE_SERVICE_PATH);

        if (address.indexOf("http") > -1)
        {
            address = address + "/" + REMOTE_SERVICE_PATH;
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug("Emitting Async Message back to server: Address = " + address);
        }
        // Exceptions from creating the proxy or from the remote doSend propagate to the caller.
        // The single-argument overload is the one that catches them.
        IRemoteMessageService realMsgSvc = (IRemoteMessageService) factory.create(IRemoteMessageService.class, address);
        // send request payload to server
        realMsgSvc.doSend(msg);
    }

    /**
     * A Message received through this service is sent onward through the static path, so the
     * message's own RemoteContext decides where it goes next.
     */
    @Override
    public void doSend(Message message) {
        sendMessage(message);
    }
 
}
