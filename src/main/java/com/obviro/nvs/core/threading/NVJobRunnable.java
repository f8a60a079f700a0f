/*
 * Job task with an empty init; dispose, which run() calls last, marks the job complete and sends a
 * completion message whose outcome comes from the subclass's getSuccess.
 */
package com.obviro.nvs.core.threading;

import RedCell.RCJobUtil;

import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.transport.messaging.RemoteContext;

public abstract class NVJobRunnable extends NVAbstractRunnable {

    protected String jobName;
    protected boolean success = true;
    
    
    public NVJobRunnable(RemoteContext context, String id, String jobName){
        super(context, id);
        this.jobName = jobName;
    }

	@Override
	public void init() {
		
	}
	
	/**
	 * Decides the reported outcome; the success field set in dispose counts only if the subclass
	 * reads it.
	 */
	public abstract boolean getSuccess();

	@Override
	public void dispose() {
        // A run that left an error is a failed one.
        if ( error != null )
            success = false;
        // A message set during work is kept; otherwise, for jobName "Backup", it becomes "Backup
        // is complete."
        if ( message == null ) 
            message = completeMessage(); 
	    
        // Only a job with an id is marked complete; the message is sent either way.
        if (id != null)
            RCJobUtil.JobComplete(id, getSuccess());
		NVMessaging.sendJobComplete(context, message, JobPayload.create(id, jobName, getSuccess(), getError()));
	}

	public RemoteContext getContext() {
		return context;
	}

	public void setcontext(RemoteContext context) {
		this.context = context;
	}
	
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
    
    protected String completeMessage(){
        return String.format("%s is complete.", jobName);
    }

}
