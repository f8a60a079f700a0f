package com.obviro.nvs.inventory.task;

import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMQuery;
import com.obviro.core.jdbcbom.OWJDBCConnection;
import com.obviro.nvs.core.NVUtil;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.transport.beans.BeanEntity;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.rendion.ajl.DB;
import com.rendion.ajl.HashObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * Static, lazily built cache of task definitions grouped by category key: "common", "compsys",
 * "dell_pv" and each lowercased vendor name.
 */
public class TaskDefinitionManager {
	
	private static final TaskDefinitionManager instance = new TaskDefinitionManager();
	/**
	 * Changed only inside the synchronized refreshCache. getCategorizedTaskDefs returns a copy of
	 * this map, and a later refresh clears and refills it in place.
	 */
	private static final Map<String,List<BeanEntity>> taskDefCategoryMap = Maps.newHashMap();
	private static final List<String> vendors = Lists.newArrayList();
	/**
	 * Number of definitions in the last load; a different database count triggers a reload.
	 */
	private int defCount;
		
	// SQL Data
	public final static String TASK_SQL_COUNT = "select count(*) from rctaskdefinition where ow_targettype = 'EquipmentManager'";
	public final static String TASK_SQL_VENDOR_NAMES = "select ow_vendorid from rcvendor";
	
	// Category Names
	public static final String TASK_CATEGORY_HB = "heartbeat";
	public static final String TASK_CATEGORY_COMPSYS_TEXT = "computer system";
	public static final String TASK_CATEGORY_DELL_PV_TEXT = "powervault";
	public static final String TASK_CATEGORY_ACLI = "Adaptive CLI";
	public static final String TASK_CATEGORY_RESOURCE_GROUP = "Resource Group";
	public static final String TASK_CATEGORY_SUBNETIP = "SubnetUpdateTask";
	public static final String TASK_CATEGORY_NETWORK_DATA = "Network-DataCollection";
	public static final String TASK_CATEGORY_NETWORK_LINK = "Network-LinkDiscovery";
	public static final String TASK_CATEGORY_NETRESTORE = "Backup/Restore";
	public static final String TASK_CATEGORY_RCINVENTORY = "RC Inventory";
	
	// Column Names
	public static final String TASK_COL_DESC = "ow_description";
	public static final String TASK_COL_NAME = "ow_name";
	public static final String TASK_COL_FAMILY = "ow_family";
	
	/**
	 * Keys are lowercase because family is lowercased before lookup. A null family is not a key,
	 * so such tasks can fall into "common".
	 */
	final static Map<String,Boolean> EXCLUDE_FAMILIES = Maps.newHashMap();
	
	public static final String TASK_VENDOR_RED_HAT_NAME = "red";
	public static final String TASK_VENDOR_RED_HAT_CODE = "red hat";
	
	static{
		EXCLUDE_FAMILIES.put(TASK_CATEGORY_RESOURCE_GROUP.toLowerCase(),true);
		EXCLUDE_FAMILIES.put(TASK_CATEGORY_HB,true);
		EXCLUDE_FAMILIES.put(TASK_CATEGORY_SUBNETIP.toLowerCase(),true);
		EXCLUDE_FAMILIES.put(TASK_CATEGORY_NETWORK_DATA.toLowerCase(),true);
		EXCLUDE_FAMILIES.put(TASK_CATEGORY_NETWORK_LINK.toLowerCase(),true);
		EXCLUDE_FAMILIES.put(TASK_CATEGORY_NETRESTORE.toLowerCase(),true);
		EXCLUDE_FAMILIES.put(TASK_CATEGORY_RCINVENTORY.toLowerCase(),true);
		
	}
	
	/**
	 * Applied after trimming: "Red Hat" trims to "red", which maps back to "red hat".
	 */
	private static final Map<String,String> CUSTOM_VENDOR_NAMES;
	static{
		CUSTOM_VENDOR_NAMES = Maps.newHashMap();
		CUSTOM_VENDOR_NAMES.put(TaskDefinitionManager.TASK_VENDOR_RED_HAT_NAME, TaskDefinitionManager.TASK_VENDOR_RED_HAT_CODE);
	}


	TaskDefinitionManager() {		
	}
	
	/**
	 * Returns a map of vendor to TaskDefinition categories. Categories include one or more vendor code,
	 * but always "Computer System" and "PowerVault".
	 * 
	 * @return Map of categorized TaskDefinitions
	 * @throws OWBOMAPIException
	 */
	public static Map<String,List<BeanEntity>> getCategorizedTaskDefs() throws OWBOMAPIException {
		// Each call runs a count query and may reload.
		synchronized (instance) {
			instance.refreshCache();
			return Maps.newHashMap(taskDefCategoryMap);
		}
	}
	
