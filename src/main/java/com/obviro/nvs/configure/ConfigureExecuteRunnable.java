/*
 * Runs one device configuration as a pooled job. work logs the inputs, waits a second, resolves
 * the driver's IDeviceConfigService for the equipment and applies the chosen service with its
 * options, and any throwable is recorded as the job's error with the job marked complete without
 * success. dispose then reads the job's success from the messaging layer, builds a success or
 * failure message from the service name, and sends an action-complete payload on the remote
 * context.
 */
package com.obviro.nvs.configure;

import RedCell.RCJobUtil;

import com.obviro.ddi.configure.ConfigService;
import com.obviro.ddi.configure.IDeviceConfigService;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.NVJobRunnable;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import org.apache.log4j.Logger;

public class ConfigureExecuteRunnable<T extends AbstractPresentation<T>> extends NVJobRunnable 
{
    private static Logger LOG = Logger.getLogger(ConfigureExecuteRunnable.class.getName());
    /**
     * Prefix shared by the job's initial message and the final status text, e.g. "Configuration: "
     * plus the service name plus " Success.".
     */
    private static final String MESSAGE = "Configuration: ";
    private String jobId;
    private String equipmentOID;
    private String equipmentOwner;
    private ConfigService service;
    private T options;

	public ConfigureExecuteRunnable(RemoteContext context, String jobId, String equipmentOID, String equipmentOwner, ConfigService service,  T serviceOptions)
	{
        super(context, jobId, MESSAGE);
        
        this.jobId = jobId;
        this.equipmentOID = equipmentOID;
        this.equipmentOwner = equipmentOwner;
        this.service = service;
        this.options = serviceOptions;
	}
	
    @Override
    public void work() 
    {
		// getServiceImpl returns null when the lookup fails, so the configure call then throws and
		// the catch below handles the failure.
		try
		{
		    debug();
		    
		    //Note:  Delay just to allow UI to show progress
		    delay();
		    
		    //Call Device Driver Impl
		    IDeviceConfigService<T> impl = ConfigureUtil.getServiceImpl(equipmentOwner, equipmentOID);
		    
		    //Actual Service call to Impl
		    impl.configure(service, options);
		}
		catch(Throwable t)
		{
		    t.printStackTrace();
		    setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		    // Reports the job to the job utility as finished without success.
		    RCJobUtil.JobComplete(jobId, false);
		}
    }
    
    /**
     * Logs only when debug is on, so the string concatenation is skipped otherwise.
     */
    private void debug(){
    	if (LOG.isDebugEnabled()){
        	LOG.debug("Performing Configuration with the following parameters:");
        	LOG.debug("Job ID    : " + jobId);
		    LOG.debug("Eq Oid    : " + equipmentOID);
		    LOG.debug("Eq Owner  : " + equipmentOwner);
		    LOG.debug("Service   : " + service);
		    LOG.debug("Options   : " + options);
		}    	
    }

    /**
     * Thread Wait is for user experience, must be there to allow activity monitor time to load
     */
    private void delay()
    {
		try 
		{
		    // An interrupt ends the wait early and is otherwise ignored.
		    Thread.sleep(1000);
		}
		catch (InterruptedException e) {
		}
    }

    @Override
    public void dispose()
    {
        super.dispose();
        
        // The outcome comes from the job's recorded status for jobId, not from whether work threw.
        success = NVMessaging.isJobSuccess(jobId);
        NVSError error=null;
        
        if (success) 
        {
            setMessage(MESSAGE + service.getName() + " Success.");
        }
        else 
        {
            error = NVSError.create(NVSErrorType.ERROR, "Configuration Failed.");
            setMessage(MESSAGE + service.getName() + " Failed.");
        }
        //Send complete Msg
    	JobPayload payload = JobPayload.create(jobId, success, error);
    	NVMessaging.sendActionComplete(context, message, payload);        
    }
    
    @Override
    public boolean getSuccess()
    {
        return success;
    }
}
