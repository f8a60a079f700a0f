/*
 * Backs service discovery: creating, loading and saving discovery groups, building discovery
 * hierarchy trees, running a group in the background, and scheduling it. Groups are loaded from
 * the inventory object manager and converted with ServiceDiscoveryFunctions; trees come from
 * ServiceDiscoveryUtil and are copied into DiscoveryHierarchyNode form by
 * DiscoveryTreeNodeFunction. executeDiscoveryGroup checks the group, announces a job and submits a
 * ServiceDiscoveryRunner to the bridge thread pool, returning the job id as token. Scheduling
 * links a group to a scheduler item through an SC association of type
 * "ServiceDiscoveryGroup|Scheduler", first creating a group task when none exists.
 */
package com.obviro.nvs.sc;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.exception.OWException;
import com.obviro.common.exception.OWRemoteException;
import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.sc.functions.ServiceDiscoveryFunctions;
import com.obviro.nvs.schedule.ScheduleFunctions;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.sc.ISvcDiscService;
import com.obviro.nvsi.sc.model.DiscoveryHierarchyNode;
import com.obviro.nvsi.sc.model.ServiceDiscoveryData;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteParamSet;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.scheduler.ScheduleUtil;
import com.obviro.redcell.service.adaptive.api.IServiceDefinitionMgr57;
import com.obviro.redcell.service.discovery.DiscoveryTreeNode;
import com.obviro.redcell.service.discovery.ServiceDiscoveryUtil;
import com.obviro.redcell.service.discovery.TaskProxy;
import com.obviro.redcell.service.discovery.api.IServiceDiscoveryGroup;
import com.obviro.redcell.service.util.ServiceUtil;
import com.obviro.transport.beans.BeanSummary;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class SvcDiscService implements ISvcDiscService 
{
  private static Logger LOG = Logger.getLogger(SvcDiscService.class.getName());
  /**
   * Used as both the job-start message and the payload text.
   */
  private static String JOB_START_MSG = "Service Discovery Started";
  

  /**
   * Passed to job-start messaging and to the discovery runner.
   */
  @Inject
  RemoteContext context;

  /**
   * Used to load scheduler item beans by OID and to build schedule beans from ScheduleData.
   */
  @Inject
  IOWBOMClient bom;
  
  @Inject
  IOWRuleEngineClient ruleEngine;

  @Override
  public SimpleModelParams<ServiceDiscoveryData> createDiscoveryGroup()
  {
    SimpleModelParams<ServiceDiscoveryData> retVal = new SimpleModelParams<ServiceDiscoveryData>();
    try
    {
      ServiceDiscoveryData data = new ServiceDiscoveryData();
      data.setNew(true);
      data.setTargets(new ArrayList<>());
      retVal.getModel().add(data);
      return retVal;
    }
    catch(Exception e)
    {
      throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
    }
  }
  
  @Override
  public ReturnParams executeDiscoveryGroup(String groupOID)
  {
    ReturnParams retVal = new ReturnParams();
    try
    {
      // Loads the group first so a missing or failed group returns its response without starting a
      // job.
      SimpleModelParams<ServiceDiscoveryData> params = getDiscoveryGroup(groupOID);
      if(!params.isSuccess())
      {
        retVal.setResponse(params.getResponse());
        return retVal;
      }
      
      // The job name is message 3 of SC_DISC_GROUP_EDITOR with the group's name substituted.
      String jobName = OWMSGQuery.fetchMessageWithSubstitution("SC_DISC_GROUP_EDITOR", 3, getGroupName(groupOID));
      
      String jobId = ServiceUtil.createJobID(jobName);
      // The start notice is sent before the runner is submitted; this method then returns at once
      // with the job id, and the discovery itself runs on the pool thread.
      NVMessaging.sendJobStarted(context, JOB_START_MSG, JobPayload.create(jobId, JOB_START_MSG, false));
      
      NVBridgeManager.getThreadPool().submit(new ServiceDiscoveryRunner(context, jobId, jobName, groupOID));
      retVal.setToken(jobId);
    }
    catch(Exception e)
    {
      LOG.error("Exception thrown executing service discovery profile", e);
      throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
    }
    
    return retVal;
  }
  
  
  /**
   * Looks the group up by OID in the summaries map; a missing entry leaves bean null, so getName
   * throws.
   */
  private String getGroupName(String groupOID)
  {
    IDSIService dsiService = Factory.getInstance(IDSIService.class);
    Map<String,BeanSummary> sum = dsiService.getSummaries(Lists.newArrayList(groupOID));
    BeanSummary bean = sum.get(groupOID);
    return bean.getName();
  }
  
  @Override
  public SimpleModelParams<ServiceDiscoveryData> getDiscoveryGroup(String groupOid)
  {
    SimpleModelParams<ServiceDiscoveryData> retVal = new SimpleModelParams<>();
    try
    {
      IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
      IServiceDiscoveryGroup groupObject = 
          (IServiceDiscoveryGroup)objMgr.getInvObject("SC-ServiceDiscoveryGroup", groupOid);
      // A missing group becomes an NVServiceException, which the catch below rewraps keeping only
      // its message.
      if(groupObject == null)
      {
        throw new NVServiceException(NVSErrorType.ERROR, "Unable to retrieve Service Discovery Group object.");
      }
      
      ServiceDiscoveryData data = ServiceDiscoveryFunctions.toDTO.apply(groupObject);
      retVal.getModel().add(data);      
      
    } catch(Exception e)
    {
      e.printStackTrace();
      throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
    }
    
    return retVal;
  }
  

  @Override
  public ModificationParams saveDiscoveryGroup(ServiceDiscoveryData group)
  {
    ModificationParams retVal = new ModificationParams();
    try
    {
      // Converts the DTO into an inventory group object; on success its OID is returned as the
      // entity id, which is how a new group learns its id.
      IServiceDiscoveryGroup object = ServiceDiscoveryFunctions.toObject.apply(group);
      IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
      IOWBCDTValidationError error = objMgr.saveInvObject((IInvObject54)object);
      if(error != null && error.isErrorSeverity())
      {
        // Only error-severity validation results stop the save; lesser ones are ignored.
        throw new NVServiceException(NVSErrorType.ERROR, "Unable to save Service Discovery Group object: " + error.getMessageText());
      }
      retVal.setEntityId(((IInvObject54)object).getOID());     
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw new NVServiceException(NVSErrorType.ERROR, e.getMessage());
    }
    
    return retVal;
  }
  
  @Override
  public SimpleModelParams<DiscoveryHierarchyNode> getDiscoveryTreeNodes(String serviceTypeDefOid)
  {
    SimpleModelParams<DiscoveryHierarchyNode> retVal = new SimpleModelParams<DiscoveryHierarchyNode>();
    try
    {
      LOG.info("Fetching Service Hierarchy for: " + serviceTypeDefOid);
      // The second log figure is cumulative: logging 120 then 150 means the conversion took 30 ms.
      long start = System.currentTimeMillis();
      ServiceDiscoveryUtil util = new ServiceDiscoveryUtil();
      DiscoveryTreeNode treeNode = util.getDiscoveryTreeNode(serviceTypeDefOid);
      LOG.info("Model: " + (System.currentTimeMillis() - start));
      DiscoveryHierarchyNode rootNode = new DiscoveryTreeNodeFunction().apply(treeNode);
      LOG.info("Nodes: " + (System.currentTimeMillis() - start));
      retVal.getModel().add(rootNode);
    }
    catch(Exception e)
    {
      // Errors go back in the response instead of being thrown, unlike getDiscoveryGroup.
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch service hierarchy model", e));
    }
    return retVal;
  }

  
  @Override
  public SimpleModelParams<DiscoveryHierarchyNode> getDiscoveryTreeNodesForGroup(String groupOid)
  {
    SimpleModelParams<DiscoveryHierarchyNode> retVal = new SimpleModelParams<DiscoveryHierarchyNode>();
    try
    {
      IDSObjectMgr57 objMgr = Factory.getInstance(IDSObjectMgr57.class);
      IServiceDiscoveryGroup groupObject = 
          (IServiceDiscoveryGroup)objMgr.getInvObject("SC-ServiceDiscoveryGroup", groupOid);
      
      // Stays null when the group has no tasks, which leaves every node unselected; otherwise it
      // holds the task definition OIDs of tasks marked for execution.
      List<String> enabledNodes = null;
      if(CollectionUtils.isNotEmpty(groupObject.getTaskList()))
      {
        enabledNodes = Lists.newArrayList();
        for(Object t : groupObject.getTaskList())
        {
          TaskProxy tp = (TaskProxy)t;
          if(tp.isIncludeExecution())
          {
            enabledNodes.add(tp.getTaskDefOID());
          }
        }
      }
      
      ServiceDiscoveryUtil util = new ServiceDiscoveryUtil();
      DiscoveryTreeNode treeNode = util.getDiscoveryTreeNode(groupObject.getServiceType());
      
      DiscoveryHierarchyNode rootNode = new DiscoveryTreeNodeFunction().apply(treeNode);
      
      // The root is handled here because the loop below skips it.
      if (enabledNodes != null && enabledNodes.contains(rootNode.getTaskDefinitionOID()))
      {
    	rootNode.setSelected(true);
      }
      Enumeration<DiscoveryHierarchyNode> en = rootNode.breadthFirstEnumeration();
      boolean hasSelection = false;
      while (en.hasMoreElements()) 
      {
    	DiscoveryHierarchyNode n = en.nextElement();
    	
    	if (n.isRoot())
    		continue;
    	
    	// Breadth-first order visits a parent before its children, so the parent's selected flag
    	// is final when a child looks at it: if parent and child are both enabled, the parent is
    	// selected, not checked. A parent without a task definition is never checked.
    	if (enabledNodes != null && enabledNodes.contains(n.getTaskDefinitionOID()))
    	{
    		  hasSelection = true;
    		  n.setSelected(true);
    		  if(n.getParent() != null) 
    		  {
    		    DiscoveryHierarchyNode p = (DiscoveryHierarchyNode)n.getParent();
    		    if (!p.isSelected() && p.getTaskDefinitionOID() != null)
    		    {
    		      p.setChecked(true);
    		    }
    		  }
    	}
    
      }
      // Marks the root checked when some descendant was selected but the root itself was not.
      if (hasSelection && !rootNode.isSelected())
      {
    	  rootNode.setChecked(hasSelection);
      }
        
      retVal.getModel().add(rootNode);
    }
    catch(Exception e)
    {
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch service hierarchy model", e));
    }
    return retVal;
  }
  
  
  /**
   * Recursive converter whose level counter is raised before children are converted and lowered
   * after, so each node gets its depth: root 0, its children 1, grandchildren 2. The counter makes
   * an instance stateful, so each caller creates a new one.
   */
  final static class DiscoveryTreeNodeFunction implements IFunction<DiscoveryTreeNode,DiscoveryHierarchyNode>
  {
    int level = 0;
    
    @Override
    public DiscoveryHierarchyNode apply(DiscoveryTreeNode from)
    {
      DiscoveryHierarchyNode to = new DiscoveryHierarchyNode(
          from.getName(), 
          from.getServiceDefinitionOID(), 
          from.getTaskDefinitionOID(), 
          from.isNetworkDefinition(),
          from.isSelected(),
          level);
    
      
      if(CollectionUtils.isNotEmpty(from.getNodeList()))
      {
        level++;
        
        // Applies this same instance to each child, which recurses through the whole subtree at
        // the raised level.
        List<DiscoveryHierarchyNode> hierarchyNodes = Functions.<DiscoveryTreeNode,DiscoveryHierarchyNode>foreach(from.getNodeList(), this);
        if(CollectionUtils.isNotEmpty(hierarchyNodes))
        {
          for(DiscoveryHierarchyNode childNode : hierarchyNodes)
          {
            to.add(childNode);
          }
        }
     
        level--;
      }
      
      return to;
    }
  }
  

  

  @Override
  public List<String> getDiscServiceTypeOids()
  {
    // Returns null when the lookup fails; the error is only logged.
    List<String> oidList = null;
    try
    {
      IServiceDefinitionMgr57 serviceDefMgr = Factory.getInstance(IServiceDefinitionMgr57.class);
      oidList = serviceDefMgr.getDiscoverableServiceTypes();
    }
    catch (Exception e)
    {
      LOG.error("Exception thrown fetching service type filter:", e);
    }

    return oidList;

  }

  
  @Override
  public ScheduleData getScheduleForDiscoveryGroup(String groupOid)
  {
    // Three outcomes: an existing schedule converted to ScheduleData, null if that conversion
    // yields null, or a new empty ScheduleData when no item is found.
    OWScheduleItemBean scheduleBean = getScheduledItemBean(groupOid);
    if(scheduleBean != null)
    {
      ScheduleData scheduleData = ScheduleFunctions.scheduleBean().apply(scheduleBean);
      if(scheduleData != null)
      {
        return scheduleData;
      }
      else
      {
        return null;
      }
    } 
    else
    {
      if(LOG.isDebugEnabled())LOG.debug("Unable to find previous scheduled item for oid: " + groupOid);
      //create a new empty schedule
      return new ScheduleData();          
    }
  }
  
  private OWScheduleItemBean getScheduledItemBean(String groupOid)
  {
    IAssociationHelper57 assocHelper = Factory.getInstance(IAssociationHelper57.class);
    try
    {
      // Only the first association is used; OWException and OWRemoteException are printed and
      // treated as no schedule.
      List<SAssociationNPC> assocs = assocHelper.getSAssociations(groupOid, null, "ServiceDiscoveryGroup|Scheduler", "SC");
      if(assocs == null || assocs.isEmpty())
      {
        return null;
      }
      
      SAssociationNPC sNPC = assocs.get(0);
      // The association's second OID names the scheduler item, resolved through the BOM client.
      OWScheduleItemBean scheduleItem = (OWScheduleItemBean)BOMUtil.result(bom, sNPC.getOID2().getOID());
      if(scheduleItem == null)
      {
        return null;
      }
      if(LOG.isDebugEnabled())LOG.debug("Found Scheduled Item bean for oid: " + groupOid + "\n" + scheduleItem.toXML());
      return scheduleItem;
    }
    catch(OWException e)
    {
      e.printStackTrace();
      return null;
    }
    catch(OWRemoteException e)
    {
      e.printStackTrace();
      return null;
    }
  }
  
 
  
  @Override
  public ModificationParams saveScheduleForDiscoveryGroup(String groupOid, ScheduleData scheduleModel)
  {
    ModificationParams retVal = new ModificationParams();
    
    // Converted outside any try, so a failure here propagates to the caller instead of going into
    // the response.
    OWScheduleItemBean scheduleItemBean = ScheduleFunctions.scheduleData(bom).apply(scheduleModel);
    
    String groupID = groupOid;
   
    // we need to create a Task record in here to link with the schedule item 
    try
    {
      ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);
      // A task is created only when none exist for this group id, so repeated saves do not add
      // tasks.
      List<ITask57> savedTasks = taskMgr.getTasks(groupID, groupID);
      // if tasks have already been scheduled, we don't need to do anything here
      if(CollectionUtils.isEmpty(savedTasks))
      {
        // Context and group id are both set to the group OID, the same id used in the getTasks
        // query above.
        ITask57 groupDicoveryTask = taskMgr.createTask("SC", "com.obviro.redcell.inventory.task.TaskDefinition::SERVICE-DISCOVERY-GROUP-TASK", groupOid);
        groupDicoveryTask.setContextOID(groupID);
        groupDicoveryTask.setGroupID(groupID);
        
        List<ITask57> tasks = new ArrayList<ITask57>();
        tasks.add(groupDicoveryTask);
        IOWBCDTValidationError _error = taskMgr.saveTasks(tasks);
        // A null or non-error validation result means the task was saved and processing continues.
        if(_error == null || _error.isErrorSeverity() == false)
        {
          // continue on
        } else {
          retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to save scheduled task: " + _error.getExtendedMessageText()));
          return retVal;
        }
        
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to save scheduled task: Exception: " + e.getMessage()));
      return retVal;
    }
    
    
    // The event saved with the schedule item carries the same group id the group task was given.
    TaskScheduledExecuteParamSet event = new TaskScheduledExecuteParamSet();
    event.setGroupID(groupID);
    
    // get the schedule item from the model and set it
    scheduleItemBean.setEJBName("com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteRule");
    scheduleItemBean.setDescription(getGroupName(groupID));
    scheduleItemBean.setAction(5);
    scheduleItemBean.setCategory("Redcell-RC:Task");
    
    OWOID scheduleOID = null;
    try
    {
      ScheduleUtil.saveItem(scheduleItemBean, event);
      // The handle is only read after saveItem, and supplies the OID for the association below.
      scheduleOID = scheduleItemBean.getHandle();
    }
    catch(Exception e)
    {
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: Exception: ", e));
      e.printStackTrace();
      return retVal;
    }
     

    try
    {
      Set<String> assocSet = new HashSet<String>();
      assocSet.add(scheduleOID.getOID());
      
      IAssociationHelper57 assocHelper = Factory.getInstance(IAssociationHelper57.class);
      // Links the group to the new schedule item under the association type that
      // getScheduledItemBean reads back.
      assocHelper.updateSAssociations(groupOid, assocSet,
        "ServiceDiscoveryGroup|Scheduler", "SC", true, new ArrayList<String>(), new ArrayList<String>());
    
      // On success the response is left unset.
      return retVal;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create association between discovery and schedule: Exception: ", e));
      return retVal;
    }
  }
}
