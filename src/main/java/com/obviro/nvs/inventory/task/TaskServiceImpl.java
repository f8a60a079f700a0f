/*
 * Turns inventory task definitions into runnable tasks and serves them to remote clients: it looks
 * definitions up, builds a single task or a task collection over target entities, exposes the
 * task's input schema as TaskParams attributes, and runs, previews, saves, schedules, deploys or
 * deletes them. Runs, deploys and deletes go onto the shared NVBridgeManager thread pool, and the
 * caller gets back only a job ID or token. The manager fields are filled lazily by initManagers
 * and initDataManagers, so a method must call the right one before it touches those fields.
 * Failures usually come back as an NVSError response on the returned params object rather than as
 * a thrown exception.
 */
package com.obviro.nvs.inventory.task;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.Tuples;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMQuery;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTReferenceOIDAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.core.buscomp.properties.OWBCDTAttrProp;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.schedule.ScheduleFunctions;
import com.obviro.nvs.servlet.ResourceServlet;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.inventory.task.model.TaskParams;
import com.obviro.nvsi.inventory.task.model.TaskSchemaAttribute;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.interfaces.common.action.IActionDataService;
import com.obviro.redcell.interfaces.common.action.dto.ActionDataDTO;
import com.obviro.redcell.inventory.task.Task;
import com.obviro.redcell.inventory.task.TaskCollectionMgr;
import com.obviro.redcell.inventory.task.TaskDefinition;
import com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteParamSet;
import com.obviro.redcell.inventory.task.ws.TaskDefWebServiceMgr;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr57;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.IInvEntityType57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInvTrustedSource;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.redcell.rci.inventory.base.InvAttributeDataNPC;
import com.obviro.redcell.rci.inventory.base.InvDataEntityNPC;
import com.obviro.redcell.rci.inventory.base.InvDataNPC;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefMgr57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.rci.task.TaskCollectionInfo;
import com.obviro.redcell.rci.task.TaskDefinitionNPC;
import com.obviro.redcell.rci.task.TaskFactory;
import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Also acts as the IInvTrustedSource passed to readAllAttributes when attribute definitions are
 * read in convertTaskAttribs.
 */
public class TaskServiceImpl implements ITaskService, IInvTrustedSource {

	static Logger LOG = OWLog4JUtil.getLogger(TaskServiceImpl.class);

	/**
	 * Used only by getTaskOIDsForGroupId; the other BOM queries go through NVUtil.getBOM()
	 * instead.
	 */
	@Inject
	IOWBOMClient bom;

	/**
	 * Caller context handed to the background runnables and to the completion notification;
	 * execute skips registering the notification source when it is null.
	 */
	@Inject
	RemoteContext context;

	/**
	 * Set by initDataManagers, together with dsDataMgr and invUtil; it stays null until a method
	 * calls that initializer.
	 */
	IDSDefinitionMgr57 defMgr;

	IDSDataMgr57 dsDataMgr;

	/**
	 * Set by initManagers, or by the deleteTasks runner if it is still null; it is needed to load
	 * schemas and create, save and delete inventory objects.
	 */
	IDSObjectMgr57 dsObjMgr;

	IInventoryUtil57 invUtil;

	/**
	 * Set by initManagers from TaskCollectionMgr.getInstance(); every batch create, update, load
	 * and save of a task goes through it.
	 */
	TaskCollectionMgr taskCollMgr;

	/**
	 * Looks up action data by definition ID, both for getActionData and for the cleanup in
	 * deleteTasks.
	 */
	@Inject
	IActionDataService adService;

	/**
	 * Fills params with one TaskSchemaAttribute for each attribute of the task definition's schema
	 * entity type, in schema order. Values and access flags are overlaid from OWBCDMap when it
	 * holds that attribute name. With a null map, only schema-level data is filled in: name, type,
	 * label, description, default, valid values and properties. taskObj must also be an
	 * IInvObject54, because its OID is read through that cast.
	 */
	private void convertTaskAttribs(TaskParams params, ITask57 taskObj, Map<String, OWBCDTAttribute> OWBCDMap) throws InvException {
		IInvEntityType57 _schemaObj = (IInvEntityType57)
				dsObjMgr.getInvObject("RCDSI-EntityTypeDefinition", taskObj.getTaskDefinition().getSchemaOID());

		params.setNew(taskObj.isNew());
		params.setTaskOid(((IInvObject54) taskObj).getOID());

		// Attributes flagged NOT_APPLICABLE in the map are skipped with continue and never reach
		// params; the HIDDEN flag is recorded before the shared fields are filled in.
		for (IInvAttributeType57 attr : _schemaObj.getAttributeDefinitions()) {

            boolean hasBCDTInfo = (OWBCDMap != null && OWBCDMap.containsKey(attr.getAttrName()));

			TaskSchemaAttribute attribute = new TaskSchemaAttribute();

			if (OWBCDMap != null && hasBCDTInfo) {
				OWBCDTAttribute owattr = OWBCDMap.get(attr.getAttrName());
				if (owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_APPLICABLE)) {
					continue;
				}
				if (owattr.isAttributePropertySet(OWBCDTAttrProp.HIDDEN)) {
					attribute.setHidden(true);
				}
			}

			attribute.setName(attr.getAttrName());
			attribute.setDataType(attr.getDataType());
			// type starts out equal to dataType; for collections it is changed to SET below, while
			// dataType keeps the element type.
			attribute.setType(attr.getDataType());
			attribute.setCollection(attr.isCollection());

			attribute.setLabel(attr.getLabel());
			attribute.setDescription(attr.getDescription());

			// The default is turned into a string by concatenation, so an Integer 5 becomes "5".
			// For mapped coded attributes it is replaced further down by the matching code.
			attribute.setDefaultValue(attr.getDefaultValue() != null ? attr.getDefaultValue() + "" : null);

			if (OWBCDMap != null && hasBCDTInfo) {
				OWBCDTAttribute owattr = OWBCDMap.get(attr.getAttrName());

				attribute.setAffectsEdits(owattr.isAttributePropertySet(OWBCDTAttrProp.AFFECTS_EDITS));
				attribute.setMandatory(owattr.isAttributePropertySet(OWBCDTAttrProp.MANDATORY));
				attribute.setNA(owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_APPLICABLE));
				attribute.setReadable(!owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_READABLE));
				attribute.setUpdateable(!owattr.isAttributePropertySet(OWBCDTAttrProp.NOT_WRITEABLE));

