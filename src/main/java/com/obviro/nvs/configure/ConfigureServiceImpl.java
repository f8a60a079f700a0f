/*
 * Serves device configuration requests for a piece of equipment: listing available service
 * categories, fetching a service's form presentation, validating filled-in options, and starting
 * an asynchronous configuration job. Every method resolves the driver's IDeviceConfigService
 * through ConfigureUtil and reports problems by setting an NVSError response on the returned
 * object instead of throwing. Service IDs arrive as ints and are converted with
 * ConfigService.valueof, and a null result is treated as unknown. configure creates a job through
 * the rule engine, returns its ID as a token, and leaves the work to ConfigureExecuteRunnable on
 * the shared thread pool.
 */
package com.obviro.nvs.configure;

import com.obviro.common.binder.Inject;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.ddi.configure.ConfigService;
import com.obviro.ddi.configure.IDeviceConfigService;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.nvs.configure.functions.ConfigureFunctions;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.configure.IConfigureService;
import com.obviro.nvsi.configure.model.ConfigurationData;
import com.obviro.nvsi.configure.model.ConfigureParams;
import com.obviro.nvsi.configure.model.ServiceCategory;
import com.obviro.nvsi.configure.model.ServiceParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ConfigureServiceImpl<T extends AbstractPresentation<T>> implements IConfigureService<T> {
	
	private static final Logger LOG = Logger.getLogger(ConfigureServiceImpl.class);
	
	/**
	 * Injected collaborators: the remote context is handed to each submitted runnable, the BOM
	 * client resolves equipment owners, and the rule engine creates jobs.
	 */
	@Inject RemoteContext context;
 	@Inject IOWBOMClient bom;
 	@Inject IOWRuleEngineClient ruleEngine;
	
	public ConfigureServiceImpl(){
		
	}
	
	public ConfigureParams getConfigurationData(String equipmentOID){
		ConfigureParams result = new ConfigureParams();
		
		try{
			// The driver ID is the equipment's Owner attribute and may be null. A null ID or a
			// null implementation makes the getServices call throw, and the catch below turns that
			// into an error response.
			String driverId = ConfigureUtil.getDriverIDForEquipment(bom, equipmentOID);
			ConfigurationData data = new ConfigurationData(driverId, equipmentOID);
			IDeviceConfigService<T> serviceImpl = ConfigureUtil.getServiceImpl(driverId, equipmentOID);
			List<ServiceCategory> categories = ConfigureFunctions.<T>transformDDIServices().apply(serviceImpl.getServices());
			// A null or empty category list gives an error and leaves the data unset.
			if (CollectionUtils.isNotEmpty(categories)){
				data.setCategories(categories);
				result.setData(data);
			}else{
				result.setResponse(NVSError.create(NVSErrorType.ERROR, "No Available Services Returned"));
			}
		}catch(Exception e){
			LOG.error("Error while tring to fetch configuration params for:" + equipmentOID);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Error fetching configuration parameters. " + e.getMessage()));
		}
		
		
		return result;
	}
	
	public ServiceParams<T> getServiceOptions(String equipmentOID, String equipmentOwner, int serviceID){
		ServiceParams<T> result = new ServiceParams<T>();

		IDeviceConfigService<T> impl;
		
		try{
			// getServiceImpl returns null instead of throwing on lookup failure, so a failed
			// lookup usually surfaces later when getFormPresentation is called and is reported by
			// that catch.
			impl = ConfigureUtil.getServiceImpl(equipmentOwner, equipmentOID);
		}catch(Exception e){
			LOG.error("Error while tring to fetch configuration params for:" + equipmentOID);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Error retrieving device driver impl. " + e.getMessage()));
			return result;
		}
		
		ConfigService serviceEnum =  ConfigService.valueof(serviceID);
		
		if (serviceEnum == null){
			LOG.error("Null Enums returned while tring to convert service identifier into enum: " + serviceID);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Error fetching service enumerations."));
			return result;
		}
		
		LOG.debug("Fetching Options for " + serviceEnum);
		
		try{
			T formPrezo = (T) impl.getFormPresentation(serviceEnum, null);
			// A null presentation is not an error: the result comes back with neither options nor
			// a response.
			if (formPrezo != null){
				result.setOptions(formPrezo);
			}
		}catch(Exception e){
			LOG.error("Error while tring to fetch form presentation for service:" + serviceEnum);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Error retrieving form presentation. " + serviceEnum + e.getMessage()));
		}
		
		
		return result;
	}
	
	public ServiceParams<T> validateServiceOptions(String equipmentOID, String equipmentOwner, int serviceID, T serviceOptions){
		ServiceParams<T> result = new ServiceParams<T>();
		
		//Fetch Impl
		IDeviceConfigService<T> impl;
		
		try{
			impl = ConfigureUtil.getServiceImpl(equipmentOwner, equipmentOID);
		}catch(Exception e){
			LOG.error("Error while tring to fetch configuration params for:" + equipmentOID);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Error retrieving device driver impl. " + e.getMessage()));
			return result;
		}
		
		ConfigService serviceEnum =  ConfigService.valueof(serviceID);
		
		if (serviceEnum == null){
			LOG.error("Null Enums returned while tring to convert service identifier into enum: " + serviceID);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Error fetching service enumerations."));
			return result;
		}
		
		LOG.debug("Validating Options for service: " + serviceEnum + "\nOptions: " + serviceOptions);
		
		try{
			// validate reports rejection by throwing, and the exception message becomes the
			// response text. A passing validation returns a result with nothing set.
			impl.validate(serviceOptions, serviceEnum, null);
		}catch(Exception e){
			LOG.error("Validate error: ", e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Validation Error:" + e.getMessage()));
			return result;
		}
		
		return result;		
	}
	
    public ReturnParams configure(String equipmentOID, String equipmentOwner, int serviceID, T serviceOptions) 
    {
        ReturnParams result = new ReturnParams();
        //Convert ServiceID -> ConfigService for passing into Rule Engine and Runnable
        ConfigService serviceEnum = ConfigService.valueof(serviceID);
        // The service ID is checked before any job exists, so an unknown ID creates no job.
        if (serviceEnum == null)
        {
        	LOG.error("Null Enums returned while tring to convert service identifier into enum: " + serviceID);
        	result.setResponse(NVSError.create(NVSErrorType.ERROR, "Error fetching service enumerations."));
        	return result;
        }
        
        //Create a Job
        String jobId = null;
        try 
        {
        	//Make Job Description Pretty!
        	jobId = ConfigureUtil.createJob(ruleEngine, "Configuring Service: " + serviceEnum.getName());
            // The token is set before submission, so if submitting fails the caller still gets the
            // job ID alongside the TASK error.
            result.setToken(jobId);
        }
        catch (Exception e) 
        {
        	LOG.error("Exception creating job: ", e);
        	result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " + e.getMessage()));
            return result;
        }

        //Kick Off a Runnable Call
        try 
        {
            // Submission is asynchronous: this method returns as soon as the runnable is queued,
            // and the runnable's dispose reports the configuration's outcome later.
            NVBridgeManager.getThreadPool().submit(new ConfigureExecuteRunnable(context, jobId, equipmentOID, equipmentOwner, serviceEnum, serviceOptions));
        }
        catch (Exception e) 
        {
        	LOG.error("Exception submitting runnable: ", e);
        	result.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
        }
        return result;
    }	
	
}