	/**
	 * Returns a list  TaskDefinition objects associated with the given vendor, equipment type, and
	 * common category. If no vendor is found, the returned list will only contain the common tasks. If no equipment
	 * type is passed, no computers systems tasks will be included in the list.
	 * 
	 * @return List of TaskDefinitions
	 * @throws OWBOMAPIException
	 */
	public static List<BeanEntity> getAssociatedTaskDefs(String vendorName, String equipmentType) throws OWBOMAPIException {
		List<BeanEntity> taskDefBeans = Lists.newArrayList();
		synchronized (instance) {
		instance.refreshCache();
		// Lists are joined as common, then compsys, then vendor. Each task sits in at most one
		// category, so nothing is added twice.
		if (taskDefCategoryMap.containsKey("common"))
		{
			taskDefBeans.addAll(taskDefCategoryMap.get("common"));
		}
		if (equipmentType!=null && taskDefCategoryMap.containsKey("compsys") &&
				instance.isComputerSystem(equipmentType)) { 
			taskDefBeans.addAll(taskDefCategoryMap.get("compsys"));
		}
		
		if (vendorName!=null) {
			// Trimmed to the first word and lowercased to match the keys, e.g. "Acme, Inc" becomes
			// "acme".
			vendorName = instance.convertCustomVendorName(instance.trimVendorName(vendorName).toLowerCase());
			if (taskDefCategoryMap.containsKey(vendorName)) {
				taskDefBeans.addAll(taskDefCategoryMap.get(vendorName));
			}
		}
		}
		return taskDefBeans;
	}
	
	/**
	 * Refresh the cache of task definitions based on IM DB definitions. 
	 * 
	 * @throws OWBOMAPIException
	 */
	private synchronized void refreshCache() throws OWBOMAPIException {
		// The map is empty only before the first load, because a load always inserts the
		// "compsys", "common" and "dell_pv" keys.
		if (taskDefCategoryMap.size()==0) {
			initTaskDefinitions();
		} else if (defCount != getTaskDefCount()) {
			// Clearing first keeps tasks from being appended twice to existing lists.
			taskDefCategoryMap.clear();
			initTaskDefinitions();
		}
	}
	
	/*
	 * Query the vendor names from IM DB and load the ALL the Task Definitions, then categorize them
	 * by "common", "compsys", "dell_pv" and the unique vendor names. Each category key represents a
	 * list of TaskDefinitions associated with that category.
	 */
	private void initTaskDefinitions() throws OWBOMAPIException {
		// The count is reset first, so a load that throws leaves 0, and the next call reloads
		// unless the database count is also 0.
		defCount = 0;
		initVendors();
				
		// categorizeTaskDef adds to these lists without a null check, so every key it uses must
		// exist before the loop.
		if (taskDefCategoryMap.get("compsys")==null) {
			List<BeanEntity> csTaskDefOids = Lists.newArrayList();
			taskDefCategoryMap.put("compsys", csTaskDefOids);
		}
		
		if (taskDefCategoryMap.get("common")==null) {
			List<BeanEntity> commonTaskDefOids = Lists.newArrayList();
			taskDefCategoryMap.put("common", commonTaskDefOids);
		}
		OWBOMQuery query= BOMUtil.query(TaskDefinition.class)
				.where("ImplementorType").ne("Service Studio")
				.and("TargetType").eq("EquipmentManager").build();
		List<BeanEntity> taskBeans=NVUtil.convertFromBOM(BOMUtil.results(NVUtil.getBOM(), query), "RC-TaskDef_");

		defCount = taskBeans.size();	
		for (BeanEntity task:taskBeans) {
			categorizeTaskDef(task);		
		}
	}
	