				// A collection value must be an OWSet whose elements are Comparable. A null set
				// still produces an empty AttributeListValue typed with the element DataType.
				if (attr.isCollection()) {
					OWSet<?> values = (OWSet<?>) owattr.getValue();
					AttributeListValue listAttr = new AttributeListValue();
					listAttr.setType(IValueEnum.Resolver.resolve(DataType.class, attr.getDataType()));

					attribute.setType(DataType.SET);

					if (values != null) {
						for (Object value : values) {
							listAttr.add((Comparable<?>) value);
						}
					}

					attribute.setValue(listAttr);
				} else if ((Object) owattr instanceof OWBCDTMappedCodedValueAttr) {
					attribute.setValue(getCodeFromValue((Comparable<?>)owattr.getValue(), ((OWBCDTMappedCodedValueAttr)(Object) owattr).getValidValueMap()));
					attribute.setDefaultValue(Objects.toString(getCodeFromValue((Comparable<?>)attr.getDefaultValue(), ((OWBCDTMappedCodedValueAttr)(Object) owattr).getValidValueMap()), null));
				} else if ((Object) owattr instanceof OWBCDTReferenceOIDAttr) {
                    // Reference attributes carry no value, only the referenced entity type as a
                    // property. The properties loop below skips that key, so this entry is not
                    // overwritten.
                    attribute.addProperty("RCDSI-AttributeDefinition_ReferencedEntityType", ((OWBCDTReferenceOIDAttr)(Object) owattr).getReferenceEntityType());
				} else {
					attribute.setValue((Comparable<?>) owattr.getValue());
				}
			}

			// Valid values come from the attribute definition's own attributes. Elements that are
			// not Comparable are added as their string form.
			OWBCDTSetAttr setAttr = (OWBCDTSetAttr) attr.readAllAttributes(this).get("RCDSI-AttributeDefinition_ValidValues");
			if (setAttr != null && setAttr.getValue() != null) {
				OWSet vv = (OWSet) setAttr.getValue();
				for (Object value : vv.getCollection()) {
					if (value instanceof Comparable) {
						attribute.addValidValue((Comparable) value);
					} else {
						attribute.addValidValue(value + "");
					}
				}
			}

			Map<String, Object> props = attr.readProperties(null);

			// Copies the remaining Comparable properties, but leaves out any key that isKey finds
			// inside one of the four attribute-definition names, because those are either handled
			// above or not passed on.
			for (String k : props.keySet()) {
				if (isKey("RCDSI-AttributeDefinition_Properties", k) ||
						isKey("RCDSI-AttributeDefinition_ValidValues", k) ||
						isKey("RCDSI-AttributeDefinition_ReferencedAttrNames", k) ||
						isKey("RCDSI-AttributeDefinition_ReferencedEntityType", k)) {
					continue;
				}
				if (props.get(k) instanceof Comparable) {
					attribute.addProperty(k, (Comparable<?>)props.get(k));
				}
			}

			params.addAttribute(attribute);
		}
	}

	/**
	 * Starts the task in the background and returns at once. It creates a root job, or a child job
	 * under parentJobId, logs an audit entry, registers the notification source, and submits an
	 * NVTaskRunnable holding just this task. The returned params carry only the job ID and
	 * executed=true; a failure while creating the job or submitting it is put into the response
	 * instead.
	 */
	private TaskParams execute(ITask57 task, TaskDefinitionNPC taskDef, String parentJobId) {
		TaskParams params = new TaskParams();
		if (task == null) {
			params.setResponse(NVSError.create(NVSErrorType.NORESULTS, "No tasks available to execute"));
			return params;
		}

		try {
			String jobID = null;

			// StringUtils.isEmpty is true for both null and "", so either one starts a new root
			// job.
			if (StringUtils.isEmpty(parentJobId)) {
				jobID = RCJobUtil.createRootJob(Task.class.getName(),
											RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC",
													106L, taskDef.getName()),
								"com.obviro.nvs.inventory.task.TaskCompleteNotificationRule");
			} else {
				jobID = RCJobUtil.createChildJob(parentJobId, RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC",
						106L, taskDef.getName()),
						"com.obviro.nvs.inventory.task.TaskCompleteNotificationRule");
			}

			RCJobUtil.logAudit(500, new OWOID(taskDef.getOID()), jobID, "RC");


			// Without a remote context no completion notification source is registered, but the
			// job is still created and run.
			if (context != null) {
				TaskCompleteNotificationRule.addSource(jobID, taskDef.getName(), context);
			}

			NVBridgeManager.getThreadPool().submit(
					new NVTaskRunnable(context, jobID, Lists.newArrayList(task))
			);

			params.setJobID(jobID);
			params.setExecuted(true);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	/**
	 * The single-argument forms below all go through executeBatchTasksWithInput with useBatch
	 * true, no parent job and no preview. This one also passes a null entity type and no input.
	 */
	public TaskParams executeTask(String taskDefOID, List<String> targetIds) {
		return executeTasksWithInput(null, null, taskDefOID, targetIds);
	}

	public TaskParams executeTasks(String entityType, String taskDefOID,
								   List<String> targetIds) {
		return executeTasksWithInput(entityType, null, taskDefOID, targetIds);
	}

	public TaskParams executeTasksWithInput(String entityType, TaskParams taskParams, String taskDefOID, List<String> targetIds) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetIds, true);
	}

	public TaskParams executeBatchTasksWithInput(String entityType, TaskParams taskParams, String taskDefOID,
			List<String> targetIds, boolean useBatch) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetIds, useBatch, (String)null);
	}

	public TaskParams executeBatchTasksWithInput(String entityType, TaskParams taskParams,
			String taskDefOID, List<String> targetIds, boolean useBatch, String jobId) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetIds, useBatch, jobId, Boolean.FALSE);
	}

	/**
	 * Preview takes the batch path only when target OIDs are given; with none, a single task is
	 * built straight from the definition's schema.
	 */
	public TaskParams preview(String entityType, TaskParams taskParams, String taskDefOID, List<String> targetOIDs) {
		return executeBatchTasksWithInput(entityType, taskParams, taskDefOID, targetOIDs, CollectionUtils.isNotEmpty(targetOIDs), null, Boolean.TRUE);
	}

	/**
	 * Shared body for execute and preview. It loads the definition and maps any input TaskParams
	 * to a property map. The batch path lets the collection manager build a task for the targets,
	 * with no group ID. The single path builds a user-data object from the definition's schema,
	 * fills it with the inputs and attaches it to a new task owned by the definition's owner. A
	 * preview returns task.preview() results without creating a job; any exception becomes a TASK
	 * error response.
	 */
	private TaskParams executeBatchTasksWithInput(String entityType, TaskParams taskParams, String taskDefOID,
			List<String> targetIds, boolean useBatch, String jobId, final boolean isPreview) {
		// Loads dsObjMgr and taskCollMgr, which both paths below need.
		initManagers();

		try {
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC(taskDefOID);

			// With null taskParams, inputParams stays null, so the task runs with whatever its
			// defaults are.
			Map<String, ?> inputParams = taskParams == null ? null : TaskFunctions.input().apply(taskParams);

			if (useBatch) {
				Tuples.T2<ITask57, TaskCollectionInfo> taskResult = taskCollMgr.createTask(entityType, inputParams, taskDef, targetIds, null);

				if (isPreview) {
					TaskParams params = new TaskParams();
					params.setResults(taskResult.e0.preview());
					return params;
				}

				return execute(taskResult.e0, taskDef, jobId);
			} else {
				// Stays null when the definition has no schema OID or when object creation fails;
				// the task is then created with null user data and the inputs are dropped.
				IInvObject54 userData = null;

				if ( taskDef.getSchemaOID() != null ) {
					try{
					String oid = taskDef.getSchemaOID();

					// Schema OIDs that start with this class-name prefix are wrapped in an OWOID;
					// any other OID is passed through as a plain string.
					if(oid.startsWith("com.obviro.redcell.inventory.base.EntityTypeDefinition"))
							userData = dsObjMgr.createInvObject(new OWOID(taskDef.getSchemaOID()));
					else
								userData = dsObjMgr.createInvObject(oid);

					}catch(Exception e){
						// The creation error is only printed, so the task is still built and run
						// without user data.
						e.printStackTrace();
					}
				}

				ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);

				ITask57 task = taskMgr.createTask(taskDef.getOwner(), taskDef.getOID(), null, userData);

				if (inputParams != null && userData != null) {
					userData.storeProperties(inputParams);
				}

				task.setUserData(userData);

				if (isPreview) {
					TaskParams params = new TaskParams();
					params.setResults(task.preview());
					return params;
				}

				return execute(task, taskDef, jobId);
			}
		} catch (Exception e) {
			TaskParams params = new TaskParams();
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}
	}

	/**
	 * Reverse lookup in a value-to-code map: returns the first key whose mapped value matches, or
	 * null when none does or when the map is empty. Values are matched with equals.
	 */
	private Comparable<?> getCodeFromValue(Comparable<?> value, Map<?, ?> validValueMap) {
		Iterator<?> entryIter = validValueMap.entrySet().iterator();

		// When value is a String, every map value checked before a match is cast to String, so all
		// values in the map must be Strings. A null value takes the other branch, where it matches
		// a null mapped value by identity.
		boolean isString = value instanceof String;

		while (entryIter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entryIter.next();

			if (isString) {
				String str = (String) entry.getValue();

				if (str.equals(value)) {
					return (Comparable<?>) entry.getKey();
				}
			} else {
				Object o = entry.getValue();

				if (o == value || (o != null && o.equals(value))) {
					return (Comparable<?>) entry.getKey();
				}
			}
		}

		return null;
	}

	/**
	 * Produces the schedule description as "<definition name> for <target summaries>", for example
	 * "Backup for r1,r2".
	 */
	private String getDescription(TaskDefinitionNPC taskDef, List<String> targetIds) {
		String targetSummary = getTargetSummary(targetIds);
		return taskDef.getName() + " for " + targetSummary;
	}

	/**
	 * Either returns the input schema the client must fill in, or runs the task at once when there
	 * is nothing to ask. The first block builds the task and handles the early exits from its
	 * status. The second block resolves a collection into a concrete task, converts its
	 * attributes, and runs it when no attributes come back. Every failure returns a TASK error
	 * response.
	 */
	public TaskParams getSchemaAttributes(String entityType, String taskDefOID, List<String> targetIds) {
		TaskParams params = new TaskParams();
		TaskDefinitionNPC taskDef = null;

		initManagers();

		ITask57 task = null;

		Map<String, OWBCDTAttribute> OWBCDMap = null;

		TaskCollectionInfo taskInfo;
		boolean isCollectionTask;

		try {
			// create a task from the task definition
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			taskDef = taskDefMgr.getTaskDefinitionNPC(taskDefOID);

			Tuples.T2<ITask57, TaskCollectionInfo> taskResult
					= taskCollMgr.createTask(entityType, null, taskDef, targetIds, null);

			task = taskResult.e0;
			taskInfo = taskResult.e1;
			// A null TaskCollectionInfo counts as not being a collection.
			isCollectionTask = taskInfo != null && taskInfo.isTaskCollection();

			// A plain task with status 8 is returned as an error that carries its status message,
			// with the user type set to 8.
			if (!isCollectionTask && task.getStatus() == 8) {
				params.setResponse(NVSError.create(NVSErrorType.TASK, task.getStatusMsg()).setUserType(8));
				return params;
			} else if (!isCollectionTask && task.getStatus() == 7 &&
					(task.getUserData() == null ||
							task.getUserData().readProperties(null) == null)
					)
			{
				return execute(task, taskDef, null);
			}
		} catch (Exception e) {
			// The catch returns, so taskInfo and isCollectionTask are always assigned by the time
			// the second block runs.
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			e.printStackTrace();
			return params;
		}

		try {
			ITask57 realTask = task;
			// For a task collection, build the concrete task for the targets
			if (taskInfo != null && isCollectionTask) {
				realTask = taskCollMgr.createTaskFromTaskCollection(task, taskDef.getOID(), targetIds);

				params.setTargetEntityType(entityType);
				params.setTargetIds(targetIds);
				params.setTaskCollectionId(taskInfo.getTaskCollectionId());
				params.setTaskOid(realTask.getOID());
			}

			// Attribute values are read only for the property names the user data currently holds;
			// with no user data or no properties the map stays null and only the schema is
			// converted.
			if (realTask.getUserData() != null &&
					realTask.getUserData().readProperties(null) != null) {
				OWBCDMap = realTask.getUserData().readAttributes(new ArrayList<String>(realTask.getUserData().readProperties(null).keySet()));
			}

			convertTaskAttribs(params, realTask, OWBCDMap);

			// Any attribute means the client has input to supply, so the schema is returned
			// instead of running the task.
			if (params.getAttributes().size() != 0 || taskDef == null) {
				return params;
			}

			// no input attributes: run the task right away
			if (isCollectionTask) {
				// A collection is updated against its own OID with no input before it runs; it is
				// the collection task, not realTask, that goes to execute.
				task = taskCollMgr.updateTask(task, entityType, null, taskDef.getOID(), task.getOID(), targetIds).e0;
			}

			return execute(task, taskDef, null);
		} catch (Exception e) {
			e.printStackTrace();
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}
	}

    /**
     * Resolves the equipment OID from the IP address through NVUtil and uses it as the single
     * target.
     */
    public TaskParams getSchemaAttributesByIP(String entityType, String taskDefOID, String targetIP) {
	    return getSchemaAttributes(entityType, taskDefOID, Lists.newArrayList(NVUtil.getEquipmentOidByIP(targetIP)));
    }

	/**
	 * Joins the summary text of each target with commas, in the order of targetIds. A target with
	 * no summary leaves an empty slot, so targets [a, b] where only b has the summary "B" give
	 * ",B". On an InvException the text built so far is returned. targetIds must not be null
	 * because it is iterated.
	 */
	private String getTargetSummary(List<String> targetIds) {
		StringBuilder summary = new StringBuilder();

		try {
			Map<String, InvDataSummaryNPC> summaryMap =
					dsDataMgr.getInvDataSummaries(null, targetIds);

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
			e.printStackTrace();
		}

		return summary.toString();
	}

	/**
	 * Loads a saved task so it can be edited. For a collection, the target type, target IDs and
	 * target definition are read from the collection's user-data properties, and a concrete task
	 * is built from the collection. For a plain task they come from its definition and target. The
	 * schedule ID and the attribute schema are then added. A task that is not found gives an ERROR
	 * response.
	 */
	public TaskParams getTask(String taskOid) {
		TaskParams params = new TaskParams();

		initManagers();

		ITask57 task = null;
		try {
			task = taskCollMgr.getTask(taskOid);
		} catch (Exception e) {
			LOG.error("Exception:", e);
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: ", e));
			return params;
		}


		if (task != null) {
			if (TaskCollectionMgr.isCollectionTask(task)) {
				try
				{
					// These three property keys are read as the target definition ID, the target
					// entity type and the set of target IDs.
					String targetTaskDefId = (String)task.getUserData().readProperty("TASKDEF-1286224478648_taskDefinitionId");
					String parentTaskOid = task.getOID();
					String targetType = (String)task.getUserData().readProperty("TASKDEF-1286224478648_targetEntityType");
					OWSet targetSet = (OWSet) task.getUserData().readProperty("TASKDEF-1286224478648_targetIds");
					List<String> targets = Lists.newArrayList();

					if (targetSet != null) {
						targets.addAll(targetSet.getCollection());
					}

					params.setTargetEntityType(targetType);
					params.setTargetIds(targets);
					params.setTaskCollectionId(parentTaskOid);
					params.setTargetTaskDefId(targetTaskDefId);

					// If building the concrete task fails, task still points at the collection, so
					// the code below reads the schedule and attributes from the collection while
					// the error response stays set.
					task = taskCollMgr.createTaskFromTaskCollection(task, targetTaskDefId, null);
				} catch (Exception e) {
					LOG.error("Exception:", e);
					params.setResponse(NVSError.create(NVSErrorType.ERROR, "Error creating task collection. :  ", e));
				}
			} else {
				params.setTargetEntityType(task.getTaskDefinition().getTargetType());
				params.setTargetIds(Lists.newArrayList(task.getTargetOID()));
				params.setTargetTaskDefId(task.getTaskDefOID());
			}

			// For a collection this reads the schedule OID from the concrete task built above, not
			// from the collection itself.
			params.setScheduleId(task.getScheduleOid());

			Map<String, OWBCDTAttribute> OWBCDMap = null;

			if (task.getUserData() != null &&
					task.getUserData().readProperties(null) != null) {
				OWBCDMap = task.getUserData().readAttributes(new ArrayList<String>(task.getUserData().readProperties(null).keySet()));
			}

			try {
				convertTaskAttribs(params, task, OWBCDMap);
			} catch (InvException e) {
				LOG.error("InvException:", e);
				params.setResponse(NVSError.create(NVSErrorType.ERROR, "InvException: ", e));
				return params;
			}
		} else {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch task for oid = " + taskOid));
			return params;
		}

		return params;
	}



	/**
	 * Returns the definitions for one target type, leaving out any whose implementor is "Service
	 * Studio" and any without a family or with an excluded family. The result is null when the BOM
	 * query fails or finds nothing. It is an empty list when every match is filtered out.
	 */
	public List<BeanEntity> getTaskDefinitionsForType(String entityType) {
		try {
			OWBOMQuery query = BOMUtil
					.query(TaskDefinition.class)
					.where("ImplementorType").ne("Service Studio")
					.and("TargetType").eq(entityType).build();

			List<BeanEntity> tasks = NVUtil.convertFromBOM(BOMUtil.results(NVUtil.getBOM(), query), "RC-TaskDef_");


            if (CollectionUtils.isNotEmpty(tasks)) {
				// Drop tasks without a family or with an excluded family
				Iterator<BeanEntity> it = tasks.iterator();
				while (it.hasNext()) {
					BeanEntity task = it.next();
					String family = task.getValue("RC-TaskDef_Family");

					// The family is lowercased before the lookup, so only lowercase keys in
					// EXCLUDE_FAMILIES can match.
					if (family == null || TaskDefinitionManager.EXCLUDE_FAMILIES.containsKey(family.toLowerCase())) {
						it.remove();
						continue;
					}
				}

				return tasks;
			}


		} catch (OWBOMAPIException e) {
            // just return null below
		}

		return null;
	}

	/**
	 * The "System" criterion is an equality test, so systemOnly=false returns only non-system
	 * definitions, not all of them. managedEquipment further limits the result to definitions that
	 * target EquipmentManager.
	 */
	public ReturnParams getTaskDefinitions(boolean systemOnly, boolean managedEquipment) {
		ReturnParams params = new ReturnParams();
		try {
			OWBOMQuery query;

			if (managedEquipment) {
				query = BOMUtil
						.query(TaskDefinition.class)
						.where("System").eq(systemOnly)
						.and("TargetType").eq("EquipmentManager")
						.and("ImplementorType").ne("Service Studio").build();
			} else {
				query = BOMUtil
						.query(TaskDefinition.class)
						.where("System").eq(systemOnly)
						.and("ImplementorType").ne("Service Studio").build();
			}

			params.setResults(NVUtil.convertFromBOM(BOMUtil.results(NVUtil.getBOM(), query), "RC-TaskDef_"));
		} catch (OWBOMAPIException e) {
			params.setResponse(NVSError.create(NVSErrorType.BOM, e.getMessage(), e));
		}

		return params;
	}


	/**
	 * Returns the categorized definitions, or null when the BOM query fails.
	 */
	public Map<String, List<BeanEntity>> getTaskDefinitionsByCategory() {
		ReturnParams params = new ReturnParams();

		try {
			return TaskDefinitionManager.getCategorizedTaskDefs();
		} catch (OWBOMAPIException e) {
			params.setResponse(NVSError.create(NVSErrorType.BOM, e.getMessage(), e));
			return null;
		}
	}

    /**
     * Reads the type and vendor of one EquipmentManager entity by its OID, then lists the
     * definitions linked to that vendor and type. A missing attribute leaves its value null. Any
     * exception returns a BOM error response and no definitions.
     */
    public ReturnParams getTaskDefinitionsByEntity(String entityId) {
        ReturnParams params = new ReturnParams();
        String vendor = null;
        String eqType = null;

        try {
            initDataManagers();
            InvFilterNPC criteria = new InvFilterNPC();

            criteria.setEntityType(defMgr.getInvEntityType("EquipmentManager"));
            criteria.setFilterCriteria(invUtil.createFilterCriteria("OWOID", ComparativeOperator.EQUAL, entityId));

            List<String> attributes = Lists.newArrayList("RedCell.Config.EquipmentManager_Type", "RedCell.Config.EquipmentManager_Vendor");

            IInvData57 invData = dsDataMgr.getInvData(criteria, attributes);
            InvDataNPC dataNPC = invData.getDataValues();

            InvDataEntityNPC dataEntityNPC = dataNPC.getInvDataEntityNPCs(entityId);
            // The attribute data is looked up under the attribute name with "RC" in front, while
            // the request above uses the plain names.
            InvAttributeDataNPC attrData = dataEntityNPC.getInvAttributeDataNPCs("RC" + "RedCell.Config.EquipmentManager_Type");

            if (attrData != null) {
                eqType = (String) attrData.getValue();
            }

            attrData = dataEntityNPC.getInvAttributeDataNPCs("RC" + "RedCell.Config.EquipmentManager_Vendor");

            if (attrData != null) {
                vendor = (String) attrData.getValue();
            }
        }catch (Exception e) {
            params.setResponse(NVSError.create(NVSErrorType.BOM, e.getMessage(), e));
            return params;
        }

        return this.getTaskDefinitionsByVendor(vendor, eqType);
    }

	/**
	 * Wraps TaskDefinitionManager.getAssociatedTaskDefs, turning BOM errors into a BOM response.
	 */
	public ReturnParams getTaskDefinitionsByVendor(String vendorName, String equipmentType) {
		ReturnParams params = new ReturnParams();

		try {
			params.setResults(TaskDefinitionManager.getAssociatedTaskDefs(vendorName, equipmentType));
		} catch (OWBOMAPIException e) {
			params.setResponse(NVSError.create(NVSErrorType.BOM, e.getMessage(), e));
		}

		return params;
	}

	/**
	 * Returns the OIDs of all tasks in the given group.
	 * @param groupId
	 * @return taskOIDs
	 */
	@Override
	public List<String> getTaskOIDsForGroupId(String groupId) {
		// Starts empty and is returned unchanged when the query fails or finds nothing, so callers
		// get an empty list, never null.
		List<String> oidList = new ArrayList<String>();

		try {
			OWBOMQuery query = BOMUtil.query(Task.class)
					.where("GroupID").eq(groupId).build();

			List<Task> result = BOMUtil.results(bom, query);

			if (CollectionUtils.isNotEmpty(result)) {
				for (Task task : result) {
					oidList.add(task.getHandle().getOID());
				}
			}
		} catch (OWBOMAPIException e) {
			// return back empty list
		}

		return oidList;
	}

	/**
	 * Creates only the data managers that are still null. Besides getTaskDefinitionsByEntity,
	 * saveTasksWithInput needs this because building the schedule description reads target
	 * summaries through dsDataMgr.
	 */
	private void initDataManagers() {
		if (dsDataMgr == null) {
			dsDataMgr = Factory.getInstance(IDSDataMgr57.class);
		}

		if (invUtil == null) {
			invUtil = Factory.getInstance(IInventoryUtil57.class);
		}

		if (defMgr == null) {
			defMgr = Factory.getInstance(IDSDefinitionMgr57.class);
		}
	}

	/**
	 * Creates the object and collection managers only when they are null, so repeated calls keep
	 * the same instances.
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
	 * The arguments are reversed compared with a usual prefix test: this is true when key occurs
	 * anywhere inside value. isKey("RCDSI-AttributeDefinition_ValidValues", "ValidValues") is
	 * true.
	 */
	private boolean isKey(String value, String key) {
		return value.indexOf(key) > -1;
	}

	/**
	 * When no IScheduleService can be bound, nothing is scheduled and no error is raised. The
	 * event carries only the group ID and the rule name, and it is registered under the
	 * "Redcell-RC:Task" type with the given description.
	 */
	private void saveSchedule(ScheduleData scheduleModel, String groupId, String description) {
		IScheduleService service = FactoryBindingUtil.createBindingOrGet(IScheduleService.class);

		if (service != null) {
			TaskScheduledExecuteParamSet event = new TaskScheduledExecuteParamSet();
			event.setGroupID(groupId);
			event.set_OW_RuleName("com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteRule");

			service.schedule(scheduleModel,
					ScheduleFunctions.scheduleEvent().to(event),
					"Redcell-RC:Task", description, event.get_OW_RuleName());
		}
	}

	/**
	 * Creates or updates tasks from the client's input and can attach a schedule. New tasks get a
	 * fresh group ID made from the definition name and the current epoch milliseconds. An existing
	 * task or collection is loaded by ID, updated with the new inputs and keeps its group ID. Once
	 * the save succeeds and a schedule model is given, the group is scheduled and the schedule OID
	 * is stored on the task. taskParams must not be null.
	 */
	public TaskParams saveTasksWithInput(String entityType, TaskParams taskParams, String targetTaskDefId, List<String> targetIds, ScheduleData scheduleModel) {
		initManagers();
		initDataManagers();

		TaskParams saveParams = new TaskParams();
		try {
			ITaskDefMgr57 taskDefMgr = TaskFactory.createTaskDefMgr();
			TaskDefinitionNPC taskDef = taskDefMgr.getTaskDefinitionNPC(targetTaskDefId);

			Map<String, ?> inputParams = TaskFunctions.input().apply(taskParams);

			boolean isNew = taskParams.isNew();
			String groupId;
			Tuples.T2<ITask57, TaskCollectionInfo> taskResult;

			if (isNew) {
				// set group id to all tasks in this set
				groupId = "Scheduled Task Sequence: (" + taskDef.getName() + ") @" + System.currentTimeMillis();

				taskResult = taskCollMgr.createTask(entityType, inputParams, taskDef, targetIds, groupId);
			} else {
				// For a collection, the collection ID is the one to reload; for a plain task, its
				// own OID is used.
				String taskId = taskParams.isCollection() ? taskParams.getTaskCollectionId() : taskParams.getTaskOid();

				// updating a task or task collection
				taskResult = taskCollMgr.updateTask(taskCollMgr.getTask(taskId), entityType, inputParams, targetTaskDefId, taskParams.getTaskCollectionId(), targetIds);

				groupId = taskResult.e0 != null ? taskResult.e0.getGroupID() : null;
			}

			// Nothing is scheduled when no task came back or the save reports false.
			if (taskResult.e0 != null && taskCollMgr.saveTask(taskResult, taskDef)) {
				if (scheduleModel != null) {
					// Schedule this task.
					String description = getDescription(taskDef, targetIds);

					saveSchedule(scheduleModel, groupId, description);

					// The schedule OID is read from the model after saveSchedule has run, and the
					// task is saved a second time to store it.
					String scheduleOid = scheduleModel.getScheduleOID();
					taskResult.e0.setScheduleOid(scheduleOid);

					dsObjMgr.saveInvObject((IInvObject54) taskResult.e0);
				}
			}
		} catch (Exception e) {
			TaskParams params = new TaskParams();
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}

		// On success the returned params are empty; only failures fill the response.
		return saveParams;
	}

	/**
	 * Lists a definition's attributes without targets. It builds a task owned by "OWNER" from the
	 * definition and maps it through TaskFunctions.output, so convertTaskAttribs is not used here.
	 */
	public TaskParams getSchemaAttributes(String taskDefOID) {
		initManagers();

		TaskParams params = new TaskParams();

		params.setTargetTaskDefId(taskDefOID);

		ITask57 task;

		try {
			ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);

			task = taskMgr.createTask("OWNER", taskDefOID, null);

		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			return params;
		}

		try {
			params.setAttributes(TaskFunctions.output().apply(task).getAttributes());
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return params;
	}

	/**
	 * Finds the IDs of definitions whose name contains activityName, whose target type is in
	 * targetType when that list is non-empty, and whose implementor is not "Service Studio", with
	 * all criteria joined by AND. It uses fresh managers from InvDataUtilFactory57 rather than the
	 * fields. The IDs come from a Set, so their order is not defined; an InvException returns
	 * whatever was collected.
	 */
	public List<String> getActivitiesByName(String activityName, List<String> targetType) {
        List<String> activityOIDs = Lists.newArrayList();
		IDSDefinitionMgr57 defMgr = InvDataUtilFactory57.createInvDefMgr();

		//create search criteria
		InvFilterCriteriaGroupNPC criteriaGroup = new InvFilterCriteriaGroupNPC();
		criteriaGroup.setConcatenationOperator(ConcatOperator.AND);
		criteriaGroup.setCriteria(Lists.newArrayList());

		InvFilterCriteriaNPC nameCriteria = new InvFilterCriteriaNPC();
		//define attribute to be queried
		nameCriteria.setAttribute(defMgr.getInvAttribute("RC-TaskDef_Name"));
		//define operator
		nameCriteria.setOperator(ComparativeOperator.CONTAINS);
		//define value
		nameCriteria.setValue(activityName);
		criteriaGroup.getCriteria().add(nameCriteria);

        if(CollectionUtils.isNotEmpty(targetType)) {
            //create search criteria for target type
            InvFilterSetCriteriaNPC targetTypeCriteria = new InvFilterSetCriteriaNPC();
            targetTypeCriteria.setAttribute(defMgr.getInvAttribute("RC-TaskDef_TargetType"));
            targetTypeCriteria.setOperator(ComparativeOperator.IN);
            targetTypeCriteria.setValueSet(new HashSet<String>(targetType));

            criteriaGroup.getCriteria().add(targetTypeCriteria);
        }

        //create search criteria for implementor type
        InvFilterCriteriaNPC typeCriteria = new InvFilterCriteriaNPC();
        typeCriteria.setAttribute(defMgr.getInvAttribute("RC-TaskDef_ImplementorType"));
        typeCriteria.setOperator(ComparativeOperator.NOT_EQUAL);
        typeCriteria.setValue("Service Studio");
        criteriaGroup.getCriteria().add(typeCriteria);

        //create filter to be used for searching
		InvFilterNPC invFilter = new InvFilterNPC();
        //define with type you are search in
		invFilter.setEntityType(defMgr.getInvEntityType("RC-TaskDef"));
        //define how the criteria are connected with each other
		invFilter.setFilterCriteria(criteriaGroup);

		try {
			IDSDataMgr57 dataMgr = InvDataUtilFactory57.createInvDataMgr();

            //create search result
            IInvData57 invData = dataMgr.getInvData(invFilter,
                    Lists.newArrayList("RC-TaskDef_Name"));

            //collect result
            Set<String> resultOids = invData.getEntityIds();

            if(CollectionUtils.isNotEmpty(resultOids)) {
                activityOIDs.addAll(resultOids);
            }
			} catch (InvException ivex) {
		        ivex.printStackTrace();
			}

		return activityOIDs;
	}

	/**
	 * Deploys or undeploys definitions in the background: a root job is created and an
	 * NVTaskDeployRunnable is submitted with the isDeploy flag. Only the job ID comes back. A null
	 * list is rejected, but an empty list is still submitted.
	 */
	public TaskParams deployTasks(boolean isDeploy, List<String> taskDefOIDs){
		TaskParams params = new TaskParams();
		
		if (taskDefOIDs == null) {
			params.setResponse(NVSError.create(NVSErrorType.NORESULTS, "No actions available to deploy"));
			return params;
		}

		try {
			String jobID = null;
			
			jobID = RCJobUtil.createRootJob(TaskDefinition.class.getName(),
											OWMSGQuery.fetchMessage("RC_TASK_EXC", 117L), null);

			NVBridgeManager.getThreadPool().submit(
				new NVTaskDeployRunnable(context, jobID, isDeploy, taskDefOIDs)
			);

			params.setJobID(jobID);
			params.setExecuted(true);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	/**
	 * Writes the deployed web-service WSDL to the export location as "Activity.wsdl", replacing
	 * any earlier file, and returns a download URL. String.getBytes uses the platform default
	 * charset. With no deployed services a WARN response is returned instead.
	 */
	public ImportExportResult exportWSDL() {
		ImportExportResult result = new ImportExportResult();

		try {
			String fileName = "Activity.wsdl";
			String wsdlContent = TaskDefWebServiceMgr.getTaskWSDL();

			if (StringUtils.isNotEmpty(wsdlContent)) {
				FileUtils.writeByteArrayToFile(new File(ResourceServlet.getExportLocation(), fileName), wsdlContent.getBytes());

				result.setExportURL(ResourceServlet.getSimpleURL("exportFile", fileName));
			} else {
				result.setResponse(NVSError.create(NVSErrorType.WARN, "No Deployed Web Services. Deploy Web Services then try this action again."));
			}
		} catch (Exception e) {
			result.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The model is left unset when no action data exists for the definition.
	 */
	public SimpleModelParams<ActionDataDTO> getActionData(String taskDefOID) {
		SimpleModelParams<ActionDataDTO> result = new SimpleModelParams<ActionDataDTO>();

		try {
			List<ActionDataDTO> finds = adService.findByActionDefId(taskDefOID);

			if (CollectionUtils.isNotEmpty(finds)) {
				result.setModel(finds);
			}
		} catch (Exception e) {
			result.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Deletes definitions in the background and returns only the token of the background action.
	 * Errors inside the runner are reported through setError on the runnable, not on the returned
	 * results. An empty or null list is rejected at once.
	 */
	public ReturnParams deleteTasks(List<String> taskOids) {
		final ReturnParams results = new ReturnParams();

		if (CollectionUtils.isEmpty(taskOids)) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Passed empty task oid list."));
			return results;
		}

		String token = NVBridgeManager.getUniqueTokenId(context);

		NVActionRunnable runner = new NVActionRunnable(context, token) {
			@Override
			public void work() {
				try {
					final String taskType = "RC-TaskDef";

					if (dsObjMgr == null) {
						dsObjMgr = InvDataUtilFactory57.createInvObjMgr();
					}

					// For each OID, the action data is looked up before the definition object is
					// deleted, and each entry is removed afterwards. An exception stops the loop,
					// and the deletions already done remain.
					for (String oid : taskOids) {
						List<ActionDataDTO> actionDataList = adService.findByActionDefId(oid);
						
						dsObjMgr.deleteInvObject(taskType, oid);

						if (CollectionUtils.isNotEmpty(actionDataList)) {
							for (ActionDataDTO actionData : actionDataList) {
								Factory.getInstance(TaskDataServiceImpl.class).deleteActionData(actionData.getId());
							}
						}
					}
				} catch (Exception e) {
					LOG.error("Error while trying to delete tasks.", e);
					setError(NVSError.create(NVSErrorType.ERROR, "Error while trying to delete tasks.", e));
				}
			}
		};

		try {
			// Only a failure to submit the runner shows up here, as a DELETE_FAILED response.
			NVBridgeManager.getThreadPool().submit(runner);

			results.setToken(token);
		} catch (Exception e) {
			results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
		}

		return results;
	}

}
