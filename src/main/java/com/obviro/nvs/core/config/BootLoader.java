/*
 * Sets up the application's configuration. loadModules first reads the localization message
 * bundle, then passes each binder module to Factory.loadModules in a fixed order. Each module
 * loads in its own try block, so one that fails is skipped silently and the rest still load.
 */
package com.obviro.nvs.core.config;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IModule;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.message.OWMSGRepository;
import com.obviro.nvs.inventory.task.TaskDataConfigModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class BootLoader {

	/**
	 * Loads the localization bundle and all binder modules.
	 */
	public static void loadModules(){
		// Order matters where modules bind the same key, as BeanObjectModule and PerformanceModule
		// both do with "RTCPDomain".
		try{ 
			loadLocalization();
			loadCommon();
			loadBeanObject();
			loadPerformance();
			loadServices();
			loadStorage();
		}catch(Throwable t){
			t.printStackTrace();
			OWLog4JUtil.getLogger(BootLoader.class).info(t.getMessage());
			}
	}
	
	/**
	 * Loads the localization.
	 */
	public static void loadLocalization() {

		InputStream is=null;

		try {
		
			is = BootLoader.class.getResourceAsStream("/localization/nvs_messages.properties");
			// A missing resource gives null, and then no bundle is loaded and nothing is logged.
			if (is != null) {
				Properties t = new Properties();
				t.load(is);

				OWMSGRepository.getInstance().loadBundle(t, "msgs");
			}
		} catch (Throwable t) {
			Logger.getLogger(BootLoader.class).error("Error loading Synergy Bridge localization: " + t.getMessage(),
					t);
		}
		finally {
			// Closed in finally so the stream is released whether loading succeeded or threw; a
			// failure while closing is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
				}
			}
		}
	
	}
	   
	
	private static void loadCommon() {
		try {
			Factory.loadModules(new IModule[]{new CommonModule(),new TaskDataConfigModule()});
		} catch (Throwable t) {
		}
	}
	private static void loadStorage(){
		try {
			Factory.loadModules(new IModule[]{new StorageModule()});
		} catch (Throwable t) {
		}
	}
	private static void loadServices() {
		try {
			Factory.loadModules(new IModule[]{new ServiceObjectModule()});
		} catch (Throwable t) {
		}
	}
	
	private static void loadPerformance(){
		try {
			Factory.loadModules(new IModule[]{new PerformanceModule()});
		} catch (Throwable t) {
		}
	}
	
	private static void loadBeanObject() {
		try {
			Factory.loadModules(new IModule[]{new BeanObjectModule()});
		} catch (Throwable t) {
		}
	}
}
