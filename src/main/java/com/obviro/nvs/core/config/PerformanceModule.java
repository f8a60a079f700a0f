/*
 * Registers RTCPDomainBeanObjectHandler as a singleton under "RTCPDomain", the same binding
 * BeanObjectModule already makes; a failure is discarded without output.
 */
package com.obviro.nvs.core.config;

import com.obviro.common.binder.AbstractModule;
import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.RTCPDomainBeanObjectHandler;

public class PerformanceModule extends AbstractModule {

	@Override
	protected void configure() {
		
		try{
			bind(IBeanObjectHandler.class).as("RTCPDomain").to(RTCPDomainBeanObjectHandler.class).asSingleton();
		}catch(Throwable t){
			
		}
	}

}
