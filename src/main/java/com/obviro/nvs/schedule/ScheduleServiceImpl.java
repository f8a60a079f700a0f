/*
 * Carries out the schedule service: it deletes, enables, disables, runs, loads and saves scheduled
 * items. The long-running operations wrap their work in an NVActionRunnable, submit it to the
 * NVBridgeManager thread pool and return a token at once, so errors inside the worker go through
 * setError and not into the returned ReturnParams. Loading and saving branch on whether the
 * category or id names a registered IScheduleExecutor binding or an IScheduleProvider binding. An
 * executor model is stored as XStream XML inside a BaseScheduleEvent and run by the base execute
 * rule, while a provider converts its own model to and from an event. Both id maps are built
 * lazily and cached in static fields that every instance shares.
 */
package com.obviro.nvs.schedule;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IBinding;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.job.Jobs;
import com.obviro.core.scheduler.OWScheduleClient;
import com.obviro.core.scheduler.OWScheduleException;
import com.obviro.core.scheduler.OWScheduleItem;
import com.obviro.ddi.configure.model.BackupData;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.inventory.task.ActionGroupDataExecutor;
import com.obviro.nvs.inventory.task.TaskDataExecutor;
import com.obviro.nvs.netrestore.BackupServiceImpl;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.task.ITaskExecutionService;
import com.obviro.nvsi.inventory.task.ITaskService;
import com.obviro.nvsi.inventory.task.model.LoadedTaskParams;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.schedule.model.ScheduleEvent;
import com.obviro.nvsi.schedule.model.ScheduleParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.oware.core.scheduler.OWScheduleItemBean;
import com.obviro.redcell.ddi.schedule.BaseScheduleEvent;
import com.obviro.redcell.ddi.schedule.BaseScheduleRule;
import com.obviro.redcell.ddi.schedule.IScheduleExecutor;
import com.obviro.redcell.ddi.schedule.IScheduleProvider;
import com.obviro.redcell.interfaces.common.action.IActionDataService;
import com.obviro.redcell.inventory.task.schedule.TaskScheduledExecuteParamSet;
import com.obviro.redcell.netrestore.inventory.schedule.model.CfgMgmtScheduleEntity;
import com.obviro.redcell.netrestore.task.RefreshConfigMgmtDataParamSet;
import com.obviro.redcell.netrestore.task.RefreshConfigMgmtDataRule;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.redcell.scheduler.ScheduleUtil;
import com.obviro.redcell.scheduler.task.DisableScheduleTask;
import com.obviro.redcell.scheduler.task.EnableScheduleTask;
import com.obviro.runtime.IOWEvent;
import com.obviro.runtime.OWSoapFactory;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.BeanSummary;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.thoughtworks.xstream.XStream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Each instance keeps the RemoteContext that was current when it was built. The static lists and
 * maps are shared by all instances.
 */
public class ScheduleServiceImpl implements IScheduleService {

	/**
	 * Categories whose schedules are tracked under a job when executed; filled by the static block
	 * and read by scheduleTypesSupportJob and supportsJob.
	 */
	static List<String> jobCategoryList = new ArrayList<String>();
	
	static Logger LOG = OWLog4JUtil.getLogger(ScheduleServiceImpl.class);
	private static final String SCHEDULE_CATEGORY_ATTR    = "Category";
	private static final String SCHEDULE_SUBMIT_DATE      = "SubmissionDate";
	private static final String SCHEDULE_MGR_DELETE_RULE  = "com.obviro.redcell.scheduler.RCGenericScheduleMgrDeleteRule";
	private static final String SCHEDULE_MGR_SAVE_RULE    = "com.obviro.redcell.scheduler.RCScheduleMgrSaveRule";
	/**
	 * Given as EJB name to every executor-backed schedule and used as the default in schedule();
	 * any item whose EJB name equals it also counts as job-capable during execution.
	 */
	private static final String SCHEDULE_BASE_EXECUTE_RULE = "com.obviro.redcell.ddi.schedule.BaseScheduleRule";

	/**
	 * Stays null until the first getScheduleExecutors call, then maps binding name to description;
	 * it is never rebuilt, so bindings registered later are not seen by isExecutor.
	 */
	private static Map<String, String> scheduleExecutors = null;
	/**
	 * Provider counterpart of scheduleExecutors, filled once by getScheduleProviders and read by
	 * isProvider.
	 */
	private static Map<String, String> scheduleProviders = null;
	
	/**
	 * Attribute names requested when getScheduleWithTaskData fetches the "RC-TaskDef" entity for
	 * the task context.
	 */
	private static List<String> taskDefList = new ArrayList<String>(); 

	/**
	 * Used by getScheduleBean to read schedule items and by ScheduleFunctions.scheduleData to
	 * build beans for saving.
	 */
	@Inject
	IOWBOMClient bom;
	