	/*
	 * Categorize the task definition based on description, name and family substring match to the vendor and category names.
	 * 
	 */
	private void categorizeTaskDef(BeanEntity task) {
		String desc = task.getValue("RC-TaskDef_Description")!=null?
				task.getValue("RC-TaskDef_Description").toLowerCase():task.getValue("RC-TaskDef_Description");
		String name = task.getValue("RC-TaskDef_Name")!=null?
				task.getValue("RC-TaskDef_Name").toLowerCase():task.getValue("RC-TaskDef_Name");
		String family = task.getValue("RC-TaskDef_Family")!=null?
				task.getValue("RC-TaskDef_Family").toLowerCase():task.getValue("RC-TaskDef_Family");
				
		// Vendors are checked first, in query order, and the first substring match wins. A task
		// naming a vendor never reaches compsys, dell_pv or common.
		for (String vendor:vendors) {
			
			if (desc!=null && desc.contains(vendor) || name!=null && name.contains(vendor) || family!=null && family.contains(vendor)) {
				taskDefCategoryMap.get(vendor).add(task);
				return;
			}
		}
		
		
		if ((desc!=null && desc.contains(TASK_CATEGORY_COMPSYS_TEXT)) ||  
			(name!=null && name.contains(TASK_CATEGORY_COMPSYS_TEXT)) ||
			(family!=null && family.contains(TASK_CATEGORY_COMPSYS_TEXT))) {
			taskDefCategoryMap.get("compsys").add(task);
		} else if ((desc!=null && desc.contains(TASK_CATEGORY_DELL_PV_TEXT)) ||
			   (name!=null && name.contains(TASK_CATEGORY_DELL_PV_TEXT)) ||
			   (family!=null && family.contains(TASK_CATEGORY_DELL_PV_TEXT))) {
			taskDefCategoryMap.get("dell_pv").add(task);
			// Families that explicitly should not be filtered as common.
		} else if (!EXCLUDE_FAMILIES.containsKey(family)) {
			taskDefCategoryMap.get("common").add(task);
		}
	}
	
	/*
	 * Initialize the vendor list to include all vendors in the IM and query
	 * them from the IM DB to dynamically include vendors added to the IM over time.
	 */
	private void initVendors() {
		
		// Vendor keys from earlier loads stay in the map while the list is rebuilt.
		vendors.clear();
		
		// Some vendor names require a custom mapping, see CUSTOM_VENDOR_NAMES.

		DB.Result result = query(TASK_SQL_VENDOR_NAMES);
		Iterator<HashObject> iter = result.listIterator();
		while(iter.hasNext()) {
			HashObject next = iter.next();
			// Keep only the first vendor name of the vendor ID
			String vendorName = convertCustomVendorName(
					trimVendorName((String)next.get(0)).toLowerCase());
			vendors.add(vendorName);
			if (taskDefCategoryMap.get(vendorName)==null) {
				List<BeanEntity> taskDefOids = Lists.newArrayList();
				taskDefCategoryMap.put(vendorName, taskDefOids);
			}
		}
		if (taskDefCategoryMap.get("dell_pv")==null) {
			List<BeanEntity> taskDefOids = Lists.newArrayList();
			taskDefCategoryMap.put("dell_pv", taskDefOids);
		}
	}
	
	/**
	 * Convert a passed in vendor name by mapping it to a different string that is
	 * associated with the taskdef family
	 * 
	 * @param vendorName
	 * @return converted vendor name
	 */
	private String convertCustomVendorName(String vendorName) {
		if (MapUtils.isNotEmpty(CUSTOM_VENDOR_NAMES) && CUSTOM_VENDOR_NAMES.containsKey(vendorName))
			return CUSTOM_VENDOR_NAMES.get(vendorName);
		return vendorName;
	}
	
	/**
	 * Because the vendor ID code may contain multiple vendor type names in it,
	 * this will strip other vendor type names so that only the first is returned.
	 * This helps to categorize the tasks with the expected vendor list.
	 */
	private String trimVendorName(String vendor) {
		if (vendor!=null && vendor.length()>0) {
			// Splits on space or comma, e.g. "acme corp" becomes "acme". A leading separator
			// yields "", and null or empty input is returned unchanged.
			String[] vendorKey = vendor.split("[ ,]");
			vendor = vendorKey[0];
		}
		return vendor;
	}
	
	/**
	 * Checks if the passed equipment type is a computer system.
	 * 
	 * @param equipType
	 * @return true if a computer system
	 */
	private boolean isComputerSystem(String equipType) {
		// Only the exact, case-sensitive code "SVR" counts.
		boolean isCompSys = equipType.equals("SVR") || equipType.equals("SVR");
		return isCompSys;
	}
	
	/**
	 * Retrieve count of task definitions with targets of the EQMGR
	 * @return int count
	 */
	private int getTaskDefCount() {
		
		DB.Result result = query(TASK_SQL_COUNT);
		// The count arrives as a String. A non-numeric value throws NumberFormatException, which
		// is unchecked, to the caller of refreshCache.
		Integer count = Integer.valueOf((String) result.first().get(0));
		
		return count;
	}
	
	/**
	 * Query helper
	 * @param sql
	 * @return Result
	 */
	private DB.Result query(String sql) {

		// A new DB wrapper over the shared data source is made for every query.
		DB db = new DB(OWJDBCConnection.getDataSource());
		return db.query(sql);
	}	
	
}
