/*
 * Registers singleton handlers under keys that begin with SC, all in one try block, so a failure
 * is discarded silently and the binds after it are skipped.
 */
package com.obviro.nvs.core.config;

import com.obviro.common.binder.AbstractModule;
import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.CustomerBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.MemberServiceObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.ServiceBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.WorkOrderBeanObjectHandler;

public class ServiceObjectModule extends AbstractModule {

	@Override
	protected void configure() {
		try{
			bind(IBeanObjectHandler.class).as("SC-Customer").to(CustomerBeanObjectHandler.class).asSingleton();
			bind(IBeanObjectHandler.class).as("SC-WorkOrder").to(WorkOrderBeanObjectHandler.class).asSingleton();
			// This key is written "SC_Service" with an underscore where the others use a hyphen,
			// so lookups must pass it exactly as written.
			bind(IBeanObjectHandler.class).as("SC_Service").to(ServiceBeanObjectHandler.class).asSingleton();
			bind(IBeanObjectHandler.class).as("SC-MemberService").to(MemberServiceObjectHandler.class).asSingleton();
			}
		catch(Throwable t){
			
		}
	}
}