	/**
	 * Handed to every runnable and to getUniqueTokenId, so background work and its token are tied
	 * to the context captured at construction.
	 */
	RemoteContext context;
	
	/**
	 * Resolved once when the instance is created and returned by getDSIService for entity and
	 * summary lookups.
	 */
	IDSIService dsiService = FactoryBindingUtil.createBindingOrGet(IDSIService.class);
	
	@Inject
	IOWRuleEngineClient ruleEngine;

	static {
		// NOTE -- These are all the attributes from RC-TaskDef we want to pull back
		//         for the task definition.  Most of the attributes we will need would be from RC-Task
		//         so we may not need to query back for additional information.
		taskDefList.add("RC-TaskDef_Name");
		
		// Job category types that should be created/tracked for schedule execution.
		jobCategoryList.add("Redcell-RC:Task");
		jobCategoryList.add("Redcell-RC:DS");
	}

	/**
	 * Captures whatever RemoteContext.getCurrent returns at this moment; every later call on this
	 * instance reuses it, even if made under a different context.
	 */
	public ScheduleServiceImpl() {
		context = RemoteContext.getCurrent();
	}
	
	private String createExecuteChildJob(String parentJob, String message) throws Exception {
		return Jobs.createChild(parentJob, message);
	}
	/**
	 * Creates the root job under the "Redcell-RC:Task" category. executeSchedules hands its id
	 * back as the token.
	 */
	private String createExecuteRootJob() throws Exception {
		return Jobs.createRoot("Redcell-RC:Task", "Executing Scheduled Items:");
	}

