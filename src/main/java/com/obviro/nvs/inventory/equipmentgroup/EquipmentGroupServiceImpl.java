/*
 * Service for equipment groups: it builds new group models and loads, saves, counts, lists and
 * deletes groups. It also adds equipment to a group by running tasks. Loading and saving go
 * through the BOM client and the two Function classes in EquipmentGroupFunctions, and listing goes
 * through the DSI service. Deletion is handed to a thread pool and tracked by a token. The BOM
 * client, remote context and rule engine are injected fields shared by all methods, and most
 * methods report failure in the returned params instead of throwing.
 */
package com.obviro.nvs.inventory.equipmentgroup;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQuery;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMRequest;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.equipmentgroup.IEquipmentGroupService;
import com.obviro.nvsi.inventory.equipmentgroup.model.DynamicGroupData;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupData;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupParams;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupType;
import com.obviro.nvsi.inventory.filter.IFilterService;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.group.Group;
import com.obviro.redcell.inventory.group.RCGroupFilterUtil;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EquipmentGroupServiceImpl implements IEquipmentGroupService 
{
	
	static Logger log = OWLog4JUtil.getLogger(EquipmentGroupServiceImpl.class);
	
	@Inject
	IOWBOMClient bom;

	@Inject
	RemoteContext context;
	
	@Inject
	IOWRuleEngineClient ruleEngine;
	
	
	public EquipmentGroupServiceImpl() 
	{
	}
	
    /**
     * Adds equipment to a resource group by executing a task which populates the output
     * of the TaskDefinition 'Equipment To Resource Group'
     * 
     * @param groupOid - OID of the group equipment will be added to.
     * @param equipmentOid - List of string OIDs of equipment that will be added to group
     * 
     * @return ReturnParams -  If an error response set, then operation failed.
     */

	public ReturnParams addEquipmentToGroup(String groupOid, List<String> equipmentOid)
	{
		// Each of the three stages below (create tasks, tag them with the group, execute them
		// under a job) returns early with an error response when it fails. Success is a
		// ReturnParams with no response set.
		ReturnParams results = new ReturnParams();
		
		List<ITask57> tasks = null;
		
		ITaskMgr57 taskMgr = Factory.getInstance( ITaskMgr57.class );
		List<String> taskDefs = new ArrayList<String>();

		taskDefs.add( "com.obviro.redcell.inventory.task.TaskDefinition::AddEqToGrp.1" );

		try
		{
			tasks = taskMgr.createTasks(null, taskDefs, equipmentOid );

		}
		catch (Exception e)
		{
			log.error("Unable to create tasks: ", e);
			
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create tasks:"+e.getMessage()) );
			
			return results;
		}
		
		try
		{
			if(CollectionUtils.isNotEmpty(tasks))
			{
				for(ITask57 task : tasks)
				{
					// Every created task gets the target group OID in its user data under this
					// property key, for the task definition to read when it runs.
					task.getUserData().storeProperty("TASKDEF-1284413437703_Resource-Group", groupOid);
				}
			}
		}
		catch (Exception e)
		{
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to update tasks:"+e.getMessage()) );
			
			return results;
		}
		
		String job = null;
		
		try
		{
			// Tasks run under a new root job that is marked complete with true on success and
			// false when execution throws.
			job = RCJobUtil.createRootJob( "equipmentGroups", "Resource Group Update",null );
			
			taskMgr.executeTasks(job, tasks);

			RCJobUtil.JobComplete(job, true);
		}
		catch (Exception e) 
		{
			RCJobUtil.JobComplete(job, false);
			
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to execute tasks:"+e.getMessage()) );
			
			return results;
		}
		
		return results;
	}

	/**
	 * This will create a dynamic EquipmentGroupParams and setup the passed in Filter as the filter to use.
	 * 
	 * @param filter
	 * @return
	 */
	public EquipmentGroupParams createDynamicEquipmentGroup(Filter filter)
	{
		EquipmentGroupParams params = createEquipmentGroup(EquipmentGroupType.DYNAMIC);
		
		EquipmentGroupData model = params.getModel();
		
		model.getDynamicData().setFilter(filter);
		
		return params;
	}
	
	/**
	 * This will create a new EquipmentGroupParams of the given type;
	 * 
	 * @param type
	 * @return
	 */
	public EquipmentGroupParams createEquipmentGroup(EquipmentGroupType type)
	{
		EquipmentGroupParams params = new EquipmentGroupParams();
		
		EquipmentGroupData model = new EquipmentGroupData();
		
		model.setNew(true);
		model.setType(type);
		
		// STATIC starts with an empty, modifiable equipment list. DYNAMIC starts from a copy of
		// the EquipmentManager default filter with its name, key, OID and description cleared, or
		// with no filter if none exists.
		switch(type)
		{

			case STATIC :
			{
				model.setStaticData(new ArrayList<BeanEntity>());
				break;
			}
			case DYNAMIC :
			{
				DynamicGroupData dynData = new DynamicGroupData();
				IFilterService filterService = FactoryBindingUtil.createBindingOrGet(IFilterService.class);
				Filter filter = filterService.getDefaultFilter("EquipmentManager");
				if(filter != null)
				{
					filter.setDescription(null);
					filter.setFilterKey(null);
					filter.setFilterOID(null);
					filter.setName(null);
					dynData.setFilter(filter);
				}
				model.setDynamicData(dynData);
				break;
			}
		}
		
		params.setModel(model);
		
		return params;
	}
	
	/**
	 * The equipment list is appended to the new model's list, so it must not be null.
	 */
	public EquipmentGroupParams createStaticEquipmentGroup(List<BeanEntity> equipment)
	{
		EquipmentGroupParams params = createEquipmentGroup(EquipmentGroupType.STATIC);
		
		EquipmentGroupData model = params.getModel();
		
		model.getStaticData().addAll(equipment);
		
		return params;
	}
	
	/**
	 * Deletion runs asynchronously: a returned token means only that the work was submitted, not
	 * that the groups are gone. A submit failure is reported as a TASK error.
	 */
	public ReturnParams deleteEquipmentGroups(List<String> oids)
	{
		
		ReturnParams params = new ReturnParams();
		
		String token = NVBridgeManager.getUniqueTokenId(context);
		
		try
		{
			NVBridgeManager.getThreadPool().submit(new NVEquipmentGroupDeleteRunnable( context, token, oids ) );
			
			params.setToken(token);
		}
		catch ( Exception e )
		{
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e ) );
		}

		return params;
	}
	
	
	public ReturnParams deleteEquipnentGroups(String oid)
	{
		return deleteEquipmentGroups(Lists.newArrayList(oid));
	}

	/**
	 * Buckets groups by their category OID attribute, with groups lacking one under
	 * "NO_CATEGORY_SPECIFIED". For example A(c1), B(none), C(c1) gives {c1:[A,C],
	 * NO_CATEGORY_SPECIFIED:[B]}.
	 */
	private Map<? extends String, ? extends List<BeanEntity>> getCriteriaBasedGroupMap(List<BeanEntity> groups) 
	{
		Map<String, List<BeanEntity>> result = new HashMap<String, List<BeanEntity>>();
		
		for(BeanEntity groupEntity: groups)
		{
			String category = groupEntity.getValue("RC_EquipmentGroup_CategoryOid");
			
			if(StringUtils.isEmpty(category))
			{
				category = "NO_CATEGORY_SPECIFIED";
			}
			
			if(!result.containsKey(category))
			{
				result.put(category, new ArrayList<BeanEntity>());
			}
			
			result.get(category).add(groupEntity);
		}		
		
		return result;
	}
	
	/**
	 * When the BOM lookup fails, the params carry an error response and no model.
	 */
	public EquipmentGroupParams getEquipmentGroup(String Oid)
	{
		
		EquipmentGroupParams params = new EquipmentGroupParams();
		
		try 
		{
			Group bean = (Group) BOMUtil.result(bom, new OWOID(Oid));
			
			params.setModel(EquipmentGroupFunctions.transformBean().apply(bean));
		} 
		catch (OWBOMAPIException e) 
		{
			log.error("Exception thrown during getEquipmentGroup call", e);
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception thrown: ", e ) );
		}
		
		return params;
		
	}

	/**
	 * The filter is the same for every type; narrowing to the requested type happens afterwards in
	 * getGroupEntitiesByType through isGroupOfRightType.
	 */
	private Filter getFilterForGroupType(EquipmentGroupType type) 
	{
		Filter filter = new Filter("RC_EquipmentGroup");
		
		return filter;
	}

	/**
	 * A null type counts all Group objects. Both BOM failures give 0: "not found" is logged at
	 * debug level and other API errors as errors.
	 */
	public int getGroupCountByType(EquipmentGroupType type)
	{
		long start = System.currentTimeMillis();
		
		OWBOMQuery qby;
		
		if(type == EquipmentGroupType.STATIC)
		{
			qby = new OWBOMQuery("com.obviro.redcell.inventory.group.HardGroup");
		}
		else if(type == EquipmentGroupType.DYNAMIC)
		{
			qby = new OWBOMQuery("com.obviro.redcell.inventory.group.SoftGroup54");
		}
		else
		{
			qby = new OWBOMQuery("com.obviro.redcell.inventory.group.Group");
		}
		
		try {
			
			int count = bom.getObjectsEnumeration(qby).size();
			
			if(log.isDebugEnabled())
			{
				log.debug("Found " + count + " "   + (type == null ? "" : type.name().toLowerCase()) + " groups in " + (System.currentTimeMillis() - start) + " ms.");
			}
			
			return count;
		}
		catch (OWBOMNotFoundException e) 
		{
			if(log.isDebugEnabled())
			{
				log.debug("No groups found of type: " + type);
			}
		} 
		catch (OWBOMAPIException e) 
		{
			log.error("Unable to fetch group count:",e);
		}
		
		return 0;
	}
	
	/**
	 * Returns a map where the key is the group category and the value is a List of groups that fit in the category.
	 * 
	 * @param type
	 * @return
	 */
	public Map<String, List<BeanEntity>> getGroupEntitiesByCategory(EquipmentGroupType type)
	{
		// Groups are fetched with -1 as the count and then bucketed by category; no groups gives
		// an empty map.
		Map<String, List<BeanEntity>> categoryMap = new HashMap<String, List<BeanEntity>>();
		
		List<BeanEntity> groups = getGroupEntitiesByType(type,-1);
		
		if(CollectionUtils.isNotEmpty(groups))
		{
			categoryMap.putAll(getCriteriaBasedGroupMap(groups));
			
		}
		
		return categoryMap;
	}
	

	public List<BeanEntity> getGroupEntitiesByType(EquipmentGroupType type, int count)
	{
		IDSIService dsiService = FactoryBindingUtil.createBindingOrGet(IDSIService.class);
		
		List<BeanEntity> retVal = new ArrayList<BeanEntity>();
		
		List<String> attributes = new ArrayList<String>();
		
		attributes.add("RC_EquipmentGroup_Name");
		attributes.add("RC_EquipmentGroup_Type");
		attributes.add("RC_EquipmentGroup_CategoryOid");
		
		// The DSI results list is filtered in place, dropping every entity whose stored type does
		// not match. A null type therefore removes them all.
		ReturnParams results = dsiService.get(-1, attributes, getFilterForGroupType(type));
		
		if(results.isSuccess())
		{
			retVal = results.getResults();
			
			if(CollectionUtils.isNotEmpty(retVal))
			{
				Iterator<BeanEntity> iter = retVal.iterator();
				
				while(iter.hasNext())
				{
					BeanEntity entity = iter.next();
					
					if(!isGroupOfRightType(entity, type))
					{
						iter.remove();
					}
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * This method checks to see if a given equipment group ID is already in use (unique in the system)
	 * for group "new" or "updated" operations within the equipment group search table
	 * @param isNew
	 * @param groupId
	 * @param oid
	 * @return A boolean value determined by whether or not a group with a given name already exists
	 */
	public boolean isGroupIdInUse(boolean isNew, String groupId, String oid)
	{
		boolean keyExists = false;
		
		try
		{	
			OWBOMQueryByAttribs qby = new OWBOMQueryByAttribs(Group.class.getName(), new OWBOMAttribValueOperator("Name", "=", groupId) , false);
			
			@SuppressWarnings("rawtypes")
			OWBOMRequest request = bom.getObjects(qby);
			
			@SuppressWarnings("unchecked")
			Vector<Group> objs = (Vector<Group>) request.getRtnObject();	
			
			// Cases: for a new group any match means in use. For an update, one match is in use
			// only when its OID differs from oid, and two or more matches are always in use. For
			// example, renaming group X to a name held only by X gives false.
			int objCnt = objs.size();
			
			if(objCnt > 0)
		    {
		        if(isNew)
		        {
		            keyExists = true;
		        }
		        else
		        {
		            if(objCnt == 1)
		            {
		            	
		                Group bean = objs.get(0);
		                OWOID handle = bean.getHandle();

		                if(!(handle.getOID().equals(oid)))
		                {
		                	// another group already uses this name
		                    keyExists = true;
		                }
		            }
		            else
		            {
		                keyExists = true;
		            }
		        }
		    }
	    }
		catch(OWBOMNotFoundException ex)
		{
			// catch the "no equipment groups exists" exception and throw it away
		}
	    catch(Exception ex)
	    {
	      log.error("isGroupIdInUse: Exception.",ex);
	    }
		
		return keyExists;
	}

	private boolean isGroupOfRightType(BeanEntity entity, EquipmentGroupType type) 
	{
		
		if(entity != null && type != null)
		{
			String groupType = entity.getValue("RC_EquipmentGroup_Type");
			
			// Matches by case-insensitive prefix, so a stored type starting with "static" in any
			// case matches STATIC. A null stored type would throw here.
			return groupType.toLowerCase().startsWith(type.name().toLowerCase());
		}
		else
		{
			return false;
		}
	}

	/**
	 * Transforming may save a dynamic filter or a new category before the commit. Any exception
	 * from transforming, setting the domain ID or committing becomes an error response instead of
	 * being thrown.
	 */
	public ModificationParams saveEquipmentGroup(EquipmentGroupData model)
	{
		
		ModificationParams params = new ModificationParams();
		
		
		try
		{
			Group bean = EquipmentGroupFunctions.transformData(bom).apply(model);
			
			if(bean != null)
			{
                AbstractBaseDomainObject.setDomainId(bean);
				bom.commitObject(bean);
			}
		}
		catch (Exception e) 
		{
			log.error("Exception thrown during saveEquipmentGroup call", e);
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception thrown: ", e ) );
		}
		
		return params;
		
	}
	
	/*
	 * This service method is a wrapper around RCGroupFilterUtil's method getEquipmentOidsForGroupOids.
	 * It takes a group oid and retrieves a list of equipment oids that are associated with that oid.
	 */
	@Override
	public List<String> getEquipmentOidsForGroup(String groupOid) 
	{
		RCGroupFilterUtil util = new RCGroupFilterUtil();
		List<String> grpOids = Lists.newArrayList(groupOid);
		Set<OWOID> equipmentOIDs = util.getEquipmentOidsForGroupOids(grpOids, -1, false, bom, null);
		return convertToString(equipmentOIDs);
	}

	/**
	 * Null or empty input gives an empty list, so callers never receive null.
	 */
	private List<String> convertToString(Set<OWOID> equipmentOIDs) 
	{
		List<String> result = new ArrayList<String>();
		
		if(CollectionUtils.isNotEmpty(equipmentOIDs))
		{
			for(OWOID oid : equipmentOIDs)
			{
				result.add(oid.getOID());
			}
		}
		
		return result;
	}
}
