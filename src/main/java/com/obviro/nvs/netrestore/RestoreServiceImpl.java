package com.obviro.nvs.netrestore;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.collections.Tuples;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.compmgr.interfaces.CmComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.ddi.configure.IDriverConfigFileService;
import com.obviro.ddi.configure.model.RestoreData;
import com.obviro.ddi.configure.model.RestoreTarget;
import com.obviro.ddi.configure.model.RestoreType;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.ddi.view.form.TabbedFormPresentation;
import com.obviro.ddi.view.form.model.TabItem;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.netrestore.functions.RestoreTargetFunctions;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.nvsi.netrestore.IRestoreService;
import com.obviro.nvsi.netrestore.function.DriverConfigFileFunction;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.netrestore.interfaces.INRLabelMgr52;
import com.obviro.redcell.netrestore.label.LabelItemNPC;
import com.obviro.redcell.netrestore.label.LabelNPC;
import com.obviro.redcell.netrestore.nri.restore.IRestoreMgr;
import com.obviro.redcell.netrestore.util.NRUtilFactory;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import oware.job.CreateRootJobEvent;

public class RestoreServiceImpl implements IRestoreService
{
	/**
	 * Cache of driver config services keyed by app code, shared by all instances; each tuple holds
	 * the owner code and its service. An entry expires five minutes after it was last read, so
	 * every get restarts its timer.
	 */
	private static final ExpiringMap<String, Tuples.T2<String, IDriverConfigFileService>> expiringConfigImpls = ExpiringMap.builder()
			.expiration(5L, TimeUnit.MINUTES).expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).build();

	private static Logger LOG = Logger.getLogger(RestoreServiceImpl.class.getName());
	private static final String OWARE_JOB_CREATE_ROOT_JOB = "oware.job.CreateRootJob";
	@Inject
	IOWBOMClient bom;
	@Inject
	RemoteContext context;
	@Inject
	IOWRuleEngineClient ruleEngine;
	INetRestore netrestoreService = FactoryBindingUtil.createBindingOrGet(INetRestore.class);

	private static final String CONFIG_REFRESH = "Config Restore: ";


	/**
	 * The rule engine fills in the job ID on the event during callRule, so it can only be read
	 * after the call returns.
	 */
	private String createJob(String msg) throws Exception {
		  CreateRootJobEvent rootJobEvent = new CreateRootJobEvent();
		  rootJobEvent.setLogCategoryName(this.getClass().getName());
		  rootJobEvent.setDescription(msg);
		  rootJobEvent.set_OW_RuleName(OWARE_JOB_CREATE_ROOT_JOB);
		  ruleEngine.callRule(OWARE_JOB_CREATE_ROOT_JOB, rootJobEvent);
	      return rootJobEvent.getJobID();
	}


	/**
	 * Retrieves the singleton(ish) IDriverConfigFileService implementation for
	 * the given app code
	 *
	 * @param appCode
	 * @return the implementation, or null if none is registered
	 */
	private IDriverConfigFileService getConfigFileImpl(String appCode)
	{
		// The cache is reloaded whenever the requested app code has no entry, so an entry that
		// expired while others are still cached is loaded again.
		if (!expiringConfigImpls.containsKey(appCode))
		{
			expiringConfigImpls.clear();
			loadConfigFileImpls();
		}

		Tuples.T2<String, IDriverConfigFileService> result = expiringConfigImpls.get(appCode);
		if (result == null)
		{
			if (LOG.isDebugEnabled())
			{
				LOG.debug("Unable to get config file driver implementation for appcode: '" + appCode + "'");
			}
			return null;
		}

		return result.e1;
	}

	private FormPresentation getEmptyFormPresentation(String owner)
	{
		FormPresentation prezo = new FormPresentation();
		// The field ID carries the owner so that empty forms on different tabs do not share an ID.
		prezo.add().text("lblNoAttrib" + owner).value(NVUtil.msg("netrestore.nooptions", 1L)).readonly(true);
		return prezo;
	}

	/**
	 * Returns a map of user/auto system defined labels
	 */
	public Map<String, String> getLabels()
	{
		Map<String, String> result = new HashMap<String, String>();
		INRLabelMgr52 labelMgr = null;
		try
		{
			labelMgr = NRUtilFactory.createLabelMgr();
		}
		catch (Exception e)
		{
			LOG.error("Exception: ", e);
			// A failure to create the label manager yields an empty map, not an exception.
			return result;
		}

		List<LabelNPC> list = labelMgr.getLabels();
		if (CollectionUtils.isNotEmpty(list))
		{
			for (LabelNPC npc : list)
			{
				// If two labels share a label OID, the later one replaces the earlier.
				result.put(npc.getLabelOID(), npc.getName());
			}
		}

		return result;
	}


	/**
	 * <p>
	 * Retrieves a {@link TabbedFormPresentation} for a single device or a list
	 * of devices
	 * </p>
	 * <ul>
	 * <li>Groups tab options/form presentation options by appcode</li>
	 * </ul>
	 *
	 * @param targets
	 *            A {@link List} of restore targets provided to perform a restore
	 *            against.
	 *
	 * @see TabbedFormPresentation
	 * @see RestoreTarget
	 * @see RestoreData
	 * @see NVRestoreConfigRunnable
	 *
	 * @return A possibly null <code>TabbedFormPresentation</code> for the given
	 *         list of restore targets
	 */

	public TabbedFormPresentation getRestoreOptionForEquipment(List<RestoreTarget> targets)
	{
		TabbedFormPresentation presentation = null;

 		try
		{
			// Groups target entity IDs by owner app code. For example, targets A and B owned by x
			// and C owned by y give {x: [A, B], y: [C]}. Tab order follows HashMap order and is
			// not defined.
			Map<String, List<String>> drivers = getTargetOIDsByDriver(targets);
			if (MapUtils.isNotEmpty(drivers))
			{
				TabbedFormPresentation tabPrezo = new TabbedFormPresentation();

				Iterator<Map.Entry<String, List<String>>> iter = drivers.entrySet().iterator();
				while (iter.hasNext())
				{
					Map.Entry<String, List<String>> entry = iter.next();
					String owner = entry.getKey();
					List<String> targetOIDs = entry.getValue();
					// Each driver gets its own try, so one failing driver loses only its tab and
					// the other tabs are still built.
					try
					{
						IDriverConfigFileService impl = getConfigFileImpl(owner);
						if (impl != null)
						{
							AbstractPresentation<?> fPrezo = impl.getRestoreOptions(targetOIDs);

							if (fPrezo != null)
							{
								if (fPrezo.getClass().isAssignableFrom(FormPresentation.class))
								{
									FormPresentation form = (FormPresentation) fPrezo;

									TabItem<? extends AbstractPresentation<?>> tab = TabItem.create(owner, impl.getDriverName(),
											form);
									tabPrezo.addTabItem(tab);
								}
							}
							else
							{
								if (LOG.isDebugEnabled())
								{
									LOG.debug("Null form presentation options for appcode: '" + owner + "'");
								}

								tabPrezo.addTabItem(TabItem.create(owner, impl.getDriverName(), getEmptyFormPresentation(owner)));
							}
						}
						else
						{
							if (LOG.isDebugEnabled())
							{
								LOG.debug("Unable to get config file service impl for appcode: '" + owner + "'");
							}

							// With no service there is no driver name, so the owner code is used
							// as the tab title.
							tabPrezo.addTabItem(TabItem.create(owner, owner, getEmptyFormPresentation(owner)));
						}
					}
					catch (Exception e)
					{
						LOG.error("Exception thrown fetching firmware options call", e);
					}
				}

				// Null is returned when there are no targets. With targets, the result may still
				// have no tabs if every driver failed.
				presentation = tabPrezo;
			}
		}
		catch (Exception e)
		{
			LOG.error("Exception thrown fetching config file options call", e);
		}

		return presentation;
	}

	/**
	 * <p>
	 * Iterates the device options registered and returns back all the restore
	 * options for each device type. This method returns restore options to the
	 * user interface by tabbing the returned data by device driver.
	 * </p>
	 * <p>
	 * If a device driver returns no restore options, then an empty form
	 * presentation is added to the tabbed form so that the front end has a
	 * consistent view of this data.
	 *
	 * @param currentOptions
	 *            The current {@link TabbedFormPresentation} options; not used.
	 * @return A new {@link TabbedFormPresentation} with one tab per device
	 *         driver.
	 */
	private TabbedFormPresentation getRestoreOptionsForAllDrivers(TabbedFormPresentation currentOptions)
	{
		TabbedFormPresentation tabPrezo = new TabbedFormPresentation();

		try
		{
			if (MapUtils.isEmpty(expiringConfigImpls))
			{
				loadConfigFileImpls();
			}

			if (MapUtils.isNotEmpty(expiringConfigImpls))
			{
				Iterator<Tuples.T2<String, IDriverConfigFileService>> iter = expiringConfigImpls.valuesIterator();
				while (iter.hasNext())
				{
					Tuples.T2<String, IDriverConfigFileService> entry = iter.next();
					String owner = entry.e0;
					IDriverConfigFileService impl = entry.e1;

					// Called with null targets because these options are not tied to any
					// particular device.
					FormPresentation fPrezo = impl.getRestoreOptions(null);

					if (fPrezo != null)
					{
						tabPrezo.addTabItem(TabItem.create(owner, impl.getDriverName(), fPrezo));
					}
					else
					{
						if (LOG.isDebugEnabled())
						{
							LOG.debug(
									"Null form presentation returned from " + owner + "/" + impl.getClass().getName());
						}

						tabPrezo.addTabItem(TabItem.create(owner, impl.getDriverName(), getEmptyFormPresentation(owner)));
					}
				}
			}
			else
			{
				if (LOG.isDebugEnabled())
				{
					LOG.debug(
							"Unable to get form presentation options for all device drivers due to no installed device drivers supporting IDriverConfigFileService.");
				}

				// Placeholder tab so the front end always gets at least one tab, even when no
				// driver supports config files.
				tabPrezo.addTabItem(TabItem.create("none", "none", getEmptyFormPresentation("none")));
			}
		}
		catch (Exception e)
		{
			LOG.error("Exception thrown during retrieving restore options", e);
		}

		return tabPrezo;
	}

	/**
	 * Returns the restore options of all installed device drivers, tabbed by
	 * driver.
	 *
	 * @param currentOptions
	 * @return
	 */
	public TabbedFormPresentation getRestoreOptionsForGroups(TabbedFormPresentation currentOptions)
	{
		return getRestoreOptionsForAllDrivers(currentOptions);
	}

	public List<RestoreTarget> getRestoreTargets(boolean isEqTargets, List<String> targets)
	{
		List<RestoreTarget> result = Lists.newArrayList();

		if (CollectionUtils.isNotEmpty(targets))
		{
			if (isEqTargets)
			{
				result.addAll(RestoreTargetFunctions.getEquipment().apply(targets));
			}
			else
			{
				result.addAll(RestoreTargetFunctions.getGroups().apply(targets));
			}
		}

		return result;
	}

	/**
	 * Retrieves the given target's config files
	 *
	 * @param target
	 * @return
	 */
	public List<BeanEntity> getTargetConfigFiles(String target)
	{
		List<BeanEntity> result = Lists.newArrayList();

		List<BeanEntity> targetConfigs = netrestoreService.getConfigs(100, target);
		if (CollectionUtils.isNotEmpty(targetConfigs))
		{
			result.addAll(targetConfigs);
		}

		return result;
	}

	public Map<String, String> getTargetLabels(String target)
	{
		Map<String, String> result = new HashMap<String, String>();
		INRLabelMgr52 labelMgr = null;
		try
		{
			labelMgr = NRUtilFactory.createLabelMgr();
		}
		catch (Exception e)
		{
			LOG.error("Exception: ", e);
			return result;
		}

		List<LabelItemNPC> list = labelMgr.getDeviceItems(new OWOID(target));
		if (CollectionUtils.isNotEmpty(list))
		{
			for (LabelItemNPC npc : list)
			{
				result.put(npc.getLabelOID(), npc.getLabelName());
			}
		}

		return result;
	}

	private Map<String, List<String>> getTargetOIDsByDriver(List<RestoreTarget> targets)
	{
		Map<String, List<String>> result = new HashMap<String, List<String>>();

		if (CollectionUtils.isNotEmpty(targets))
		{
			for (RestoreTarget def : targets)
			{
				// Targets with a null owner ID are grouped under the null key.
				String appCode = def.getOwnerID();

				if (!result.containsKey(appCode))
				{
					result.put(appCode, new ArrayList<String>());
				}

				result.get(appCode).add(def.getEntityID());
			}
		}

		return result;
	}

	/**
	 * Returns a map of user defined labels
	 */
	public Map<String, String> getUserLabels()
	{
		Map<String, String> result = new HashMap<String, String>();
		INRLabelMgr52 labelMgr = null;
		try
		{
			labelMgr = NRUtilFactory.createLabelMgr();
		}
		catch (Exception e)
		{
			LOG.error("Exception: ", e);
			return result;
		}

		List<LabelNPC> list = labelMgr.getLabels();
		for (LabelNPC npc : list)
		{
			// type 2 marks a user defined label
			if (npc.getType() == 2)
			{
				result.put(npc.getLabelOID(), npc.getName());
			}
		}

		return result;
	}

	/**
	 * Loads all registered device driver implementations into the local cache
	 * using the {@link IComponentManager} service.
	 *
	 * @see DriverConfigFileFunction
	 */

	private void loadConfigFileImpls()
	{
		// Checked again so that a caller which skips its own emptiness check cannot load on top of
		// live entries; putAll merges and replaces entries with the same key.
		if (expiringConfigImpls.isEmpty())
		{
			try
			{
				IComponentManager compMgr = CmComponentManager.getComponentManager();
				if (compMgr != null)
				{
					List<IComponentProperties> comps = compMgr.getInstalledCompProps();
					if (CollectionUtils.isNotEmpty(comps))
					{
						DriverConfigFileFunction f = new DriverConfigFileFunction();
						expiringConfigImpls.putAll(f.apply(comps));
					}
				}
			}
			catch (Exception e)
			{
				LOG.error("Exception:", e);
			}
		}
	}

	/**
	 * Creates a job and submits a runnable for execution using the {@link NVRestoreConfigRunnable} implementation.
	 *
	 * @param restoreParams A DTO for all restore parameters required by this restore call.
	 * @return the job id as token, or an error response
	 * @see NVRestoreConfigRunnable
	 * @see ReturnParams
	 * @see RestoreData
	 */
	public ReturnParams restore(RestoreData restoreParams)
	{
		ReturnParams result = new ReturnParams();
		String jobId = null;
		try {
			  jobId = createJob("Config File Restore");
		      // The token is set before submission, so a caller still gets the job ID along with a
		      // TASK error if submission fails.
		      result.setToken(jobId);
		}
		catch (Exception e) {
			LOG.error("Exception creating job: ", e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " + e.getMessage()));
			return result;
		}

		try {
			// The restore runs on the bridge thread pool; this method returns before it finishes,
			// and the returned token is how the caller follows the job.
			NVBridgeManager.getThreadPool().submit(new NVRestoreConfigRunnable(context, jobId, restoreParams));
		} catch (Exception e) {
			LOG.error("Exception submitting runnable: ", e);
			result.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return result;
	}

	/**
	 * Restores the given config file onto the given equipment as a job and
	 * sends a job complete message when done.
	 */
	public ReturnParams restoreConfigFile(String equipmentOid, String configFileOid) {

		ReturnParams result = new ReturnParams();

		String jobName = CONFIG_REFRESH;
		try {
			IEquipmentMgr57 eqMgr = Factory.getInstance(IEquipmentMgr57.class);
			// If the IP lookup fails, this method returns before a job is created, so there is no
			// job to complete.
			String equipmentIP = eqMgr.getPrimaryIPAddress(bom, equipmentOid);
			if (StringUtils.isNotEmpty(equipmentIP)) {
				jobName += equipmentIP;
			}
		} catch (Exception e) {
			LOG.error("Exception fetching equipment summary: ", e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch equipment summary: Exception occured: " + e.getMessage()));
			return result;
		}

		String jobId = null;
		try {
			jobId = createJob(CONFIG_REFRESH);
		    result.setToken(jobId);
		}
		catch (Exception e) {
			LOG.error("Exception creating job: ", e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " + e.getMessage()));
			return result;
		}

		try {

			IRestoreMgr restoreMgr = Factory.getInstance(IRestoreMgr.class);
			List<String> targetOids = Lists.newArrayList(equipmentOid);
			// If the lookup returns no target, get(0) below throws and the catch block reports the
			// failure on the created job.
			List<RestoreTarget> restoreTargets = getRestoreTargets(true, targetOids);

			//Adding the config file info to the target.
			RestoreTarget target = restoreTargets.get(0);
			target.setType(RestoreType.CONFIG);
			target.setConfigOID(configFileOid);
			target.setConfigSummary("TODO: config summary");

			TabbedFormPresentation tabbedOptions = getRestoreOptionForEquipment(restoreTargets);

			RestoreData restoreData = new RestoreData();
			restoreData.setTargets(restoreTargets);
			restoreData.setDriverOptions(tabbedOptions);

			// Unlike restore(), this call runs in the caller's thread, so the job status can be
			// checked right after it returns.
			restoreMgr.restore(jobId, restoreData);

			//Prepare a message appropriate for the end user.
			if (!NVMessaging.isJobSuccess(jobId)) {
				result.setResponse(NVSError.create(NVSErrorType.ERROR, "Config Restore Failed: Please use Audit Trail or My Alerts to investigate the cause."));
				NVMessaging.sendJobComplete(context, jobName, JobPayload.create(jobId, jobName, false, result.getResponse()));
				return result;
			}

		} catch (Exception e) {
			LOG.error("Exception restore config file: ", e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
			// Marks the job failed before the client is told it is complete.
			RCJobUtil.JobComplete(jobId, false);
			NVMessaging.sendJobComplete(context, jobName, JobPayload.create(jobId, jobName, false, result.getResponse()));
			return result;
		}

		//Send a success back to the user
		NVMessaging.sendJobComplete(context, jobName, JobPayload.create(jobId, jobName, true));
		return result;
	}


	/**
	 * Saves the given schedule for a restore with the given restore
	 * parameters through the {@link IScheduleService}.
	 *
	 * @param restoreParams
	 *            A DTO restore parameters required by this restore call.
	 * @param schedule
	 *            The schedule job data for creating a new schedule for restore.
	 *
	 * @return A data value object for communicating back any errors to the end
	 *         client
	 *
	 * @see ScheduleData
	 * @see IScheduleService
	 * @see ModificationParams
	 * @see ReturnParams
	 * @see RestoreData
	 */
	public ReturnParams scheduleRestore(RestoreData restoreParams, ScheduleData schedule)
	{
		// An empty result means the schedule was saved; a response is set only on failure.
		ReturnParams result = new ReturnParams();

		try
		{
			IScheduleService service = Factory.getInstance(IScheduleService.class);
			// The schedule is saved under the "NetrestoreRestore" name together with the restore
			// parameters.
			ModificationParams params = service.saveScheduleData("NetrestoreRestore", schedule, restoreParams);
			if (!params.isSuccess())
			{
				result.setResponse(params.getResponse());
			}

		}
		catch (Exception e)
		{
			LOG.error("Unable to create schedule for restore:" + e.getMessage(), e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + e.getMessage(), e));
		}
		catch (Throwable t)
		{
			LOG.error("Unable to create schedule for restore:" + t.getMessage(), t);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + t.getMessage(), t));
		}
		return result;
	}

}