	/**
	 * Returns an error at once for a null or empty list. Otherwise it returns a token right away
	 * and deletes on the thread pool. If submission itself fails, the response holds a TASK error
	 * and no token is set.
	 */
	@Override
	public ReturnParams deleteSchedule(final List<String> scheduleOIDs) {
		final ReturnParams results = new ReturnParams();
		
		if(CollectionUtils.isEmpty(scheduleOIDs)) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR,"Passed empty schedule oid list."));
			return results;
		}
		// Created before the runnable so the same token can be passed to the worker and returned
		// to the caller.
		final String token = NVBridgeManager.getUniqueTokenId(context);
		
		NVActionRunnable runner = new NVActionRunnable(context, token) {			
			@Override
			public void work() {
				
				// Deletes in list order. The first exception stops the loop, so earlier items stay
				// deleted and later ones are not attempted. The early return also skips the
				// action-data cleanup below.
				try {
					for(String oid : scheduleOIDs) {
						ScheduleUtil.deleteItem(oid);
					}
					
					
				} catch(Exception e) {
					LOG.error("Error while trying to delete schedule.", e);
					setError(NVSError.create(NVSErrorType.ERROR,"Error while trying to delete schedule.", e));
					return;
					
				}		
				
				// Runs only after every deletion succeeded. Failures here are only logged, not
				// passed to setError, so the operation still reports success.
				try {
					if(CollectionUtils.isNotEmpty(scheduleOIDs)) {
						IActionDataService adService = Factory.getInstance(IActionDataService.class);
						for(String scheduleOid : scheduleOIDs) {
							adService.deleteActionForSchedule(scheduleOid);	
						}
					}
				} catch(Exception e) {
					LOG.error("Error while trying to clean up action data instances when deleting schedules.", e);
				} catch(Throwable t) {
					LOG.error("Error while trying to clean up action data instances when deleting schedules.", t);
					t.printStackTrace();
				}
			}
			
			// Builds the plural-aware text, e.g. size 1 gives "1 Schedule Deleted" and size 3
			// gives "3 Schedules Deleted".
			private String getMessageForMyAlerts(int size) {
				return String.format("%d Schedule%s Deleted", size, size == 1 ? "" : "s");
			}
			
		};
				
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
		} catch(Exception e) {
			results.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		
		return results;
	}
	
	/**
	 * Wraps the single oid in a one-element fixed-size list and reuses the batch path.
	 */
	public ReturnParams enableSchedule(String oid, boolean enable) {	
		return enableSchedules(Arrays.asList(oid), enable);
	}

	/**
	 * Unlike deleteSchedule there is no empty-list check. The worker decides between
	 * EnableScheduleTask and DisableScheduleTask from the flag, and failures reach the caller only
	 * through setError on the token.
	 */
	public ReturnParams enableSchedules(final List<String> oids, final boolean enable)
	{
		final ReturnParams results = new ReturnParams();
		
		final String token = NVBridgeManager.getUniqueTokenId(context);
		NVActionRunnable runner = new NVActionRunnable(context, token) {			
			@Override
			public void work() {
				try {
					if(enable) {
						EnableScheduleTask enableScheduleTask = new EnableScheduleTask();
						enableScheduleTask.enable(oids);
					}
					else {
						DisableScheduleTask disableScheduleTask = new DisableScheduleTask();
						disableScheduleTask.disable(oids);
					}
				} catch(Exception e) {
					LOG.error("Error while trying to enable/disable schedule.", e);
					setError(NVSError.create(NVSErrorType.ERROR,"Error while trying to enable/disable schedule.", e));
				}									
			}
						
		};
				
		// The refresh rule is called right after submit and does not wait for the worker to
		// finish. If that call throws, the token has already been set, so the result carries both
		// a token and a TASK error.
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
			//Should now call RefreshConfigMgmtDataRule if modifying a schedule 
			RefreshConfigMgmtDataParamSet wps = new RefreshConfigMgmtDataParamSet();
			wps.set_OW_RuleName(RefreshConfigMgmtDataRule.class.getName());
			UtilityFactory.getOwareUtility().getRuleEngine().callRule(wps);
		} catch(Exception e) {
			results.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		
		return results;
	}

	/**
	 * Returns an error for a null list, or when none of the oids resolves to a schedule item. A
	 * root job is created only if at least one item supports jobs, and its id becomes the token,
	 * so a batch with no job-capable items gets no token. Each item runs in its own
	 * ScheduleExecuteRunnable.
	 */
	public ReturnParams executeSchedules(List<String> scheduleOids) {
		ReturnParams retVal = new ReturnParams();
		
		String jobId = null;
		boolean hasJob = false;
		
		try {
			try {
				if(scheduleOids == null) {
					retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to execute schedules. No oids passed."));
					
					return retVal;
				}
				
				// Convert the passed oids into OWScheduleItem instances, which give us
				// the necessary information to get the category and ejbName information.
				List<OWScheduleItem> schedules = getScheduleList(scheduleOids);
				
				if(CollectionUtils.isEmpty(schedules)) {
					retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to execute schedules. No schedule items returned based on oids passed."));
					
					return retVal;
				}
				
				try {
					if (scheduleTypesSupportJob(schedules)) {
						jobId = createExecuteRootJob();
						hasJob = true;
						retVal.setToken(jobId);
					}
				} catch(Exception e) {
					LOG.error("Exception creating job: ", e);
					retVal.setResponse(NVSError.create(NVSErrorType.ERROR,  "Unable to create Job: Exception occured: " + e.getMessage()));
					
					return retVal;
				}
				
				// Example: items A in "Redcell-RC:Task" and B with another category and EJB name
				// produce one root job; A's runnable gets the job id and B's gets null. A failed
				// submit records the error but the loop continues, so the response keeps only the
				// last failure.
				for(OWScheduleItem schedItem : schedules) { 
					
					try {
						NVBridgeManager.getThreadPool().submit(new ScheduleExecuteRunnable(context, supportsJob(schedItem) ? jobId : null, schedItem));						
					} catch(Exception e) {
						LOG.error("Exception submitting discovery execution runnable: ", e);
						retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
					}
				}
			} catch(Exception e) {
				LOG.error("Exception executing discovery profile: ", e);
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR,  "Unable to execute profile: Exception occured: " + e.getMessage()));
			}
		} finally {
			
		}
		
		return retVal;
	}
	
	/**
	 * Transform raw type id and oid information to return a BeanEntity.
	 * 
	 * @param entiyType the raw context type (e.g. "NAICS_Class")
	 * @param oid the OID of the context to fetch
	 * @param attrList a list of attributes to fetch, if any.
	 * @return a BeanEntity
	 */
	private BeanEntity getContext(String entiyType, String oid, List<String> attrList) {
		// Fetch the entity information that will be used to provide context
		BeanEntity entity = getDSIService().getEntityByID(entiyType, attrList, oid);
		
		if(entity != null)
			return entity;
		
		return null;
	}
	
	/**
	 * Returns the instance resolved at field initialisation, not a fresh lookup.
	 */
	private IDSIService getDSIService() {
		return dsiService;
	}
	
	/**
	 * Rebuilds the stored event from its XML; the cast throws ClassCastException if the XML
	 * describes something that is not an IOWEvent.
	 */
	private IOWEvent getEventFromXML(String eventXML) throws Exception {
		return (IOWEvent) OWSoapFactory.getObjectFromXML(eventXML);
	}
	
	/**
	 * Get the group id for scheduled items so that the corresponding tasks can be 
	 * associated with the job when fetched.
	 */
	private String getGroupIdFromEvent(IOWEvent event) {
		// Only TaskScheduledExecuteParamSet events carry a group id. Any other event yields null,
		// which getScheduleWithTaskData reports as an error.
		if(event instanceof TaskScheduledExecuteParamSet) {
			return ((TaskScheduledExecuteParamSet) event).getGroupID();
		}
					
		return null;
	}
	
	/**
	 * Counterpart of getModel: a null model gives null XML, otherwise a new XStream instance
	 * serialises it for storage in BaseScheduleEvent.
	 */
	private String getModelXML(Serializable model) {
		if(model != null) {
			XStream xs = new XStream();
			return xs.toXML(model);
		}
		
		return null;
	}
	
	/**
	 * A null string gives null. Otherwise the package wildcard is allowed before reading, so
	 * models written by getModelXML can be turned back into objects, and the result is cast to
	 * Serializable.
	 */
	private Serializable getModel(String xml) {
		if(xml != null) {
			XStream xs = new XStream();
			xs.allowTypesByWildcard(new String[] {"com.obviro.**"});
			return (Serializable) xs.fromXML(xml);
		}		
		
		return null;
	}
	
	/**
	 * Looks the item up by OID through the BOM client and casts it. The OWBOMAPIException is left
	 * to callers, which turn it into null, an error response or false.
	 */
	private OWScheduleItemBean getScheduleBean(String scheduleOID) throws OWBOMAPIException {
		return (OWScheduleItemBean) BOMUtil.result(bom, new OWOID(scheduleOID));
	}
	
	/**
	 * Returns null when the bean cannot be fetched or an executor event cannot be decoded.
	 * Provider failures are only logged, leaving params with the schedule model but no id or
	 * model. A category that is neither executor nor provider also gets only the schedule model.
	 */
	@Override
	public ScheduleParams<Serializable> getScheduleData(String scheduleOID) {
		ScheduleParams<Serializable> params = new ScheduleParams<Serializable>();
		
		OWScheduleItemBean schedItem = null;
		
		try {
			schedItem = getScheduleBean(scheduleOID);
		} catch(OWBOMAPIException e) {
			LOG.error("Unable to fetch schedule data for oid = : " + scheduleOID);
			return null;
		}
		
		// The function will populate all of the core state and information into
		// the ScheduleData object.
		ScheduleData scheduleData = ScheduleFunctions.scheduleBean().apply(schedItem);
		
		if(LOG.isDebugEnabled()) {
			LOG.debug("Fetched Scheduled Data: " + scheduleData);
		}
		
		params.setScheduleModel(scheduleData);
		
		// The executor test runs first, so an id registered both as executor and provider is
		// always loaded as an executor.
		String category = schedItem.getCategory();
		
		if(isExecutor(category)) {
			try {
				BaseScheduleEvent event = (BaseScheduleEvent) getEventFromXML(schedItem.getEventXML());
				String id = event.getID();
				
				if(LOG.isDebugEnabled()) {
					LOG.debug("Fetched Scheduled Id: " + id);
				}
				
				Serializable data = getModel(event.getModelXML());
				
				if(LOG.isDebugEnabled()) {
					LOG.debug("Fetched Scheduled Params: " + data);
				}
				
				params.setId(id);
				params.setModel(data);
			} catch(Exception e) {
				LOG.error("Unable to convert schedule xml into usable objects: " + e.getMessage(), e);
				
				if(LOG.isTraceEnabled()) {
					LOG.trace("oid: " + scheduleOID);
					LOG.trace("bean: " + schedItem);
				}
				
				return null;
			}
		} else if(isProvider(category)) {
			try {
				// The provider is found by the category name used when saving. A null provider
				// leaves id and model unset.
				IScheduleProvider<Serializable, IOWEvent> impl = Factory.getNamedInstance(IScheduleProvider.class, category);
				
				if(impl != null) {
					IOWEvent event = (IOWEvent) OWSoapFactory.getObjectFromXML(schedItem.getEventXML());
					Serializable data = impl.loadModel(event);
					
					params.setId(category);
					params.setModel(data);
				}
			} catch(Exception e) {
				LOG.error("Exception: " + e.getMessage(), e);				
			}
		}
		
		return params;
	}
	
	/**
	 * Keeps input order. An oid whose lookup throws OWScheduleException is skipped after its stack
	 * trace is printed, so the list can be shorter than the input, or empty.
	 */
	private List<OWScheduleItem> getScheduleList(List<String> scheduleOids) {
		List<OWScheduleItem> items = new ArrayList<OWScheduleItem>();
		OWScheduleClient schedClient = new OWScheduleClient();
		
		for(String oid : scheduleOids) {
			try {
				items.add(schedClient.getItem(new OWOID(oid)));
			} catch(OWScheduleException e) {
				e.printStackTrace();
			}
		}
		
		return items;
	}	

	/**
	 * The first call scans every IScheduleExecutor binding and records name to description. Later
	 * calls return the cached map itself, not a copy. A binding whose instance cannot be created
	 * or described is logged and left out.
	 */
	public <T extends Serializable> Map<String, String> getScheduleExecutors() {
		if(scheduleExecutors != null) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Returning Schedule Executor Map: " + scheduleExecutors);
			}
			
			return scheduleExecutors;
		}
		
		scheduleExecutors = new HashMap<String, String>();
		
		// The binding key name is the id used everywhere else: passed to getNamedInstance, stored
		// as schedule category and written into the event.
		List<IBinding<IScheduleExecutor>> bindings = Factory.findBindingsByType(IScheduleExecutor.class);
		
		if(CollectionUtils.isNotEmpty(bindings)) {
			String id = null;
			IScheduleExecutor<T> impl = null;
			
			for(IBinding<IScheduleExecutor> binding : bindings) {
				// Cleared on each pass so the error log names the binding that failed, not the
				// previous one.
				id = null;
				impl = null;
				
				try {
					id = binding.getKey().getName();
					impl = Factory.getNamedInstance(IScheduleExecutor.class, id);
					
					scheduleExecutors.put(id, impl.getDescription());
									
					if(LOG.isDebugEnabled()) {
						LOG.debug("Adding Schedule Executor: ID = '" + id + "', Description= '" + impl.getDescription() + "' [" + impl.getClass().getName() + "]");
					}
				} catch (Exception e) {
					LOG.error("Exception occured fetching IScheduleExecutor by id = " + id + ", impl? " + ((impl == null) ? "null" : impl.toString()));					
				}
			}
		}
		
		return scheduleExecutors;		
	}
	
	/**
	 * Same lazy, cache-once scheme as getScheduleExecutors, applied to IScheduleProvider bindings.
	 */
	public <T extends Serializable, E extends IOWEvent> Map<String, String> getScheduleProviders() {
		if(scheduleProviders != null) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Returning Schedule Provider Map: " + scheduleProviders);
			}
			
			return scheduleProviders;
		}
		
		scheduleProviders = new HashMap<String, String>();
		
		List<IBinding<IScheduleProvider>> bindings = Factory.findBindingsByType(IScheduleProvider.class);
		
		if(CollectionUtils.isNotEmpty(bindings)) {
			String id = null;
			IScheduleProvider<T, E> impl = null;
			
			for(IBinding<IScheduleProvider> binding : bindings) {
				id = null;
				impl = null;
				
				try {
					id = binding.getKey().getName();
					impl = Factory.getNamedInstance(IScheduleProvider.class, id);
					
					scheduleProviders.put(id, impl.getDescription());
									
					if(LOG.isDebugEnabled()) {
						LOG.debug("Adding Schedule Provider: ID = '" + id + "', Description= '" + impl.getDescription() + "' [" + impl.getClass().getName() + "]");
					}
				} catch (Exception e) {
					LOG.error("Exception occured fetching IScheduleProvider by id = " + id + ", impl? " + ((impl == null) ? "null" : impl.toString()));					
				}
			}
		}
		
		return scheduleProviders;
	}

	/**
	 * A fetch failure returns params holding only a BOM error. Otherwise oid, category and
	 * schedule model are always set. For "Redcell-RC:Task" items the code follows event to group
	 * id to task OIDs to the first task, then loads task, entity and target context. No task OIDs,
	 * or an unsuccessful load, returns without task context and without an error.
	 */
	public ScheduleParams<Serializable> getScheduleWithTaskData(String scheduleOID) {
		ScheduleParams<Serializable> params = new ScheduleParams<Serializable>();
		
		// Fetch the raw information from the schedule item as populated into an OIUL bean.
		OWScheduleItemBean schedItem = null;
		
		try {
			schedItem = getScheduleBean(scheduleOID);
		} catch(OWBOMAPIException e) {
			params.setResponse(NVSError.create(NVSErrorType.BOM, e.getMessage(), e));
			
			return params;
		}
		
		params.setScheduleOid(scheduleOID);
		params.setScheduleCategory(schedItem.getCategory());
		
		// The function will populate all of the core state and information into
		// the ScheduleData object.
		params.setScheduleModel(ScheduleFunctions.scheduleBean().apply(schedItem));
		
		// Setup the schedule parameters -- things like which taskDef, target.... 
		// which could also be a parent context, etc.
		
		if (schedItem.getCategory().equals("Redcell-RC:Task"))
		{
		
			// Resolved on each call through getTaskService rather than kept in a field.
			ITaskExecutionService taskExecService = getTaskService();
			
			ITaskService taskService = FactoryBindingUtil.createBindingOrGet(ITaskService.class);
			
			try {
				ITaskMgr57 taskMgr = Factory.getInstance(ITaskMgr57.class);
				
				String groupId = getGroupIdFromEvent(getEventFromXML(schedItem.getEventXML()));
				
				if(groupId != null) {
					List<String> taskOIDs = taskService.getTaskOIDsForGroupId(groupId);
					
					if(CollectionUtils.isNotEmpty(taskOIDs)) {
						// Fetch the task instance from which the JobId, TaskDefOID and TargetOIDs need to be grabbed.
						// This will allow us to fetch back the latest, most relevant task, data.
						ITask57 task = taskMgr.getTask(taskOIDs.get(0));
						
						String taskDefOid = task.getTaskDefinition().getOID();
						List<String> targets = null;
						
						// Prefers the target list; falls back to a one-element list of the single
						// target; stays null if the task has neither.
						if(CollectionUtils.isNotEmpty(task.getTargetOIDs()))
							targets = task.getTargetOIDs();
						else if(task.getTargetOID() != null)
							targets = Lists.newArrayList(task.getTargetOID());
						
						LoadedTaskParams taskParams = taskExecService.loadTask(task.getTaskDefinition().getTargetType(), taskDefOid, targets, true);
						
						if(taskParams != null && taskParams.isSuccess()) { 
							
							// The target ids from loadTask are replaced with the task's own list.
							// When that is null or empty, the single target is used, e.g. an empty
							// list with target "X" gives ["X"].
							taskParams.setTaskOid(task.getOID());
							taskParams.setTargetIds(task.getTargetOIDs());
							if (taskParams.getTargetIds() == null || taskParams.getTargetIds().size() == 0)
								if (task.getTargetOID() != null)
									taskParams.setTargetIds(Lists.newArrayList(task.getTargetOID()));
							
							params.setTaskContext(taskParams);
							
							// The user data becomes the model only when it has properties to read.
							if (task.getUserData() != null && task.getUserData().readProperties(null) != null)
							{
								// This local DSIWriteService hides the dsiService field inside the
								// block.
								DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
							
								taskParams.setModel(dsiService.createFromObject(task.getUserData(), null, task.getUserData().getEntityType(), null));
							}
	
							// The task definition entity is fetched with only the attributes
							// listed in taskDefList.
							params.setEntityTask(this.getContext("RC-TaskDef", taskDefOid, taskDefList));
						
							// The entity context comes from the first target. Its entity type is
							// taken from taskParams, or else from the DSI summary for that oid.
							if(CollectionUtils.isNotEmpty(taskParams.getTargetIds())) {
								String targetOid = taskParams.getTargetIds().get(0);
								String targetEntityType = taskParams.getTargetEntityType();
								if (targetEntityType == null)
								{
									BeanSummary summary = getDSIService().getSummaries(Lists.newArrayList(targetOid)).get(targetOid);
									targetEntityType = summary.getEntityType();
								}
								params.setEntityContext(this.getContext(targetEntityType, targetOid, new ArrayList<String>()));
							}
							
						}	
					}
				} else { 
					params.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch task group id from scheduled item"));					
				}
			} catch(Exception e) {
				LOG.error("Error while trying to get schedule data.", e);
				params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
			}
		}
		
		return params;
	}
	
	
	/**
	 * Resolves or creates the binding each time it is called.
	 */
	private ITaskExecutionService getTaskService() 
	{
		return FactoryBindingUtil.createBindingOrGet(ITaskExecutionService.class);
	}

	/**
	 * Builds the bean from scheduleModel and stamps the current time in milliseconds as submission
	 * date. With a non-empty id and a model, it fills in category, EJB name, action, description
	 * and event through the executor or provider branch. Without them, or when no branch applies,
	 * the bean is saved unchanged with a null event.
	 */
	@Override
	public ModificationParams saveScheduleData(String id, ScheduleData scheduleModel, Serializable model) {	
		if(LOG.isDebugEnabled()) {
			LOG.debug("Saving Schedule for the following values ---");
			LOG.debug("ID       = " + id);
			LOG.debug("Schedule = " + scheduleModel);
			LOG.debug("Params   = " + model);
		}
		
		// Set up the return object.
		ModificationParams retVal = new ModificationParams();
		
		// First transform the generic schedule information back into a format that
		// is acceptable by schedule man (OIUL::OWScheduleItemBean)
		IOWEvent scheduleEvent = null;
		OWScheduleItemBean scheduleItemBean = ScheduleFunctions.scheduleData(bom).apply(scheduleModel);
		scheduleItemBean.setSubmissionDate(new Date().getTime());
		
		if(StringUtils.isNotEmpty(id) && model != null) {
			if(isExecutor(id)) {
				try {
					// Boolean.FALSE is unboxed into this primitive; it turns true only when some
					// description source was found.
					boolean hasImpl = Boolean.FALSE;
					String description = null;
					IScheduleExecutor<Serializable> impl = null;
					
					// Lookup errors are dropped so the two fixed ids below can still be handled.
					try {
						impl = Factory.getNamedInstance(IScheduleExecutor.class, id);
					} catch(Exception ex) { }
					
					if(impl != null) {					
						description = impl.getScheduleDescription(model);
						
						hasImpl = Boolean.TRUE;
					} else if("RC-TaskDataScheduleType".equals(id)) {
						hasImpl = Boolean.TRUE;
						
						// The model must be a Long here; any other type throws ClassCastException,
						// which the outer catch turns into SAVE_FAILED.
						description = Factory.getInstance(TaskDataExecutor.class).getScheduleDescription((Long) model);
					} else if("RC-ActionGroupScheduleType".equals(id)) {
						hasImpl = Boolean.TRUE;
						
						// The model must be a String for this id, with the same failure path as
						// the Long cast above.
						description = Factory.getInstance(ActionGroupDataExecutor.class).getScheduleDescription((String) model);
					}
					
					if(hasImpl) {
						// This runs before serialisation, so the stored XML holds the label id
						// that createUserLabel returned instead of the value with ";".
						if (model instanceof BackupData)
						{
							//If model is a backup param set, need to create the user data bean for adding a user label and 
							//set the correct user label id dependent on the value of what's coming in.
							BackupData backupParams = (BackupData)model;
							// IBackupService.scheduleBackup hands the label in resolved ("oid;name" became the oid).
							if (StringUtils.contains(backupParams.getUserLabelID(), ";"))
								backupParams.setUserLabelID(BackupServiceImpl.createUserLabel(backupParams.getUserLabelID()));
						}

						// Native implementation for execution within this context (e.g., DDI, etc.)...
						BaseScheduleEvent event = new BaseScheduleEvent();
						// Category and event id both equal the executor id, which is how
						// getScheduleData later recognises the item and decodes its model.
						event.setID(id);
						event.setModelXML(getModelXML(model));
						
						scheduleItemBean.setCategory(id);
						scheduleItemBean.setEJBName(SCHEDULE_BASE_EXECUTE_RULE);
						scheduleItemBean.setAction(5);			
						scheduleItemBean.setDescription(description);					
						
						scheduleEvent = event;
						
					}
				} catch(Exception e) {
					LOG.error("Unable to get IScheduleExecutor for " + id, e);
					retVal.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, e.getMessage(), e));
					return retVal;
				}
			} else if(isProvider(id)) {
				// Additional implementation for execution of items external to this bean 
				// instance (e.g., crawler, etc)
				try {
					IScheduleProvider<Serializable, IOWEvent> impl = Factory.getNamedInstance(IScheduleProvider.class, id);
					
					// The provider turns the model into its own event and supplies the rule name
					// and description. A null provider leaves the bean as built and the event
					// null.
					if(impl != null) {
						scheduleEvent = impl.saveModel(model);
						String description = impl.getDescription(scheduleEvent);
						
						scheduleItemBean.setCategory(id);
						scheduleItemBean.setEJBName(impl.getRuleName());
						scheduleItemBean.setAction(5);			
						scheduleItemBean.setDescription(description);
					}
				} catch(Exception e) {
					LOG.error("Unable to get IScheduleProvider for " + id, e);
					retVal.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, e.getMessage(), e));
					return retVal;
				}
				
			}
		}
		
		try {
			// Saves the bean together with its event, then reports the OID of the new handle as
			// entity id.
			ScheduleUtil.saveItem(scheduleItemBean, scheduleEvent);
			
			retVal.setEntityId(scheduleItemBean.getHandle().getOID());
			
			// Only the four Netrestore ids trigger the refresh rule. If it throws, the item is
			// already saved but the response is SAVE_FAILED.
			if("NetrestoreBackup".equals(id) || "NetrestoreRestore".equals(id) || "NetrestoreDeploy".equals(id) 
					|| "NetrestoreArchive".equals(id))
			{
				//Should now call RefreshConfigMgmtDataRule since we've changed the schedule on the config mgmt device
				RefreshConfigMgmtDataParamSet wps = new RefreshConfigMgmtDataParamSet();
				wps.set_OW_RuleName(RefreshConfigMgmtDataRule.class.getName());
				UtilityFactory.getOwareUtility().getRuleEngine().callRule(wps);
			}
		} catch(Exception e) {
			LOG.warn("Unable to save Schedule:" + e.getMessage(), e);
			retVal.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, e.getMessage(), e));
		}
		
		return retVal;
	}

	/**
	 * The first call loads and caches the provider map.
	 */
	private boolean isProvider(String id) {		
		return getScheduleProviders().containsKey(id);
	}
	
	/**
	 * The first call loads and caches the executor map.
	 */
	private boolean isExecutor(String id) {
		return getScheduleExecutors().containsKey(id);
	}

	/**
	 * Passes a null EJB name, so the base execute rule is used.
	 */
	@Override
	public ModificationParams schedule(ScheduleData scheduleModel, ScheduleEvent event, String category, String description) {
		return schedule(scheduleModel, event, category, description, null);
	}
	
	@Override
	public ModificationParams schedule(ScheduleData scheduleModel, ScheduleEvent event, String category, String description, String ejbName) {
		ModificationParams retVal = new ModificationParams();
		
		// First transform the generic schedule information back into a format that
		// is acceptable by schedule man (OIUL::OWScheduleItemBean)
		OWScheduleItemBean scheduleItemBean = ScheduleFunctions.scheduleData(bom).apply(scheduleModel);
		// The generic event is converted through ScheduleFunctions and stored with the bean.
		IOWEvent owEvent = ScheduleFunctions.scheduleEvent().from(event);
		
		scheduleItemBean.setCategory(category);
		scheduleItemBean.setEJBName(ejbName == null ? SCHEDULE_BASE_EXECUTE_RULE : ejbName);
		scheduleItemBean.setAction(5);			
		scheduleItemBean.setDescription(description);
				
		try {
			ScheduleUtil.saveItem(scheduleItemBean, owEvent);
			
			String oid = scheduleItemBean.getHandle().toString();
			
			// The caller's scheduleModel is updated in place with the new handle's text, and the
			// same value goes into the result.
			scheduleModel.setScheduleOID(oid);
			retVal.setEntityId(oid);
			
		} catch(Exception e) {
			e.printStackTrace();
			
			retVal.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, e.getMessage(), e));
		}
		
		return retVal;
		
	}
	
	/**
	 * Only the following categories can be tracked as a job.
	 * 
	 * @param schedules the schedule items to test
	 * @return true if any of the schedule items supports a job, false otherwise
	 */
	private boolean scheduleTypesSupportJob(List<OWScheduleItem> schedules) {
		
		// Returns true at the first job-capable item and false for an empty list. This batch-level
		// test decides whether a root job is created at all.
		for(OWScheduleItem item : schedules) {			
			if (jobCategoryList.contains(item.getCategory())) 
				return true;
			
			// Also support BaseScheduleRule types since the execution mechanism
			// for DDI scheduling is supported via the "base" schedule mechanism.
			if(item.getEJBName().equals(SCHEDULE_BASE_EXECUTE_RULE)) 
				return true;
		}
		return false;
	}

	/**
	 * Check to see if we are going to support jobs for this schedule.
	 * 
	 * @param item the generic schedule to check
	 * 
	 * @return true if job information needs to be supported
	 */
	private boolean supportsJob(OWScheduleItem item) {
		// Same test applied to a single item; it decides whether that item's runnable receives the
		// job id.
		if (jobCategoryList.contains(item.getCategory()))
			return true;
		
		// Also support BaseScheduleRule types since the execution mechanism
		// for DDI scheduling is supported via the "base" schedule mechanism.
		if(item.getEJBName().equals(SCHEDULE_BASE_EXECUTE_RULE)) 
			return true;
		
		return false;
		
	}
	
	/**
	 * Providers are added after executors, so if an id is in both maps the provider description
	 * wins.
	 */
	public <T extends Serializable> Map<String, String> getScheduleTypes() {
		Map<String, String> types = new HashMap<String, String>();
		
		types.putAll(getScheduleExecutors());
		types.putAll(getScheduleProviders());
		
		return types;
	}

	
	/**
	 * Returns the configuration management schedule types.
	 */
	public <T extends Serializable> Map<String, String> getConfigurationManagementScheduleTypes() {
		// Copies the coded values into a new map, so callers can change the result without
		// touching the source.
		Map<String, String> types = new HashMap<String, String>();
		types.putAll(CfgMgmtScheduleEntity.getTypeCodedValues());

		return types;
	}
	
	
	/**
	 * Same async pattern as deleteSchedule but uses ScheduleUtil.removeSchedule and skips the
	 * action-data cleanup. The first failure stops the loop and goes through setError.
	 */
	public ReturnParams deleteScheduleOnly(final List<String> scheduleOIDs) {
		final ReturnParams results = new ReturnParams();
		
		if(CollectionUtils.isEmpty(scheduleOIDs)) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR,"Passed empty schedule oid list."));
			return results;
		}
		
		final String token = NVBridgeManager.getUniqueTokenId(context);
		
		NVActionRunnable runner = new NVActionRunnable(context, token) {			
			@Override
			public void work() {
				
				try {
					for(String oid : scheduleOIDs) {
						ScheduleUtil.removeSchedule(oid);
					}
										
				} catch(Exception e) {
					LOG.error("Error while trying to delete schedule.", e);
					setError(NVSError.create(NVSErrorType.ERROR,"Error while trying to delete schedule.", e));
					return;
					
				}
			}
			
			// Same message format as in deleteSchedule, e.g. size 2 gives "2 Schedules Deleted".
			private String getMessageForMyAlerts(int size) {
				return String.format("%d Schedule%s Deleted", size, size == 1 ? "" : "s");
			}
			
		};
				
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
		} catch(Exception e) {
			results.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		
		return results;
	}
	
	/**
	 * Returns false when the bean cannot be fetched, so a missing schedule looks the same as a
	 * disabled one.
	 */
	public boolean isScheduleEnabled( String oid )
	{ 
		
		OWScheduleItemBean schedItem = null;
		
		try {
			schedItem = getScheduleBean(oid);
		} catch(OWBOMAPIException e) {
			LOG.error("Unable to fetch schedule data for oid = : " + oid);
			return false;
		}
		
		return schedItem.getEnabled();
	}	
}
