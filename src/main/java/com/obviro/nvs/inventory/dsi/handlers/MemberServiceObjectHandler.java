/*
 * Creates member service entities. When the create params carry an "SC_Service" init value, the
 * named adaptive service is fetched and a service consumer is built for it through a broker.
 * Otherwise creation is left to the default handler.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.binder.Factory;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveServiceMgr57;
import com.obviro.redcell.service.adaptive.inventory.ServiceConsumerBroker;

public class MemberServiceObjectHandler extends DefaultBeanObjectHandler {

	@Override
	public <P extends IBOCreateParams> IInvObject54 createEntity(IDSObjectMgr57 mgr, String entityType, P params)
			throws InvException {		
		// Params may be null, so each check guards the next before the init values are read.
		if(params !=null && params.hasInitValues() && params.getInitValues().containsKey("SC_Service")){
			String serviceId = (String)params.getInitValues().get("SC_Service");
			try{
				IAdaptiveService57 serviceObj = Factory.getInstance(IAdaptiveServiceMgr57.class).getService(serviceId);
				ServiceConsumerBroker broker = new ServiceConsumerBroker(serviceObj);
				return (IInvObject54)broker.createServiceConsumer();
			}catch(Exception e){
				// An InvException from the lookup or the broker is rethrown unchanged; any other
				// exception is wrapped in an InvException whose message names the service id.
				if(e instanceof InvException){
					throw (InvException)e;
				}
				throw new InvException(e, "Cannot create service consumer for service " + serviceId, "RC_INVENTORY", 1, 3);
			}
			
		}
		// Reached when no service id is given.
		return super.createEntity(mgr, entityType, params);
	}

	

}
