/*
 * Registers the IBeanObjectHandler implementations with the binder: one unnamed default binding
 * plus named bindings, each as a singleton, keyed by type-name strings such as "Pool" or
 * "RC-TaskDef". Lookups choose a handler by these strings, so a key must match the lookup string
 * exactly. BootLoader loads this module before PerformanceModule, ServiceObjectModule and
 * StorageModule, which add further named handlers.
 */
package com.obviro.nvs.core.config;

import com.obviro.common.binder.AbstractModule;
import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.ActionBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.AllocationBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.AttributeTypeBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.CardBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.ContactBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.DefaultBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.EquipmentBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.EquipmentMgrObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.InterfaceBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.LinkBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.PoolBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.PortBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.RTCPDomainBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.SubnetBeanObjectHandler;

public class BeanObjectModule extends AbstractModule {

	@Override
	protected void configure() {
		
		// Every bind sits in one try, so a Throwable from any bind stops the registrations after
		// it and is discarded without logging.
		try{
			// DefaultBeanObjectHandler is bound without a name; every other handler below is bound
			// under a key.
			bind(IBeanObjectHandler.class).to(DefaultBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Pool").to(PoolBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Subnet").to(SubnetBeanObjectHandler.class).asSingleton();
			
			bind(IBeanObjectHandler.class).as("Link").to(LinkBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Allocation").to(AllocationBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Port").to(PortBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("EquipmentManager").to(EquipmentMgrObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Interface").to(InterfaceBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Card").to(CardBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Equipment").to(EquipmentBeanObjectHandler.class).asSingleton();
		
			// PerformanceModule binds this same "RTCPDomain" key to the same class again when
			// BootLoader loads it afterwards.
			bind(IBeanObjectHandler.class).as("RTCPDomain").to(RTCPDomainBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("RC-TaskDef").to(ActionBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("Contact").to(ContactBeanObjectHandler.class).asSingleton();
		
			bind(IBeanObjectHandler.class).as("RCDSI-AttributeDefinition").to(AttributeTypeBeanObjectHandler.class).asSingleton();
		}catch(Throwable t){
			
		}
	}

}
