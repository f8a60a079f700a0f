/*
 * Exposes service-template subscriber and service-consumer operations by turning edit keys or
 * service ids into inventory brokers. Template operations go through templateBroker, which caches
 * one ServiceTemplateBroker per edit key in the write service's state holder, so calls in the same
 * edit session share one broker. createServiceConsumer stores the consumer broker and service
 * object in the state holder of the new bean's edit key, and saveConsumerChanges reads them back
 * from there, so it only saves after createServiceConsumer for that bean. Failures are wrapped in
 * NVServiceException.
 */
package com.obviro.nvs.sc;

import com.obviro.common.binder.Factory;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.inventory.dsi.IDSIStateHolder;
import com.obviro.nvsi.inventory.dsi.BasicBOCreateParams;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.sc.ISubscriberService;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveServiceMgr57;
import com.obviro.redcell.service.adaptive.api.IServiceMember57;
import com.obviro.redcell.service.adaptive.api.IServiceTemplateSubscriber60;
import com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceInvObject;
import com.obviro.redcell.service.adaptive.inventory.ServiceConsumerBroker;
import com.obviro.redcell.service.adaptive.inventory.ServiceTemplateBroker;
import com.obviro.redcell.service.api.IService57;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.IEditKey;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.List;

public class SubscriberService implements ISubscriberService
{
  @Override
  public List<BeanEntity> subscribersForKey(IEditKey key)
  {
    // Uses the broker cached for this edit key, so subscriber changes made through this class in
    // the same session are seen; the raw data is cast and converted into beans of type
    // SC-TemplateSubscriber.
    IInvData57 data = (IInvData57) templateBroker(key).getSubscriberData(null, null, false);
    return DSIDataSource.convertData(data, "SC-TemplateSubscriber");
  }

  @Override
  public List<BeanEntity> consumersForService(String serviceId) throws NVServiceException
  {
    try
    {
      IAdaptiveServiceMgr57 serviceMgr = Factory.getInstance(IAdaptiveServiceMgr57.class);
      IAdaptiveService57 serviceObj = serviceMgr.getService(serviceId);
      
      ServiceConsumerBroker broker = new ServiceConsumerBroker(serviceObj);
      IInvData57 data = (IInvData57) broker.getConsumerData(null, null, false);
      
      // Consumers are converted with the same bean type as template subscribers.
      return DSIDataSource.convertData(data, "SC-TemplateSubscriber");
    }
    catch(Exception e)
    {
      throw NVServiceException.create(e);
    }
  }
  
  @Override
  public void addUpdateSubscriber(IEditKey key, String subscriberId, boolean isAutoUpdate) throws NVServiceException
  {
  	ServiceTemplateBroker broker = templateBroker(key);
  	IServiceTemplateSubscriber60 subscriber = broker.getSubscriber(subscriberId);
  	// Only an unknown subscriber id causes the SC_Service object to be looked up and added; a
  	// known subscriber just gets its auto-update flag changed.
  	if(subscriber == null)
  	{
  		try
  		{
  			IDSObjectMgr57 dsMgr = Factory.getInstance(IDSObjectMgr57.class);
  			IService57 serviceObj = (IService57)dsMgr.getInvObject("SC_Service", subscriberId);
  			broker.addSubscriber(serviceObj);
  			// Re-reads the subscriber so the flag below is set on the broker's own subscriber
  			// record.
  			subscriber = broker.getSubscriber(subscriberId);
  		}
  		catch(Exception e)
  		{
  			throw NVServiceException.create(e);
  		}
  	}
  	
  	subscriber.setAutoUpdate(isAutoUpdate);
  	broker.updateSubscriber(subscriber);
  }
  
