/*
 * Static helpers used by the configure service and its job runnable. They read an equipment's
 * Owner attribute from the BOM as its driver ID, create a root job through the rule engine, and
 * look up the named IDeviceConfigService for a driver. Owner and implementation lookups report
 * failure by returning null rather than throwing, so callers must handle a null result.
 */
package com.obviro.nvs.configure;

import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMQueryByOWOID;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.ddi.configure.IDeviceConfigService;
import com.obviro.ddi.view.form.AbstractPresentation;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.log4j.Logger;

import oware.job.CreateRootJobEvent;

public class ConfigureUtil {

	/**
	 * Logs under ConfigureServiceImpl's category, so these messages appear alongside that class's
	 * output.
	 */
	private static final Logger LOG = Logger.getLogger(ConfigureServiceImpl.class);
	private static final String OWARE_JOB_CREATE_ROOT_JOB = "oware.job.CreateRootJob";
	
	//Method to convert OWOID into Driver ID which contains Implementation Name
	//TODO:  Must appropriately define Owner Attr name
	static String getDriverIDForEquipment(IOWBOMClient bom, String equipmentOID){
		OWBOMQueryByOWOID qry = new OWBOMQueryByOWOID(new OWOID(equipmentOID));
		try {
			Map<String, List<Object>> rows = BOMUtil.results(bom, qry, new String[]{"Owner"});
			if (MapUtils.isNotEmpty(rows)){
				List<Object> columns = rows.get("Owner");
				if (CollectionUtils.isNotEmpty(columns)){
					// Only the first Owner value is used, and a non-String value throws
					// ClassCastException, which is not caught here.
					String owner = (String) columns.get(0);
					if (owner != null){
						return owner;
					}
				}
			}
		} catch (OWBOMAPIException e) {
			LOG.error("Failed to read Owner attribute for equipment " + equipmentOID, e);
			return null;
		}
		LOG.warn("No Owner attribute found for equipment " + equipmentOID);
		return null;
	}
	
    static String createJob(IOWRuleEngineClient ruleEngine, String msg) throws Exception
    {
        CreateRootJobEvent rootJobEvent = new CreateRootJobEvent();
        rootJobEvent.setLogCategoryName(ConfigureUtil.class.getName());
        rootJobEvent.setDescription(msg);
        rootJobEvent.set_OW_RuleName(OWARE_JOB_CREATE_ROOT_JOB);
        
        // The job ID is read back from the event after callRule, not from the call's return value.
        // Any rule-engine exception propagates to the caller.
        ruleEngine.callRule(OWARE_JOB_CREATE_ROOT_JOB, rootJobEvent);
        return rootJobEvent.getJobID();
    }
	
	//Method to look up the named IDeviceConfigService implementation for the driver ID
	static <T extends AbstractPresentation<T>> IDeviceConfigService<T> getServiceImpl(String driverId, String equipmentOID){
		try {
			IDeviceConfigService<T> impl = Factory.getNamedInstance(IDeviceConfigService.class, driverId);
			// The device OID is set on the instance before it is returned, so the caller's impl is
			// already bound to that equipment.
			impl.setDeviceOid(equipmentOID);
			return impl;
		} catch (ConfigurationException ce) {
			LOG.warn("Device Driver '" + driverId + "' does not implement IDeviceConfigService interface: " + ce.getMessage());
			if (LOG.isTraceEnabled()){ce.printStackTrace();}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
