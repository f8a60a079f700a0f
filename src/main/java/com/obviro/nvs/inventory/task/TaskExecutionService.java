/*
 * Turns a task definition plus target ids into a task, then returns an editable input model, a
 * preview, a started job, or a saved and scheduled task. Tasks come from the task collection
 * manager when batching, or straight from ITaskMgr57 otherwise, and the stored user data is filled
 * from the caller's model. Execution creates a root or child job, tells the calling remote session
 * that the job started, and hands the task to a thread pool inside an NVTaskRunnable. Children of
 * action-group jobs get result entries in a static, time-limited cache that package-level static
 * methods fill and query. Failures are caught and returned as an NVSError on the LoadedTaskParams
 * rather than thrown.
 */
package com.obviro.nvs.inventory.task;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.collections.Tuples;
import com.obviro.common.function.IFunction;
import com.obviro.common.utility.OWOID;
import com.obviro.core.job.Jobs;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.mbeans.ProvisionThreadPoolMBean;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.schedule.ScheduleFunctions;
import com.obviro.nvs.schedule.ScheduleServiceImpl;
import com.obviro.nvsi.inventory.task.ITaskExecutionService;
import com.obviro.nvsi.inventory.task.model.ActionGroupExecutionResult;
import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;
import com.obviro.redcell.interfaces.common.action.dto.ExecutionMode;
import com.obviro.redcell.inventory.state.InventoryStateMonitorMBean;
import com.obviro.redcell.inventory.task.TaskCollectionMgr;
import com.obviro.redcell.inventory.task.TaskInvObject;
import com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteParamSet;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.task.IRunnableTask57;
import com.obviro.redcell.rci.task.IRunnableTask58;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefMgr57;
import com.obviro.redcell.rci.task.ITaskDefinition57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.rci.task.TaskCollectionInfo;
import com.obviro.redcell.rci.task.TaskDefinitionNPC;
import com.obviro.redcell.rci.task.TaskFactory;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.attributes.type.CodedValueAttribute;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Facade to the task subsystem for loading and saving tasks
 * 
 * 
 */
public class TaskExecutionService implements ITaskExecutionService {
	/**
	 * Maps a job id to its per-target action results. Entries expire 15 minutes after they are
	 * put, and with the CREATED policy reading an entry does not extend its life. The map is
	 * static, so every service instance shares it. addToResultCache writes it and
	 * getExecutionResults reads it.
	 */
	private static Map<String, Map<String, ActionExecResult>> resultCache = ExpiringMap.builder()
			.expiration(15, TimeUnit.MINUTES).expirationPolicy(ExpiringMap.ExpirationPolicy.CREATED).build();
	/**
	 * Maps a parent action-group job id to its child job entries, held in a LinkedHashMap so they
	 * keep the order createActionGroupResultEntry added them. It uses the same 15-minute expiry
	 * from creation. Once a parent's entry expires, updates for it are dropped with a warning and
	 * getActionGroupHighestJobStatus falls back to 1.
	 */
	private static Map<String, Map<String, ActionGroupExecutionResult>> actionGroupResultCache = ExpiringMap.builder()
			.expiration(15, TimeUnit.MINUTES).expirationPolicy(ExpiringMap.ExpirationPolicy.CREATED).build();

	/**
	 * Set lazily by initManagers, so it is null until an entry point has called that method.
	 */
	IDSObjectMgr57 dsObjMgr;
	TaskCollectionMgr taskCollMgr;

	/**
	 * getSchemaAttributes and getTaskInputParams fall back to a Factory lookup when injection left
	 * this null. The non-batch path in executeBatchTasksWithInput uses its own local lookup
	 * instead.
	 */
	@Inject
	ITaskMgr57 taskMgr;

	private static Logger LOG = Logger.getLogger(TaskExecutionService.class);

	/**
	 * Converts the model's attributes into the name-to-value map that storeProperties and the task
	 * collection manager take as input. Coded values are normalised to their valid-values key, and
	 * all other attributes are copied unchanged, including null values.
	 */
	static final IFunction<LoadedTaskParams, Map<String, Object>> TO_INPUT = new IFunction<LoadedTaskParams, Map<String, Object>>() {
		@Override
		public Map<String, Object> apply(LoadedTaskParams taskParams) {
			Map<String, Object> ret = Maps.newHashMap();

			// input fails to set enumerated values as it expects the key used in the value list, so let's fix that here
			for (IAttribute attr : taskParams.getModel().getAttributes().values()) {
				if (attr.getType() == DataType.CODED_VALUE) {
					Map<String, String> validValues = ((CodedValueAttribute) attr).getValidValuesMap();
					for (String key : validValues.keySet()) {
						// The attribute value may match either a display value or a key, and the
						// first match in key-set order wins. Example: with valid values {"A" ->
						// "Alpha"}, both "Alpha" and "A" store "A". If nothing matches, the
						// attribute is left out of the map entirely.
						if (validValues.get(key).equals(attr.getValue()) || key.equals(attr.getValue())) {
							ret.put(attr.getName(), key);
							break;
						}
					}
				} else {
					ret.put(attr.getName(), attr.getValue());
				}
			}
			return ret;
		}
	};

	/**
	 * Takes the batch path with no entity type, no input and no parent job, so the task runs under
	 * a new root job.
	 */
	public LoadedTaskParams executeTask(String taskDefOID, List<String> targetIds) {
		return executeTasksWithInput(null, null, taskDefOID, targetIds);
	}