  @Override
  public BeanObject createServiceConsumer(String serviceId) throws NVServiceException
  {
    try
    {
    	DSIWriteService service = (DSIWriteService)FactoryBindingUtil.createBindingOrGet(IDSIWriteService.class);
    	IAdaptiveServiceMgr57 serviceMgr = Factory.getInstance(IAdaptiveServiceMgr57.class);
    	IAdaptiveService57 serviceObj = serviceMgr.getService(serviceId);

    	ServiceConsumerBroker broker = new ServiceConsumerBroker(serviceObj);
      
    	// The new consumer object from the broker becomes an SC-MemberService bean, created with
    	// containment ignored.
    	BeanObject bo = service.createFromObject((IInvObject54)broker.createServiceConsumer(), null, "SC-MemberService", BasicBOCreateParams.create().ignoreContainment());
      IDSIStateHolder holder = service.getStateHolder(bo.getEditKey());
      // Both objects are registered under the new bean's edit key; saveConsumerChanges later
      // retrieves them by class from this holder.
      holder.addStateInstance(broker);
      holder.addStateInstance(serviceObj);      
      return bo;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw NVServiceException.create(e);
    }
  }

  @Override
  public void removeServiceConsumer(String serviceId, String consumerId) throws NVServiceException
  {
    try
    {
    	IAdaptiveServiceMgr57 serviceMgr = Factory.getInstance(IAdaptiveServiceMgr57.class);
    	IAdaptiveService57 serviceObj = serviceMgr.getService(serviceId);
    	// The removal is made on the service object and persists through saving the whole service;
    	// an error-severity result becomes an NVServiceException, which the catch wraps again.
    	serviceObj.removeServiceConsumer(consumerId);
    	IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
    	IOWBCDTValidationError error = objMgr.saveInvObject((IInvObject54)serviceObj);
    	if(error != null && error.isErrorSeverity())
    	{
    	  throw new NVServiceException(NVSErrorType.ERROR, error.getExtendedMessageText());
    	}
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw NVServiceException.create(e);
    }
  }
  
  
  @Override
  public void saveConsumerChanges(BeanObject bo) throws NVServiceException
  {
    try
    {
      DSIWriteService service = (DSIWriteService)FactoryBindingUtil.createBindingOrGet(IDSIWriteService.class);
      IDSIStateHolder holder = service.getStateHolder(bo.getEditKey());
      IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
      if(holder != null)
      {
        ServiceConsumerBroker broker = holder.stateInstance(ServiceConsumerBroker.class);
        // Copies every attribute key of the bean onto the holder's inventory object, hands that
        // object to the broker as the updated consumer, then saves the owning service so the
        // change persists with it.
        service.updateInvObject(bo, holder.invObj(), Lists.newArrayList(bo.getAttributes().keySet()));
        broker.updateServiceConsumer((IServiceMember57)holder.invObj());
        IAdaptiveService57 serviceObj = holder.stateInstance(AdaptiveServiceInvObject.class);
          	    
        IOWBCDTValidationError error = objMgr.saveInvObject((IInvObject54)serviceObj);
        if(error != null && error.isErrorSeverity())
      	{
      	  throw new NVServiceException(NVSErrorType.ERROR, error.getExtendedMessageText());
      	}
      }
      else
      {
        // Without a holder nothing is saved and the caller gets no error.
        System.out.println("SaveConsumerChanges - holder was null for : " + bo);
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw NVServiceException.create(e);
    }
  }
  
  @Override
  public void removeSubscriber(IEditKey key, String ...subscriberIds) throws NVServiceException
  {
    ServiceTemplateBroker broker = templateBroker(key);
    // Each id is removed from the session's broker; an empty id array does nothing.
    for(String sid: subscriberIds)
    {
      broker.removeSubscriber(sid);
    }
  }

  
  /**
   * Returns the broker cached for this key, creating one around the holder's inventory object on
   * first use; the holder is used without a null check, so the key needs an existing state holder.
   */
  private ServiceTemplateBroker templateBroker(IEditKey key)
  {
    DSIWriteService ws = (DSIWriteService)FactoryBindingUtil.createBindingOrGet(IDSIWriteService.class);
    IDSIStateHolder holder = ws.getStateHolder(key);
    if(holder.hasStateInstance(ServiceTemplateBroker.class))
    {
      return holder.stateInstance(ServiceTemplateBroker.class);
    }
    
    ServiceTemplateBroker broker = new ServiceTemplateBroker((IAdaptiveService57)holder.invObj());
    return holder.addStateInstance(broker);
  }
}
