/*
 * Builds, loads, saves, deletes and runs task action data and action groups. Persistence of action
 * data goes through the injected action-data service, and schedules through an IScheduleService
 * obtained from FactoryBindingUtil. TaskDataFunctions converts between TaskDataParams and
 * ActionDataDTO in both directions. Except for the two convert methods, each public method catches
 * any exception, logs it and returns it as an NVSError on the result instead of throwing, so
 * callers must check the response. The two execute methods create a root job, hand the work to
 * NVBridgeManager's thread pool and return the job ID before that work finishes.
 */
package com.obviro.nvs.inventory.task;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.inventory.task.ITaskDataService;
import com.obviro.nvsi.inventory.task.model.TaskDataParams;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.common.action.IActionDataService;
import com.obviro.redcell.interfaces.common.action.IActionGroupService;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.interfaces.common.action.dto.ActionGroupDTO;
import com.obviro.redcell.inventory.task.TaskCollectionMgr;
import com.obviro.redcell.inventory.task.TaskDefInvObject;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TaskDataServiceImpl implements ITaskDataService
{
	static Logger LOG = OWLog4JUtil.getLogger(TaskDataServiceImpl.class); 

	@Inject
	IOWBOMClient bom;
	
	/**
	 * Passed to both execution runnables, and registered with TaskCompleteNotificationRule when a
	 * group is executed.
	 */
	@Inject
	RemoteContext context;
	
	IDSDefinitionMgr57 defMgr;
	IDSDataMgr57 dsDataMgr;
	/**
	 * Used only by createActionData, to look up the task definition by its id.
	 */
	@Inject
	IDSObjectMgr57 dsObjMgr;
	IInventoryUtil57 invUtil;
	TaskCollectionMgr taskCollMgr;
	
	@Inject
	IActionDataService adService;
	
	/**
	 * Scheduled task with a single action in it
	 * 
	 * @param actionDefId
	 * @return the new action data, or an error response
	 */
	@Override
	public SimpleModelParams<TaskDataParams> createActionData(String actionDefId)
	{
		// On failure the model list stays empty and the response carries the error.
		SimpleModelParams<TaskDataParams> retval = new SimpleModelParams<TaskDataParams>();
		try
		{
			TaskDataParams params = new TaskDataParams(actionDefId);
			params.setScheduleModel(new ScheduleData());
			// If the lookup returns null, or an object that is not a TaskDefInvObject, the
			// exception lands in the catch and the caller gets CREATE_FAILED.
			TaskDefInvObject taskDef = (TaskDefInvObject) dsObjMgr.getInvObject("RC-TaskDef", actionDefId);
			params.setTargetType(taskDef.getTargetType());
			// Targets start empty, with an empty schedule set just above, so the caller gets a
			// blank template to fill in.
			params.setTargets(new ArrayList<String>());
			// Schema OID and attributes are set only when the definition has a schema; otherwise
			// they keep the TaskDataParams defaults.
			if(StringUtils.isNotEmpty(taskDef.getSchemaOID()))
			{
				params.setSchemaOid(taskDef.getSchemaOID());
				params.setAttributes(TaskDataFunctions.toAttribList(null).apply(taskDef.getSchemaOID()));
			}
			retval.getModel().add(params);
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}		
		
		return retval;
	}
	
	/**
	 * Deletes scheduled task with the single action, together with its schedule
	 * 
	 * @param id
	 * @return ReturnParams
	 */
	@Override
	public ReturnParams deleteActionData(Long id)
	{
		ReturnParams retval = new ReturnParams();
		try
		{
			// The record is looked up first, so an unknown id yields a GET_FAILED response rather
			// than an exception.
			ActionDataDTO dto = adService.findById(id);
			if(dto != null)
			{
				if(StringUtils.isNotEmpty(dto.getScheduleId()))
				{
					// The schedule is deleted before the action. An error reported in the schedule
					// service's return value does not stop the action from being deleted.
					FactoryBindingUtil.createBindingOrGet(IScheduleService.class).deleteSchedule(Lists.newArrayList(dto.getScheduleId()));
				}
				adService.deleteAction(dto);
			}
			else
			{
				retval.setResponse(NVSError.create(NVSErrorType.GET_FAILED,"Unable to delete because Action Data with id = " + id + " was not found." ));
			}			
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}
		return retval;
	}
	
	/**
	 * Deletes the ActionData associated with the given Schedule OIDs
	 * 
	 * @param scheduleOIDs
	 * @return ReturnParams
	 */
	@Override
	public ReturnParams deleteActionDataForSchedules(List<String> scheduleOIDs) 
	{
		ReturnParams retval = new ReturnParams();
		try
		{
			// A null list throws and is reported as DELETE_FAILED. An exception stops the loop,
			// and deletions already made stay in place. A schedule with no action is skipped
			// silently.
			for(String scheduleOid: scheduleOIDs) 
			{
				ActionDataDTO dto = adService.findByScheduleOid(scheduleOid);
				if(dto != null)
				{
					adService.deleteAction(dto);
				}
			}
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}

		return retval;
	}

	
	/**
	 * Executes the given action data
	 * 
	 * @param id id of the task to execute
	 * @return ReturnParams token of the JOB created
	 */
	@Override
	public ReturnParams executeActionData(Long id)
	{
		ReturnParams retval = new ReturnParams();
		try
		{
			// The job is created before the work is submitted, so its ID can be returned at once.
			// No completion rule is passed here, unlike executeActionGroup.
			final String jobID =RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.TaskDefinition",
					OWMSGQuery.fetchMessage("RC_TASK_EXC", 100L),null);
			
			// The runnable runs asynchronously, so failures inside it never reach retval.
			NVBridgeManager.getThreadPool().submit(new NVTaskDataExecutionRunnable(context, jobID, id));
			retval.setToken(jobID);			
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}

		return retval;
	}
	
	/**
	 * gets a single scheduled task with a single action in it
	 * 
	 * @param id
	 * 
	 * @return a SimpleModelParam of the action data
	 */
	@Override
	public SimpleModelParams<TaskDataParams> getActionData(Long id){
		SimpleModelParams<TaskDataParams> retval = new SimpleModelParams<TaskDataParams>();
		try
		{
			// An unknown id returns an empty model with no error response, unlike
			// deleteActionData.
			ActionDataDTO dto = adService.findById(id);
			if(dto != null)
			{
				TaskDataParams params =TaskDataFunctions.toParams.apply(dto);
				if(params != null) {
					// A ScheduleData is supplied when the converted params have none, so the
					// caller always receives a schedule model.
					if(params.getScheduleModel() == null) {
						params.setScheduleModel(new ScheduleData());
					}
					retval.getModel().add(params);
				}
			}
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}		
		
		return retval;
	}
	
	/**
	 * Saves action data and its schedule data to the Database
	 * 
	 * @param params 
	 * @return ReturnParams
	 */
	@Override
	public ReturnParams saveActionData(TaskDataParams params){
		ReturnParams retval = new ReturnParams();
		try
		{
			ActionDataDTO dto = TaskDataFunctions.fromParams.apply(params);
			// isNew selects insert versus update of the same converted DTO.
			if(params.isNew()) {
				this.adService.addAction(dto);
				
			} else {				
				this.adService.updateAction(dto);			
			}
			// The schedule is keyed to this id, so it is read only after addAction or updateAction
			// has run.
			Long actionDataId = dto.getId();
			ModificationParams saveScheduleData = 
					FactoryBindingUtil.createBindingOrGet(IScheduleService.class).saveScheduleData("RC-TaskDataScheduleType", params.getScheduleModel(), actionDataId);
			
			// If the schedule save fails, the action stays saved without a schedule link and
			// retval still reports no error.
			if(saveScheduleData.isSuccess()){
				String schedOid = saveScheduleData.getEntityId();
				if(params.isNew()) {
					
				}
				// A second write links the action to the schedule OID returned by the schedule
				// service.
				adService.updateScheduleId(dto.getId(), schedOid);
			}
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}
		return retval;
	}
	
	
	
	/**
	 * Unlike the other public methods, this one has no catch, so conversion exceptions reach the
	 * caller.
	 */
	@Override
	public ActionDataDTO convertTaskData(TaskDataParams taskDataParams) {
		return TaskDataFunctions.fromParams.apply(taskDataParams);
	}
	
	/**
	 * Also has no catch; exceptions from toParams propagate.
	 */
	@Override
	public TaskDataParams convertActionData(ActionDataDTO actionData) {
		
		return TaskDataFunctions.toParams.apply(actionData);
	}
	
	/**
	 * Saves action group data to the Database
	 * 
	 * @param actionGroup 
	 * @param scheduleData 
	 * @return ReturnParams
	 */
	@Override
	public ReturnParams saveActionGroupData(ActionGroupDTO actionGroup, ScheduleData scheduleData){
		
		ReturnParams retval = new ReturnParams();
		
		try
		{			
			/* if this is an existing group, the user removed the schedule, therefore we must delete it */
			if(actionGroup.getId() != null && StringUtils.isNotEmpty(actionGroup.getScheduleId()) && scheduleData == null ) {
				ReturnParams retParams = FactoryBindingUtil.createBindingOrGet(IScheduleService.class).deleteSchedule(Lists.newArrayList(actionGroup.getScheduleId()));
				if(retParams.hasError()) {
					LOG.error("Error deleting action group schedule item : " + retParams.getResponse());
				} else {
					// The schedule id is cleared only after a successful delete, so a failed
					// delete leaves the group pointing at its schedule.
					actionGroup.setScheduleId(null);
				}
			}
			
			// The group is saved before the schedule so that its id, checked next, can key the
			// schedule.
			FactoryBindingUtil.createBindingOrGet(IActionGroupService.class).save(actionGroup);
			// With null scheduleData, or a group still without an id, no schedule is saved.
			if(actionGroup.getId() != null && scheduleData != null) {
				
				String actionGroupId = actionGroup.getId();
				ModificationParams saveScheduleData = 
						FactoryBindingUtil.createBindingOrGet(IScheduleService.class).saveScheduleData("RC-ActionGroupScheduleType", scheduleData, actionGroupId);
				
				if(saveScheduleData.isSuccess()) {
					String schedOid = saveScheduleData.getEntityId();
					actionGroup.setScheduleId(schedOid);
					// A second save stores the new schedule OID on the group.
					FactoryBindingUtil.createBindingOrGet(IActionGroupService.class).save(actionGroup);
				}
			}
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}
		
		return retval;
	}

	/**
	 * Executes the given action group
	 * 
	 * @param id of the group to execute
	 * @return ReturnParams token of the JOB created, or error
	 */
	@Override
	public ReturnParams executeActionGroup(String id)
	{
		ReturnParams retval = new ReturnParams();
		try
		{
			final String name=OWMSGQuery.fetchMessage("RC_TASK_EXC", 100L);
			// Unlike executeActionData, the job carries TaskCompleteNotificationRule's class name
			// as its completion rule.
			final String jobID =RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.TaskDefinition",
					name, TaskCompleteNotificationRule.class.getName());
			
			// Without a remote context, no notification source is registered for the job.
			if(this.context != null)
			{
				TaskCompleteNotificationRule.addSource(jobID, "Action Group execution", this.context);
			}
			
			// The group runs asynchronously; the token lets callers follow the job.
			NVBridgeManager.getThreadPool().submit(new NVActionGroupExecutionRunnable(context,  jobID, id));					
			retval.setToken(jobID);			
		}
		catch(Exception e)
		{
			retval.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + e.getMessage(), e));
			LOG.error(e, e);
		}

		return retval;
	}
	

}
