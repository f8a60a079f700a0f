/*
 * Registers the storage-array handler as a singleton under "STORAGE-StorageArray"; a failure while
 * binding is discarded without output.
 */
package com.obviro.nvs.core.config;

import com.obviro.common.binder.AbstractModule;
import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvs.inventory.dsi.handlers.StorageArrayBeanObjectHandler;

public class StorageModule extends AbstractModule {

	@Override
	protected void configure() {
		try{
			bind(IBeanObjectHandler.class).as("STORAGE-StorageArray").to(StorageArrayBeanObjectHandler.class).asSingleton();
		}catch(Throwable t){
			
		}
	}
	

}