	/**
	 * Same as executeTask, but passes the entity type through to the task collection manager.
	 */
	public LoadedTaskParams executeTasks(String entityType, String taskDefOID, List<String> targetIds) {
		return executeTasksWithInput(entityType, null, taskDefOID, targetIds);
	}

	/**
	 * Always batches, meaning the task is built by the task collection manager rather than by
	 * ITaskMgr57 directly.
	 */
	public LoadedTaskParams executeTasksWithInput(String entityType, LoadedTaskParams taskParams, String taskDefOID,
			List<String> targetIds) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetIds, true);
	}

	/**
	 * With useBatch false, the task is created directly through ITaskMgr57 under the definition's
	 * owner, bypassing the collection manager.
	 */
	@Override
	public LoadedTaskParams executeBatchTasksWithInput(String entityType, LoadedTaskParams taskParams,
			String taskDefOID, List<String> targetIds, boolean useBatch) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetIds, useBatch, (String) null);
	}

	/**
	 * A non-empty jobId becomes the parent job, so execute creates a child job instead of a root
	 * job.
	 */
	@Override
	public LoadedTaskParams executeBatchTasksWithInput(String entityType, LoadedTaskParams taskParams,
			String taskDefOID, List<String> targetIds, boolean useBatch, String jobId) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetIds, useBatch, jobId, false, false);
	}

	/**
	 * Builds the task and decides whether the user must supply input first. The result is one of
	 * three things: an error response, params from an immediate execute, or params carrying an
	 * attribute model for the panel. With disableAutoExecute set, nothing is ever executed here.
	 */
	@Override
	public LoadedTaskParams loadTask(String entityType, String taskDefOID, List<String> targetIds, boolean disableAutoExecute) {
		LoadedTaskParams params = new LoadedTaskParams();
		params.setTargetTaskDefId(taskDefOID);
		TaskDefinitionNPC taskDef = null;

		initManagers();

		ITask57 task = null;
		TaskCollectionInfo taskInfo;
		boolean isCollectionTask;

		try {
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			taskDef = taskDefMgr.getTaskDefinitionNPC(taskDefOID);

			// The task is created with no input and no group id. It only supplies the status, the
			// result-provider flag and the user data that decide the next step.
			Tuples.T2<ITask57, TaskCollectionInfo> taskResult = taskCollMgr.createTask(entityType, null, taskDef,
					targetIds, null);
			task = taskResult.e0;

			// does this thing output?
			params.setProvidesResults(task.isResultProvider());
			params.setTargetEntityType(taskDef.getTargetType());
			taskInfo = taskResult.e1;
			// A task counts as a collection only when the collection info exists and reports
			// isTaskCollection.
			isCollectionTask = taskInfo != null && taskInfo.isTaskCollection();

			// A non-collection task in status 8 is reported as an error carrying the task's own
			// status message and user type 8, and it is not executed.
			if (isCollectionTask == false && task.getStatus() == 8) {
				params.setResponse(NVSError.create(NVSErrorType.TASK, task.getStatusMsg()).setUserType(8));
				return params;
			}

			// if there is no user data, or there is user data but no attributes, might as well execute
			// if there is user data, fall through and pull it down to the panel
			if (isCollectionTask == false && task.getStatus() == 7
					&& (task.getUserData() == null || task.getUserData().readProperties(null) == null)) {
				// When auto-execute is disabled, control falls through. With no user-data
				// properties no model gets built, so the caller receives params with no model and
				// no job id.
				if (disableAutoExecute == false) {
					return execute(task, taskDef, null);
				}
			}
		} catch (Exception e) {
			// A failure while creating the task returns the error in params, and no job is
			// started.
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			LOG.error("Execption trying to create the task", e);
			return params;
		}

		try {
			// For collections, a member task is created and its user data drives the model. The
			// collection task held in task is still what gets updated and executed later.
			ITask57 realTask = task;

			if (taskInfo != null && isCollectionTask) {
				realTask = taskCollMgr.createTaskFromTaskCollection(task, taskDef.getOID(), targetIds);
				params.setTargetEntityType(entityType);
				params.setTargetIds(targetIds);
				params.setTaskCollectionId(taskInfo.getTaskCollectionId());
				params.setTaskOid(realTask.getOID());
			}

			// get the user data and create a web-friendly model from it
			if (realTask.getUserData() != null && realTask.getUserData().readProperties(null) != null) {
				DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
				// Target ids are passed to the model builder only when the entity type is
				// "EquipmentManager"; every other type gets null.
				params.setModel(dsiService.createFromObjectInternal(realTask.getUserData(), null,
						realTask.getUserData().getEntityType(), null, 
						"EquipmentManager".equals(entityType)?targetIds:null));
			}

			if (params.hasAttributes()) {
				return params;
			} else {
				if (isCollectionTask) {
					// A collection without input is refreshed with the targets through updateTask
					// before it executes, and e0 of the returned pair replaces task.
					task = taskCollMgr.updateTask(task, entityType, null, taskDef.getOID(), task.getOID(), targetIds).e0;
				}

				if (disableAutoExecute == false) {
					return execute(task, taskDef, null);
				}
			}
		} catch (Exception e) {
			LOG.error("This is the runtime exception -", e);
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		// Reached after an exception in the second phase, or when auto-execute is disabled and
		// there are no attributes.
		return params;
	}

	// TODO: should disableAutoExecute and execution work be pushed to the calling layers?
	public LoadedTaskParams loadExecuteTask(String entityType, String taskDefOID, List<String> targetIds) {
		LoadedTaskParams params = new LoadedTaskParams();
		params.setTargetTaskDefId(taskDefOID);
		TaskDefinitionNPC taskDef = null;

		initManagers();

		ITask57 task = null;
		TaskCollectionInfo taskInfo;
		boolean isCollectionTask;

		try {
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			taskDef = taskDefMgr.getTaskDefinitionNPC(taskDefOID);

			Tuples.T2<ITask57, TaskCollectionInfo> taskResult = taskCollMgr.createTask(entityType, null, taskDef,
					targetIds, null);
			task = taskResult.e0;

			// does this thing output?
			params.setProvidesResults(task.isResultProvider());
			params.setTargetEntityType(taskDef.getTargetType());
			taskInfo = taskResult.e1;
			isCollectionTask = taskInfo != null && taskInfo.isTaskCollection();

			// Same status-8 check as in loadTask, returning an error without executing.
			if (isCollectionTask == false && task.getStatus() == 8) {
				params.setResponse(NVSError.create(NVSErrorType.TASK, task.getStatusMsg()).setUserType(8));
				return params;
			}

			// if there is no user data, or there is user data but no attributes, might as well execute
			// if there is user data, fall through and pull it down to the panel
			if (isCollectionTask == false && task.getStatus() == 7
					&& (task.getUserData() == null || task.getUserData().readProperties(null) == null
							|| taskDefOID.equals("com.obviro.redcell.inventory.task.TaskDefinition::SERVICE-DEPLOY-PREVIEW")
							|| taskDefOID.equals("com.obviro.redcell.inventory.task.TaskDefinition::SERVICE-UNDEPLOY-PREVIEW"))) {

				// preview tasks are executed right away with their model attached
				if (taskDefOID.equals("com.obviro.redcell.inventory.task.TaskDefinition::SERVICE-DEPLOY-PREVIEW")
						|| taskDefOID.equals("com.obviro.redcell.inventory.task.TaskDefinition::SERVICE-UNDEPLOY-PREVIEW")) {
					// For the preview definitions the model is built from the task's own user
					// data. That model is handed to execute so the returned params carry both the
					// model and the job id.
					DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
					params.setModel(dsiService.createFromObjectInternal(task.getUserData(), null,
							task.getUserData().getEntityType(), null, 
							"EquipmentManager".equals(entityType)?targetIds:null));
					return execute(task, taskDef, null, params);
				} else
					return execute(task, taskDef, null);
			}
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}

		// Reached only by collection tasks, and by non-collection tasks whose status is not 7 or
		// that have input and are not preview definitions.
		try {
			ITask57 realTask = task;

			if (taskInfo != null && isCollectionTask) {
				realTask = taskCollMgr.createTaskFromTaskCollection(task, taskDef.getOID(), targetIds);
				params.setTargetEntityType(entityType);
				params.setTargetIds(targetIds);
				params.setTaskCollectionId(taskInfo.getTaskCollectionId());
				params.setTaskOid(realTask.getOID());
			}

			// get the user data and create a web-friendly model from it
			if (realTask.getUserData() != null && realTask.getUserData().readProperties(null) != null) {
				DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
				params.setModel(dsiService.createFromObjectInternal(realTask.getUserData(), null,
						realTask.getUserData().getEntityType(), null, 
						"EquipmentManager".equals(entityType)?targetIds:null));
			}

			// if there are any attributes, jump out
			// if there are no attributes, fall through and execute
			if (params.hasAttributes()) {
				return params;
			} else {
				if (isCollectionTask) {
					task = taskCollMgr.updateTask(task, entityType, null, taskDef.getOID(), task.getOID(), targetIds).e0;
				}
				// Unlike loadTask, this path executes whenever no attributes are present.
				return execute(task, taskDef, null);
			}
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}
	}

	@Override
	public LoadedTaskParams getSchemaAttributes(String taskDefOID) {
		// Creates a task from the definition under owner "OWNER" only to read its target type, its
		// result-provider flag and its schema model. No job is started.
		initManagers();
		LoadedTaskParams params = new LoadedTaskParams();
		params.setTargetTaskDefId(taskDefOID);

		try {
			if (taskMgr == null) {
				taskMgr = Factory.getInstance(ITaskMgr57.class);
			}

			// The ITaskMgr57 overload used here takes three arguments, while the non-batch execute
			// path uses the four-argument form.
			ITask57 task = taskMgr.createTask("OWNER", taskDefOID, null);
			params.setTargetEntityType(task.getTaskDefinition().getTargetType());
			params.setProvidesResults(task.isResultProvider());

			if (task.getUserData() != null && task.getUserData().readProperties(null) != null) {
				DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
				params.setModel(dsiService.createFromObject(task.getUserData(), null, task.getUserData().getEntityType(), null));
			}
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}
		return params;
	}

	/**
	 * Loads an existing task by OID and rebuilds its input model. Implementors of IRunnableTask58
	 * run their edits over the user data first, so the model reflects the edited values.
	 */
	public LoadedTaskParams getTaskInputParams(String taskOID) {
		initManagers();
		LoadedTaskParams params = new LoadedTaskParams();
		try {
			if (taskMgr == null) {
				taskMgr = Factory.getInstance(ITaskMgr57.class);
			}

			ITask57 task = taskMgr.getTask(taskOID);
			IRunnableTask57 runable = task.getTaskImplementor();
			// initialize must run before runThroughEdits so the implementor is bound to this task.
			runable.initialize(task);
			if (runable instanceof IRunnableTask58) {
				((IRunnableTask58)runable).runThroughEdits(task.getUserData());
			}

			params.setTargetTaskDefId(task.getTaskDefOID());
			params.setTaskOid(task.getOID());
			params.setTargetEntityType(task.getTaskDefinition().getTargetType());
			params.setProvidesResults(task.isResultProvider());

			if (task.getUserData() != null && task.getUserData().readProperties(null) != null) {
				DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
				params.setModel(dsiService.createFromObject(task.getUserData(), null, task.getUserData().getEntityType(), null));
			}
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}
		return params;
	}

	/**
	 * Deletes only the schedule and keeps the task. It then clears the task's schedule OID, sets
	 * status 9 and saves the task.
	 */
	public void removeSchedule(String taskOid) {
		try {
			initManagers();
			TaskInvObject obj = (TaskInvObject)dsObjMgr.getInvObject("RC-Task", taskOid);
			String schedOid = obj.getScheduleOid();
			ScheduleServiceImpl service = new ScheduleServiceImpl();
			// If the delete throws, the task is never updated, because the save comes after it.
			// Exceptions are printed and not rethrown.
			service.deleteScheduleOnly(Lists.newArrayList(schedOid));
			obj.setScheduleOid(null);
			obj.setStatus(9);
			dsObjMgr.saveInvObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Batches only when there are targets. Returns the task's preview results without creating any
	 * job.
	 */
	public LoadedTaskParams preview(String entityType, LoadedTaskParams taskParams, String taskDefOID,
			List<String> targetOIDs) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetOIDs,
				CollectionUtils.isNotEmpty(targetOIDs), null, true, false);
	}

	/**
	 * Batches only when there are targets. Creates a job whose runnable is started with the
	 * preview flag set.
	 */
	public LoadedTaskParams advancedPreview(String entityType, LoadedTaskParams taskParams, String taskDefOID,
			List<String> targetOIDs, String jobId) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetOIDs,
				CollectionUtils.isNotEmpty(targetOIDs), jobId, false, true);
	}
	
	/**
	 * Central dispatcher for execute, preview and advanced preview. isPreview is tested before
	 * isAdvancedPreview, so when both are true a plain preview is returned.
	 */
	private LoadedTaskParams executeBatchTasksWithInput(String entityType, LoadedTaskParams taskParams,
			String taskDefOID, List<String> targetIds, boolean useBatch, String jobId, boolean isPreview, boolean isAdvancedPreview) {
		initManagers();
		try {
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC(taskDefOID);
			// With no taskParams there is no input map, and getUserData stores nothing into the
			// user data.
			Map<String, Object> inputParams = taskParams == null ? null : TO_INPUT.apply(taskParams);
			Tuples.T2<ITask57, TaskCollectionInfo> taskResult;
			IInvObject54 userData = null;

			if (useBatch) {
				// No task exists yet, so user data comes only from the edit cache or from a new
				// schema object.
				userData = getUserData(null, taskDef, taskParams, inputParams);
				
				taskResult = taskCollMgr.createTask(entityType, inputParams, taskDef, targetIds, null, userData);

				if (isPreview) {
					LoadedTaskParams params = new LoadedTaskParams();
					params.setResults(taskResult.e0.preview());
					return params;
				}

				if (isAdvancedPreview) {
					return advancedPreview(taskResult.e0, taskDef, jobId);
				}
				
				return execute(taskResult.e0, taskDef, jobId);
			} else {
				ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);
				ITask57 task = taskMgr.createTask(taskDef.getOwner(), taskDef.getOID(), null, null);
				
				// Here the new task's own user data is used when the edit cache has nothing.
				userData = getUserData(task, taskDef, taskParams, inputParams);
				if (userData != null) {
					task.setUserData(userData);
				}
				
				if (isPreview) {
					LoadedTaskParams params = new LoadedTaskParams();
					params.setResults(task.preview());
					return params;
				}
				
				if (isAdvancedPreview) {
					return advancedPreview(task, taskDef, jobId);
				}
				
				return execute(task, taskDef, jobId);
			}
		} catch (Exception e) {
			// Any failure, including an unknown definition, returns the error in fresh params and
			// starts no job.
			e.printStackTrace();
			LoadedTaskParams params = new LoadedTaskParams();
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}
	}

	/**
	 * Resolves user data in order: the cached edit under the model's edit key, then the task's
	 * existing user data, then a new object created from the definition's schema OID. Input params
	 * are then stored over whichever was found. Returns null if all three are missing or creation
	 * fails.
	 */
	private IInvObject54 getUserData(ITask57 task, TaskDefinitionNPC taskDef, LoadedTaskParams taskParams,
			Map<String, ?> inputParams) {
		IInvObject54 userData = null;
		if (taskParams != null && taskParams.getModel() != null && taskParams.getModel().getEditKey() != null) {
			// retrieve the user data from cache before execution/save
			DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
			userData = dsiService.getFromCache(taskParams.getModel().getEditKey());
		}

		if (userData == null && task != null && task.getUserData() != null) {
			userData = task.getUserData();
		} else if (userData == null && taskDef.getSchemaOID() != null) {
			// no user data
			try {
				// TODO: this check should move to a binding so we aren't putting code in a specific task mgr
				String oid = taskDef.getSchemaOID();
				// Schema OIDs starting with the EntityTypeDefinition prefix are wrapped in an
				// OWOID; all others are passed as plain strings.
				if (oid.startsWith("com.obviro.redcell.inventory.base.EntityTypeDefinition")) {
					userData = dsObjMgr.createInvObject(new OWOID(taskDef.getSchemaOID()));
				} else {
					userData = dsObjMgr.createInvObject(oid);
				}
			} catch (Exception e) {
				// A creation failure is swallowed, so execution continues with null user data.
				e.printStackTrace();
			}
		}

		// Input is stored only when both the input map and the user data exist.
		if (inputParams != null && userData != null) {
			userData.storeProperties(inputParams);
		}
		return userData;
	}

	/**
	 * Schedules a TaskScheduledExecuteParamSet event that carries the group id to the scheduled
	 * execute rule. If no IScheduleService binding is available, nothing is scheduled and no error
	 * is raised.
	 */
	private void saveSchedule(ScheduleData scheduleModel, ITask57 task, String groupId, String description) {
		IScheduleService service = FactoryBindingUtil.createBindingOrGet(IScheduleService.class);

		if (service != null) {
			TaskScheduledExecuteParamSet event = new TaskScheduledExecuteParamSet();
			event.setGroupID(groupId);
			event.set_OW_RuleName("com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteRule");
			// A non-empty description overrides the model's own. Example: description "Backup r1"
			// replaces the model text, while "" keeps it. The scheduleModel passed in is modified.
			String newDescription = StringUtils.isEmpty(description) ? scheduleModel.getDescription() : description;
			scheduleModel.setDescription(newDescription);
			service.schedule(scheduleModel, ScheduleFunctions.scheduleEvent().to(event), "Redcell-RC:Task",
					newDescription, "com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteRule");
		}
	}


	/**
	 * Saves a task with input, creating it when taskParams is new and updating it otherwise, then
	 * optionally schedules it. Returns empty params on success and params holding the error on
	 * failure.
	 */
	public LoadedTaskParams saveTasksWithInput(String entityType, LoadedTaskParams taskParams, String targetTaskDefId,
			List<String> targetIds, ScheduleData scheduleModel) {
		initManagers();
		LoadedTaskParams saveParams = new LoadedTaskParams();
		try {
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC(targetTaskDefId);
			// taskParams must not be null, because TO_INPUT dereferences its model.
			Map<String, ?> inputParams = TO_INPUT.apply(taskParams);
			Tuples.T2<ITask57, TaskCollectionInfo> taskResult;
			ITask57 task;
			boolean isNew = taskParams.isNew();
			String groupId;

			if (isNew) {
				// The group id is the definition name plus the current time in milliseconds, for
				// example "Scheduled Task Sequence: (Backup) @" followed by that millisecond
				// value.
				groupId = "Scheduled Task Sequence: (" + taskDef.getName() + ") @" + System.currentTimeMillis();
				taskResult = taskCollMgr.createTask(entityType, inputParams, taskDef, targetIds, groupId);
			} else {
				// The existing task is looked up by task OID and updated with the collection id
				// and the new targets. The group id is then read back from it.
				taskResult = taskCollMgr.updateTask(taskCollMgr.getTask(taskParams.getTaskOid()), entityType, inputParams, targetTaskDefId, taskParams.getTaskCollectionId(), targetIds);
				groupId = taskResult.e0 != null ? taskResult.e0.getGroupID() : null;
			}

			if (taskResult.e0 != null) {
				// Scheduling happens only when saveTask reports true and a schedule model was
				// supplied.
				if (taskCollMgr.saveTask(taskResult, taskDef) && scheduleModel != null) {
					String description = getDescription(taskDef, targetIds);
					if (!isNew) {
						// For an update, the old schedule's summary is removed from the state
						// monitor before the schedule is saved again.
						InventoryStateMonitorMBean.getInstance().removeSummary(scheduleModel.getScheduleOID());
					}
					saveSchedule(scheduleModel, taskResult.e0, groupId, description);
					String scheduleOid = scheduleModel.getScheduleOID();

					task = taskResult.e0;
					task.setScheduleOid(scheduleOid);
					// The task must also be an IInvObject54, because it is saved again to persist
					// the schedule OID.
					dsObjMgr.saveInvObject((IInvObject54) task);
				}
			}
		} catch (Exception e) {
			LoadedTaskParams params = new LoadedTaskParams();
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}

		return saveParams;
	}

	// TODO: make this merge with saveTasksWithInput by handling the taskDef better
	public LoadedTaskParams saveTasksWithOutInput(String entityType, LoadedTaskParams taskParams, String taskDefOID,
			List<String> targetOID, ScheduleData scheduleModel) {
		initManagers();
		LoadedTaskParams saveParams = new LoadedTaskParams();
		try {
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			ITaskDefinition57 taskDef = taskDefMgr.getTaskDefinition(taskDefOID);
			Tuples.T2<ITask57, TaskCollectionInfo> taskResult;
			ITask57 task;
			boolean isNew = taskParams.isNew();
			String groupId;

			if (isNew) {// TODO: should we really label all scheduled tasks like this? Even sequences tasks getting labeled things is kind of wrong, but we
				// don't have another way until name refactoring is done, so keep this here for now
				groupId = "Scheduled Task Sequence: (" + taskDef.getName() + ") @" + System.currentTimeMillis();
				taskResult = taskCollMgr.createTask(entityType, null, taskDef, targetOID, groupId);
			} else {
				// For collections the collection id is used to look the task up; otherwise the
				// task OID is used.
				String taskId = taskParams.isCollection()?taskParams.getTaskCollectionId():taskParams.getTaskOid();
				taskResult = taskCollMgr.updateTask(taskCollMgr.getTask(taskId), entityType, null, taskDefOID,
						taskParams.getTaskCollectionId(), targetOID);
				groupId = taskResult.e0 != null ? taskResult.e0.getGroupID() : null;
			}

			if (taskResult.e0 != null) {
				// No task definition is passed to saveTask here.
				if (taskCollMgr.saveTask(taskResult, null) && scheduleModel != null) {
					String description = getDescription(taskDef, targetOID);
					if (!isNew) {
						InventoryStateMonitorMBean.getInstance().removeSummary(scheduleModel.getScheduleOID());
					}
					saveSchedule(scheduleModel, taskResult.e0, groupId, description);
					String scheduleOid = scheduleModel.getScheduleOID();

					task = taskResult.e0;
					task.setScheduleOid(scheduleOid);
					dsObjMgr.saveInvObject((IInvObject54) task);
				}
			}
		} catch (Exception e) {
			LoadedTaskParams params = new LoadedTaskParams();
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}

		return saveParams;
	}

	/**
	 * Always updates an existing task and never creates one. The definition id, target entity type
	 * and target ids are all read from fixed-name attributes of the model.
	 */
	public LoadedTaskParams saveTaskCollection(LoadedTaskParams taskParams, ScheduleData scheduleModel) {
		initManagers();
		LoadedTaskParams saveParams = new LoadedTaskParams();

		try {
			Map<String, IAttribute> collection = taskParams.getModel().getAttributes();
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			// A missing attribute makes this line throw, and the catch returns that error in
			// params.
			TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC(collection.get("TASKDEF-1286224478648_taskDefinitionId").getValueAsString());
			ITask57 task = taskCollMgr.getTask(taskParams.getTaskOid());
			Tuples.T2<ITask57, TaskCollectionInfo> taskResult = taskCollMgr.updateTask(
					task, 
					collection.get("TASKDEF-1286224478648_targetEntityType").getValueAsString(), 
					null, 
					collection.get("TASKDEF-1286224478648_taskDefinitionId").getValueAsString(), 
							taskParams.getTaskCollectionId(),
							(List<String>) collection.get("TASKDEF-1286224478648_targetIds").getValue()
					);			
			// Unlike the other save methods, this one removes no old schedule summary from the
			// state monitor before rescheduling.
			String groupId = taskResult.e0 != null ? taskResult.e0.getGroupID() : null;

			if (taskResult.e0 != null) {
				if(taskCollMgr.saveTask(taskResult, null) && scheduleModel != null) {
					String description = getDescription(taskDef, (List<String>)collection.get("TASKDEF-1286224478648_targetIds").getValue());

					saveSchedule(scheduleModel, taskResult.e0, groupId, description);
					String scheduleOid = scheduleModel.getScheduleOID();

					task = taskResult.e0;
					task.setScheduleOid(scheduleOid);
					dsObjMgr.saveInvObject((IInvObject54) task);
				}
			}
		} catch(Exception e) {
			LoadedTaskParams params = new LoadedTaskParams();
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}

		return saveParams;
	}

	/**
	 * Executes with fresh params.
	 */
	private LoadedTaskParams execute(ITask57 task, TaskDefinitionNPC taskDef, String parentJobId) {
		return execute(task, taskDef, parentJobId, null);
	}

	/**
	 * Starts a root job, or a child job when parentJobId is non-empty, and submits the task to a
	 * thread pool. Returns params with the job id and executed set to true. Except for sequential
	 * action groups, that flag means the task was submitted, not that it finished.
	 */
	private LoadedTaskParams execute(ITask57 task, TaskDefinitionNPC taskDef, String parentJobId,
			LoadedTaskParams loadedParams) {
		LoadedTaskParams params = loadedParams == null ? new LoadedTaskParams() : loadedParams;
		// A null task yields a NORESULTS error and no job.
		if (task == null) {
			params.setResponse(NVSError.create(NVSErrorType.NORESULTS, "No tasks available to execute"));
			return params;
		}

		params.setProvidesResults(task.isResultProvider());

		try {
			// The job name comes from message 106 of the RC_TASK_EXC set, with the definition name
			// substituted in.
			String jobName = RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106, taskDef.getName());
			String jobID;
			if (StringUtils.isEmpty(parentJobId)) {
				jobID = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task", jobName,
						TaskCompleteNotificationRule.class.getName());
			} else {
				jobID = Jobs
						.createChild(parentJobId, jobName, TaskCompleteNotificationRule.class.getName());
			}

			RCJobUtil.logAudit(500, new OWOID(taskDef.getOID()), jobID, "RC");

			// The context is null when no remote session is current. In that case no job-started
			// message is sent and the runnable receives null.
			RemoteContext context = RemoteContext.getCurrent();

			if (context != null) {
				NVMessaging.sendJobStarted(context, taskDef.getName(), JobPayload.create(jobID, taskDef.getName(), false));
				// add the context of the executing session of the new root job
				TaskCompleteNotificationRule.addSource(jobID, taskDef.getName(), context);
			}

			if (StringUtils.isEmpty(parentJobId) == false) {
				// Action-group children run on the provision pool and get an empty result entry
				// that updateActionGroupResultCache fills later. In parallel mode this returns at
				// once; otherwise waitOnJob blocks until the child finishes, so sequential actions
				// report the correct status.
				if (ActionGroupExecutionImpl.isActionGroupJob(parentJobId)) {
					// check to see if this is a parallel or sequential thread execution here
					ProvisionThreadPoolMBean mbean = ProvisionThreadPoolMBean.getInstance();

					NVTaskRunnable tr = new NVTaskRunnable(context, parentJobId, jobID, Lists.newArrayList(task));
					mbean.submit(jobID, tr);

					createActionGroupResultEntry(taskDef.getName(), parentJobId, jobID);
					if (ActionGroupExecutionImpl.getExecutionMode(parentJobId) == ExecutionMode.PARALLEL) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("NOT: Waiting on Job: " + taskDef.getName() + ", " + jobID);
						}
					} else {
						if (LOG.isDebugEnabled()) {
							LOG.debug("Waiting on Job: " + taskDef.getName() + ", " + jobID);
						}

						// wait on the task to make sure we report correct status
						mbean.waitOnJob(jobID);
						if (LOG.isDebugEnabled()) {
							LOG.debug("DONE: Waiting on Job: " + taskDef.getName() + ", " + jobID);
						}
					}
				} else {					
					// Children of ordinary parent jobs run on the shared bridge pool with the
					// parent id attached.
					NVBridgeManager.getThreadPool().submit(new NVTaskRunnable(context, parentJobId, jobID, Lists.newArrayList(task)));
				}
			} else {
				// Root jobs run on the shared bridge pool with no parent.
				NVBridgeManager.getThreadPool().submit(new NVTaskRunnable(context, jobID, Lists.newArrayList(task)));
			}

			params.setJobID(jobID);
			params.setExecuted(true);
		} catch (Exception e) {
			// On failure the error is returned in params, and the job id and executed flag stay
			// unset.
			LOG.error("Exception in Job Execution  " + e);
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return params;
	}

	/**
	 * Like execute, but uses message 119 for the job name and RCJobUtil.createChildJob for child
	 * jobs. It writes no audit record, names the job-started message after the job name, passes
	 * the preview flag to the runnable, and never sets executed.
	 */
	private LoadedTaskParams advancedPreview(ITask57 task, TaskDefinitionNPC taskDef, String parentJobId) {
		LoadedTaskParams params = new LoadedTaskParams();
		if (task == null) {
			params.setResponse(NVSError.create(NVSErrorType.NORESULTS, "No tasks available to execute"));
			return params;
		}

		params.setProvidesResults(task.isResultProvider());

		try {
			String jobName = RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 119, taskDef.getName());
			String jobID;
			if (StringUtils.isEmpty(parentJobId)) {
				jobID = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task",
						jobName, TaskCompleteNotificationRule.class.getName());
			} else {
				jobID = RCJobUtil.createChildJob(parentJobId,
						jobName, TaskCompleteNotificationRule.class.getName());
			}

			RemoteContext context = RemoteContext.getCurrent();

			if (context != null) {
				NVMessaging.sendJobStarted(context, jobName, JobPayload.create(jobID, jobName, false));
				// add the context of the executing session of the new root job
				TaskCompleteNotificationRule.addSource(jobID, taskDef.getName(), context);
			}

			NVBridgeManager.getThreadPool().submit(new NVTaskRunnable(context, jobID, Lists.newArrayList(task), true));
			params.setJobID(jobID);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return params;
	}

	/**
	 * Joins the definition name to message 118 filled with the target summary. Example: targets
	 * summarised as "r1,r2" give the name, a space, and message 118 with "r1,r2". An empty summary
	 * gives just the name.
	 */
	private String getDescription(TaskDefinitionNPC taskDef, List<String> targetIds) {
		String targetSummary = getTargetSummary(targetIds);

		return (targetSummary != null && targetSummary.length() > 0)
				? taskDef.getName() + " " + RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 118, targetSummary)
						: taskDef.getName();
	}

	/**
	 * Same result as the TaskDefinitionNPC overload, for ITaskDefinition57.
	 */
	private String getDescription(ITaskDefinition57 taskDef, List<String> targetIds) {
		String targetSummary = getTargetSummary(targetIds);

		return (targetSummary != null && targetSummary.length() > 0)
				? taskDef.getName() + " " + RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 118, targetSummary)
						: taskDef.getName();
	}

	/**
	 * Same rule, starting from a definition name instead of a definition.
	 */
	public String getDescription(String taskDefName, List<String> targetIds) {
		String targetSummary = getTargetSummary(targetIds);

		return (targetSummary != null && targetSummary.length() > 0)
				? taskDefName + " " + RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 118, targetSummary)
						: taskDefName;
	}

	/**
	 * Builds a comma-joined list of the targets' summary texts in targetIds order. An id without a
	 * summary leaves an empty slot: ids [a, b, c] with summaries only for a and c give "A,,C".
	 */
	private String getTargetSummary(List<String> targetIds) {
		Map<String, InvDataSummaryNPC> summaryMap;
		StringBuilder summary = new StringBuilder();

		try {
			summaryMap = Factory.getInstance(IDSDataMgr57.class).getInvDataSummaries(null, targetIds);
			// The counter only decides where separators go; it is not an index into the map.
			int i = 0;

			for (String id : targetIds) {
				if (i > 0) {
					summary.append(',');
				}

				if (summaryMap != null && summaryMap.containsKey(id)) {
					summary.append(summaryMap.get(id).getText());
				}
				i++;
			}
		} catch (InvException e) {
			// An InvException from the summary lookup leaves an empty string, so getDescription
			// falls back to the plain name.
			e.printStackTrace();
		}

		return summary.toString();
	}

	/**
	 * Fills each manager only while it is null, so calling this repeatedly costs only the null
	 * checks.
	 */
	private void initManagers() {
		if (dsObjMgr == null) {
			dsObjMgr = Factory.getInstance(IDSObjectMgr57.class);
		}

		if (taskCollMgr == null) {
			taskCollMgr = TaskCollectionMgr.getInstance();
		}
	}

	/**
	 * Returns null for an unknown job id or one whose entry has expired.
	 */
	public Map<String, ActionExecResult> getExecutionResults(String jobId) {
		return resultCache.get(jobId);
	}

	/**
	 * Returns a new list of the child entries in the order they were created, or an empty list for
	 * an unknown or expired parent.
	 */
	public List<ActionGroupExecutionResult> getActionGroupExecutionResults(String jobId) {
		List<ActionGroupExecutionResult> retList;
		if (actionGroupResultCache.containsKey(jobId)) {
			retList = Lists.newArrayList(actionGroupResultCache.get(jobId).values());
		} else {
			retList = Lists.newArrayList();
		}

		return retList;
	}

	/**
	 * Ignores a null job id or a null results map. Each result with an empty target OID gets its
	 * map key as the target OID, and this changes the caller's objects. Any earlier map for the
	 * same job is replaced.
	 */
	final static void addToResultCache(String jobId, Map<String, ActionExecResult> results) {
		if (jobId == null || results == null) {
			return;
		}

		for (String oid : results.keySet()) {
			if (StringUtils.isEmpty(results.get(oid).getTargetOid())) {
				results.get(oid).setTargetOid(oid);
			}
		}

		resultCache.put(jobId, results);
	}

	/**
	 * Fills only entries made by createActionGroupResultEntry; an unknown parent or child logs a
	 * warning and drops the result. Only action id, results and success are copied into the cached
	 * entry.
	 */
	final static void updateActionGroupResultCache(String parentJobId, boolean success,
			ActionGroupExecutionResult actionResult) {
		// Results with an empty target OID get their map key as the target OID, the same backfill
		// as addToResultCache.
		for (String oid : actionResult.getResults().keySet()) {
			if (StringUtils.isEmpty(actionResult.getResults().get(oid).getTargetOid())) {
				actionResult.getResults().get(oid).setTargetOid(oid);
			}
		}

		Map<String, ActionGroupExecutionResult> resultsMap = actionGroupResultCache.get(parentJobId);
		actionResult.setSuccess(success);

		String jobId = actionResult.getJobId();

		// just make sure if for some reason the root result doesn't exist that we move on
		if (resultsMap != null) {
			// always make sure that the entry is in the cache before we fill it, just to avoid NPEs
			if (resultsMap.containsKey(jobId)) {
				// The cached entry is updated in place, so lists already returned by
				// getActionGroupExecutionResults see the change.
				ActionGroupExecutionResult execResult = resultsMap.get(jobId);
				execResult.setActionId(actionResult.getActionId());
				execResult.setResults(actionResult.getResults());
				execResult.setSuccess(success);
			} else {
				LOG.warn("did not find action group results cache entry for job: " + jobId);
			}
		} else {
			LOG.warn("did not find action group results cache entry for parent job: " + parentJobId);
		}
	}

	/**
	 * Retrieves the highest status of all the jobs under the root job
	 * 
	 * @param parentJobId
	 * @return
	 */
	final static int getActionGroupHighestJobStatus(String parentJobId) {
		// Starts at 1 and counts only child statuses from 1 to 3. Example: children with statuses
		// 2, 5 and 3 give 3, because 5 is ignored. An unknown parent gives 1.
		int status = 1;

		Map<String, ActionGroupExecutionResult> resultsMap = actionGroupResultCache.get(parentJobId);

		// just make sure if for some reason the root result doesn't exist that we move on
		if (resultsMap != null) {
			// get the status of each job link and return the highest of all of the calculated results
			for (String jobId : resultsMap.keySet()) {
				int cs = Jobs.jobStatus(jobId);

				// only include statuses that are a valid JOB_STATUS
				if (cs > 0 && cs < 4) {
					status = Math.max(status, cs);
				}
			}
		}

		return status;
	}


	/**
	 * Creates the ordered per-parent map when the first child arrives. Adding the same job id
	 * again replaces its entry with a fresh, empty one.
	 */
	private void createActionGroupResultEntry(String actionDefName, String parentJobId, String jobId) {
		if (actionGroupResultCache.containsKey(parentJobId) == false) {
			Map<String, ActionGroupExecutionResult> resultsMap = Maps.newLinkedHashMap();
			actionGroupResultCache.put(parentJobId, resultsMap);
		}

		Map<String, ActionGroupExecutionResult> resultsMap = actionGroupResultCache.get(parentJobId);
		resultsMap.put(jobId, new ActionGroupExecutionResult(actionDefName, jobId));
	}
}
