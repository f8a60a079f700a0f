package com.obviro.nvs.netrestore;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.collections.Tuples;
import com.obviro.common.exception.OWUserException;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.compmgr.interfaces.CmComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.ddi.configure.IDriverConfigFileService;
import com.obviro.ddi.configure.model.BackupData;
import com.obviro.ddi.configure.model.BackupTarget;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.ddi.view.form.TabbedFormPresentation;
import com.obviro.ddi.view.form.model.TabItem;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.netrestore.functions.BackupMemberFunctions;
import com.obviro.nvsi.netrestore.IBackupService;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.nvsi.netrestore.function.DriverConfigFileFunction;
import com.obviro.nvsi.schedule.IScheduleService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.netrestore.interfaces.INRLabelMgr52;
import com.obviro.redcell.netrestore.label.LabelNPC;
import com.obviro.redcell.netrestore.nri.backup.IBackupMgr;
import com.obviro.redcell.netrestore.util.NRUtilFactory;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import oware.job.CreateRootJobEvent;

public class BackupServiceImpl implements IBackupService {

	private static final String CONFIG_REFRESH = "Config Refresh: ";

	/**
	 * Static cache shared by every instance, keyed by driver app code; each entry expires five
	 * minutes after it was last read. Callers reload it when the whole map is empty, and a
	 * lookup for a single missing app code reloads it before returning null.
	 */
	private static final ExpiringMap<String, Tuples.T2<String, IDriverConfigFileService>> expiringConfigImpls = ExpiringMap
			.builder()
			.expiration(5l, TimeUnit.MINUTES)
            .expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED)
			.build();

	private static Logger LOG = Logger.getLogger(BackupServiceImpl.class.getName());

	private static final String OWARE_JOB_CREATE_ROOT_JOB = "oware.job.CreateRootJob";

	private static final String SEPARATOR = ";";
	private static final String NULL = "null";

	@Inject
	IOWBOMClient bom;

	@Inject
	RemoteContext context;

	@Inject
	IOWRuleEngineClient ruleEngine;

    @Inject
    INetRestore netrestore;

	/**
	 * @see com.obviro.nvsi.netrestore.IBackupService#scheduleBackup(com.obviro.ddi.configure.model.BackupData, com.obviro.nvsi.schedule.model.ScheduleData)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ReturnParams scheduleBackup(BackupData backupParams, ScheduleData schedule) {
		// Success leaves the response unset. Any failure, including Errors caught below, comes
		// back as a response rather than being thrown.
		ReturnParams result = new ReturnParams();

		try {
			IScheduleService service = Factory.getInstance(IScheduleService.class);

			// The label is resolved once, when scheduling, so every scheduled run uses the label
			// ID stored with the schedule.
			try {
				// create a new label for the backup that is set by the schedule
				backupParams.setUserLabelID(createUserLabel(backupParams.getUserLabelID()));
			} catch (Exception e) {
				LOG.error("Exception creating backup label: ", e);

				result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create backup label for schedule: Exception occured: " + e.getMessage()));
				return result;
			}
			ModificationParams params = service.saveScheduleData("NetrestoreBackup", schedule, backupParams);

			if (!params.isSuccess())
				result.setResponse(params.getResponse());
		} catch (Exception e) {
			LOG.error("Unable to create schedule for backup:" + e.getMessage(), e);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + e.getMessage(), e));
		} catch (Throwable t) {
			LOG.error("Unable to create schedule for backup:" + t.getMessage(), t);
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create schedule: " + t.getMessage(), t));

		}

		return result;
	}

	/**
	 * @see com.obviro.nvsi.netrestore.IBackupService#backup(com.obviro.ddi.configure.model.BackupData)
	 */
	@Override
    public ReturnParams backup(BackupData backupParams) {

		// The job is created first so its ID can be returned as the token at once. The backup
		// itself runs asynchronously on the bridge thread pool.
		ReturnParams retVal = new ReturnParams();

		String jobId = null;

		try {
			jobId = createJob("Backing Up");

			retVal.setToken(jobId);

		} catch (Exception e) {
			LOG.error("Exception creating job: ", e);

			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " + e.getMessage()));
			return retVal;
		}

		try {

			// create a new label for the backup
			backupParams.setUserLabelID(createUserLabel(backupParams.getUserLabelID()));

		} catch (Exception e) {
			LOG.error("Exception creating job: ", e);

			retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
											   "Unable to create Job: Exception occured: " + e.getMessage()));
			return retVal;
		}

		try {

			NVBridgeManager.getThreadPool().submit( new NVBackupConfigRunnable(context, jobId, backupParams) );

		} catch (Exception e) {
			LOG.error("Exception submitting runnable: ", e);

			// The token is already set, so the caller receives a job ID along with this error.
			retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));

		}
		return retVal;
	}

	public static String createUserLabel(String userLabelID) {

		// check if label is empty
		if (StringUtils.isEmpty(userLabelID)) {
			return null;
		}

		// Expects "oid;name", e.g. "null;Weekly" or "abc;Weekly". A missing separator or an empty
		// name leaves no second element, because split drops trailing empty strings, and the index
		// below then throws.
		String[] arguments = userLabelID.split(SEPARATOR);
		String oid = arguments[0];
		String name = arguments[1];

		// create new label only if its oid is null
		if (oid.equals(NULL)) {

			LabelNPC label = null;
			try {
				INRLabelMgr52 labelMgr = NRUtilFactory.createLabelMgr();

				// check if a label already exists with the same name
				label = labelMgr.getLabel(name);

				// Reuses an existing label with the same name so repeated backups do not create
				// duplicates.
				if (label != null) {
					return label.getLabelOID();
				}

				OWOID loid = labelMgr.createLabel(name, "");

				// Falls back to the incoming oid, which on this branch is always the text "null".
				if (loid == null) {
					return oid;
				}
				return loid.getOID();
			} catch (OWUserException e) {

				// Only OWUserException is turned into a null label ID. Other exceptions reach the
				// caller, which reports them in its response.
				LOG.error("Unable to create new label using name = '" + name + "' and oid = '" + oid + "'. Exception: " + e.getMessage(), e);
				return null;

			}

		}
		else {
			return oid;
		}

	}
	
	private String createJob(String msg) throws Exception {
		String jobId = null;
		CreateRootJobEvent rootJobEvent = new CreateRootJobEvent();
		rootJobEvent.setLogCategoryName(getClass().getName());
		rootJobEvent.setDescription(msg);
		rootJobEvent.set_OW_RuleName(OWARE_JOB_CREATE_ROOT_JOB);
		
		
		ruleEngine.callRule(OWARE_JOB_CREATE_ROOT_JOB, rootJobEvent);

		jobId = rootJobEvent.getJobID();
		
		return jobId;
	}

	/**
	 * @see com.obviro.nvsi.netrestore.IBackupService#getBackupMembers(java.util.Collection)
	 */
	@Override
    public Map<String, BackupTarget> getBackupMembers(Collection<String> targetOIDs) {
		// Removes every OID resolved as equipment from the caller's targetOIDs, so that collection
		// must be mutable. Groups are looked up only for what remains, so an OID matched as
		// equipment is never also treated as a group.
		Map<String, BackupTarget> result = new HashMap<String, BackupTarget>();

        // first get topology
    	Map<String, BackupTarget> eqResult = BackupMemberFunctions.getEquipment().apply(targetOIDs);
        if (MapUtils.isNotEmpty(eqResult)) {
            // remove entities from target list
        	targetOIDs.removeAll(eqResult.keySet());
        	result.putAll(eqResult);
        }

        // if target oids still contain values, process groups
        if (CollectionUtils.isNotEmpty(targetOIDs)) {
        	Map<String, BackupTarget> groupResult = BackupMemberFunctions.getGroups().apply(targetOIDs);

            if (MapUtils.isNotEmpty(groupResult)) {
            	result.putAll(groupResult);
            }
        }

		return result;

	}

	/**
	 * @see com.obviro.nvsi.netrestore.IBackupService#getBackupOptions(java.util.Map, com.obviro.ddi.view.form.TabbedFormPresentation)
	 */
	@Override
    public TabbedFormPresentation getBackupOptions(Map<String, BackupTarget> targets, TabbedFormPresentation currentOptions) {
		// Returns null when targets is empty, when no owners are found, or on an outer exception.
		// Otherwise it returns one tab per driver that has a config file service.
		TabbedFormPresentation presentation = null;

		if (MapUtils.isNotEmpty(targets)) {

			try {
    			// check if there is a dynamic group within the target list
    			if (hasDynamicMembership(targets)) {
    				// do something different - show all options from all driver
    				// divided by owner, we may not have driver oid's for the
    				// IDriverConfigFileService.getBackupOptions(List<String>),
    				// they will be null for dynamic
    				presentation = getBackupOptionsForAllDrivers(currentOptions);
    			}
    			else {

    				// get ownerid's and owner targets
    				Map<String, List<String>> drivers = getTargetOIDsByDriver(targets);

    				if (MapUtils.isNotEmpty(drivers)) {
    					TabbedFormPresentation tabPrezo = new TabbedFormPresentation();

    					Iterator<Map.Entry<String, List<String>>> iter = drivers.entrySet().iterator();

    					while (iter.hasNext()) {
    						Map.Entry<String, List<String>> entry = iter.next();
    						String owner = entry.getKey();
    						List<String> targetOIDs = entry.getValue();

    						// Failures are caught per driver so one failing driver does not drop
    						// the other drivers' tabs.
    						try {
    							IDriverConfigFileService impl = getConfigFileImpl(owner);

    							if (impl != null) {
    								AbstractPresentation<?> fPrezo = impl.getBackupOptions(targetOIDs);

    								// A simple check to make sure we have a
    								// presentation form, because
    								// the getBackupOptions call could return a
    								// different type than expected within
    								// its implementation.
    								if (fPrezo != null) {
    									// True only when the runtime class is FormPresentation
    									// itself or one of its supertypes; a subclass of
    									// FormPresentation fails this test. A non-matching result
    									// adds no tab at all, whereas a null result below still
    									// gets a placeholder tab.
    									if (fPrezo.getClass().isAssignableFrom(FormPresentation.class)) {
                                            FormPresentation form = (FormPresentation) fPrezo;
    										TabItem<? extends AbstractPresentation<?>> tab = TabItem.create(owner,
    																										impl.getDriverName(),
    																										form);
    										tabPrezo.addTabItem(tab);
    									}
								}
    								else {
    									// null form - handle silently
    									if (LOG.isDebugEnabled()) {
    										LOG.debug("Null form presentation returned from " + owner + "/" + impl.getClass().getName());
    									}
    									tabPrezo.addTabItem(TabItem.create(owner, impl.getDriverName(), getEmptyFormPresentation(owner)));
    								}
    							}
    							else {
    								// impl was null
    								if (LOG.isDebugEnabled()) {
                                        // Owners without a config file service get no tab.
                                        LOG.debug( "Unable to get config file service impl for appcode: '" + owner + "'");
    								}
    							}
    						}
    						catch (Exception e) {
    							LOG.error("Exception thrown fetching firmware options call", e);
    						}
    					}

    					presentation = tabPrezo;
    				}
    			}

			}
			catch (Exception e) {
				LOG.error("Exception thrown fetching config file options call", e);
			}
		}

		return presentation;
	}

	/**
	 * Get backup options from all device components that implements the driver
	 * config file service.
	 * 
	 * @return TabbedFormPresentation
	 */
	private TabbedFormPresentation getBackupOptionsForAllDrivers(TabbedFormPresentation currentOptions) {
		// Never returns null. Because tabs are added only after the loop, an exception from any
		// service leaves this presentation empty.
		TabbedFormPresentation presentation = new TabbedFormPresentation();

		try {
			// make sure the expiring cache has values
			if (MapUtils.isEmpty(expiringConfigImpls)) {
				loadConfigFileImpls();
			}

			if (MapUtils.isNotEmpty(expiringConfigImpls)) {
				// Keyed by driver name so tabs come out in name order. Two services reporting the
				// same driver name keep only the last one seen.
				Map<String, TabItem<FormPresentation>> sortedMap = new TreeMap<String, TabItem<FormPresentation>>();

				Iterator<Tuples.T2<String, IDriverConfigFileService>> iter = expiringConfigImpls.valuesIterator();

				while (iter.hasNext()) {
                    Tuples.T2<String, IDriverConfigFileService> entry = iter.next();
					String owner = entry.e0;
					IDriverConfigFileService impl = entry.e1;

					// A null target list asks for options that are not tied to particular devices,
					// since group members are not resolved here.
					AbstractPresentation<?> fPrezo = impl.getBackupOptions(null);

					// A simple check to make sure we have a presentation form,
					// because
					// the getBackupOptions call could return a different type
					// than expected within
					// its implementation.
					if (fPrezo != null) {
                        if (fPrezo.getClass().isAssignableFrom(FormPresentation.class)) {
                            sortedMap.put(impl.getDriverName(), TabItem.create(owner, impl.getDriverName(), (FormPresentation) fPrezo));
						}
					}
					else {
						// null form - handle silently
						if (LOG.isDebugEnabled()) {
							LOG.debug("Null form presentation returned from " + owner + "/" + impl.getClass().getName());
						}
						sortedMap.put(impl.getDriverName(), TabItem.create(owner, impl.getDriverName(), getEmptyFormPresentation(owner)));
					}
				}

				if (MapUtils.isNotEmpty(sortedMap)) {
					for (TabItem<FormPresentation> tab : sortedMap.values()) {
						presentation.addTabItem(tab);
					}
				}
			}
			else {
				if (LOG.isDebugEnabled()) {
                    LOG.debug( "Unable to get form presentation options for all device drivers due to no installed device drivers supporting IDriverConfigFileService.");
				}
			}
		}
		catch (Exception e) {
			LOG.error("Exception thrown during retrieving backup options", e);
		}

		return presentation;
	}

	/**
	 * Get the config file service implementation for the app code if one exists
	 * 
	 * @param appCode
	 *            the owner id of the driver impl
	 * 
	 * @return IDriverConfigFileService or null if none was found.
	 */
	private IDriverConfigFileService getConfigFileImpl(String appCode) {
		if (expiringConfigImpls.isEmpty()) {
			// load the impls
			loadConfigFileImpls();
		}

        Tuples.T2<String, IDriverConfigFileService> result = expiringConfigImpls.get(appCode);

		if (result == null) {
			// the entry may have expired on its own, so reload and look again
			loadConfigFileImpls();
			result = expiringConfigImpls.get(appCode);
		}

		if (result == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Unable to get config file driver implementation for appcode: '" + appCode + "'");
			}
			return null;
		}
		else {
			return result.e1;
		}
	}

	/**
	 * Create an empty form data that displays that no options were retrieved
	 * from the component.
	 * 
	 * @return FormPresentation
	 */
	private FormPresentation getEmptyFormPresentation(String owner) {
        FormPresentation prezo = new FormPresentation();
		// Field id is the owner plus "noOptions", e.g. owner "abc" gives "abcnoOptions", so
		// placeholder fields stay distinct across tabs.
		prezo.add().text(owner + "noOptions").
				value(NVUtil.msg("netrestore.nooptions", 1L)).readonly(true);

		return prezo;
	}

	/**
	 * @see com.obviro.nvsi.netrestore.IBackupService#getLabels()
	 */
	@Override
    public Map<String, String> getLabels() {
		Map<String, String> result = new HashMap<String, String>();

		INRLabelMgr52 labelMgr = null;

		try {
			labelMgr = NRUtilFactory.createLabelMgr();
		}
		catch (Exception e) {
			LOG.error("Exception: ", e);

			// display no labels
			return result;
		}

		List<LabelNPC> labelList = labelMgr.getLabels();
		for (LabelNPC labelNpc : labelList) {
			result.put(labelNpc.getLabelOID(), labelNpc.getName());
		}
		return result;
	}

	/**
	 * Group the backup target device oid's by their respective owner maps.
	 * 
	 * @param targets
	 *            the map of backup targets
	 * @return Map of String/List(oids)
	 */
	private Map<String, List<String>> getTargetOIDsByDriver(Map<String, BackupTarget> targets) {
		// Example: A and C owned by x and B owned by y give {x: [A, C], y: [B]}. Targets with a
		// null owner ID are grouped under the null key.
		Map<String, List<String>> result = new HashMap<String, List<String>>();

		if (MapUtils.isNotEmpty(targets)) {
			for (BackupTarget backupTarget : targets.values()) {
				String appCode = backupTarget.getOwnerID();

				if (!result.containsKey(appCode)) {
					result.put(appCode, new ArrayList<String>());
				}

				result.get(appCode).add(backupTarget.getEntityID());
			}
		}

		return result;
	}

	/**
	 * Retrieves the names and IDs of all user labels.
	 *
	 * @return Map of String/String
	 */
	public Map<String,String> getUserLabels() {
		// Same as getLabels, but it keeps only labels whose type is 2.
		Map<String, String> result = new HashMap<String, String>();

		INRLabelMgr52 labelMgr = null;

		try {
			labelMgr = NRUtilFactory.createLabelMgr();
		}
		catch (Exception e) {
			LOG.error("Exception: ", e);

			// display no labels
			return result;
		}

		List<LabelNPC> labelList = labelMgr.getLabels();
		for (LabelNPC labelNpc : labelList) {
			int type = labelNpc.getType();
			if (type == 2) {
				result.put(labelNpc.getLabelOID(), labelNpc.getName());
			}
		}
		return result;
	}

	/**
	 * Determines if the list of backup targets has any dynamic group oid's.
	 * 
	 * @param targets
	 *            the map of backup targets
	 * @return true if any of the targets are groups, false otherwise.
	 */
	private boolean hasDynamicMembership(Map<String, BackupTarget> targets) {
		if (MapUtils.isNotEmpty(targets)) {
            for (BackupTarget target : targets.values()) {
                if (target.isGroup()) {
                    return true;
                }
            }
		}

		return false;
	}

	/**
	 * Load all installed components into the expiring map that implements the
	 * driver configuration file service.
	 */
	private void loadConfigFileImpls() {
		// Callers decide when to load, and the map may already hold entries. Two callers may load
		// at once; putAll then just overwrites the same keys. A failed load leaves the map as it
		// was so the next call retries.
		try {
			IComponentManager compMgr = CmComponentManager.getComponentManager();

			if (compMgr != null) {
				List<IComponentProperties> comps = compMgr.getInstalledCompProps();

				if (CollectionUtils.isNotEmpty(comps)) {
					DriverConfigFileFunction function = new DriverConfigFileFunction();
                    Map<String, Tuples.T2<String, IDriverConfigFileService>> results = function.apply(comps);
					expiringConfigImpls.putAll(results);
				}
			}
		}
		catch (Exception e) {
			LOG.error("Exception:", e);
		}
	}
	
    /**
     * Synchronous: it runs the backup, waits for the job, then returns the fetched configs as the
     * model. Every failure after the job exists sends a job-complete message before returning.
     */
    public SimpleModelParams<BeanEntity> backupCurrentConfig(String equipmentOid) {
        SimpleModelParams<BeanEntity> retVal = new SimpleModelParams<BeanEntity>();
        
        String jobName = CONFIG_REFRESH;
        
        // Lookup the IP address so that it can be used in the job name
        try {
            IEquipmentMgr57 eqMgr = Factory.getInstance(IEquipmentMgr57.class);
            String equipmentIP = eqMgr.getPrimaryIPAddress(bom, equipmentOid);
            if ( StringUtils.isNotEmpty(equipmentIP) ) {
                jobName += equipmentIP;
            }
        } catch (Exception e) {
            // A failed address lookup aborts before any job is created.
            LOG.error("Exception fetching equipment summary: ", e);

            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to fetch equipment summary: Exception occured: " + e.getMessage()));
            return retVal;
        }
        String jobId = null;
        try {
            jobId = createJob("Current Config Refresh: ");
            retVal.setToken(jobId);
        }
        catch (Exception e) {
            LOG.error("Exception creating job: ", e);

            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to create Job: Exception occured: " + e.getMessage()));
            return retVal;
        }
        
        // now lets start an actual backup
        try {
            IBackupMgr backupMgr = Factory.getInstance(IBackupMgr.class);
            // Passed as a new mutable list because getBackupMembers removes entries from it.
            List<String> targetOids = Lists.newArrayList(equipmentOid);
            Map<String, BackupTarget> backupTargets = this.getBackupMembers(targetOids); 
            // May be null; it is passed through as the driver options.
            TabbedFormPresentation tabOptions = this.getBackupOptions(backupTargets, null);
            BackupData backupData = new BackupData();
            backupData.setFileName("DefaultConfig");
            backupData.setFileDescription(jobName);
            backupData.setTargets(new ArrayList<BackupTarget>( backupTargets.values()));
            backupData.setDriverOptions(tabOptions);
            backupMgr.backup(jobId, backupData);
            
        	waitUntillJobIsFinished(jobId);
            
            if ( !NVMessaging.isJobSuccess(jobId) ) {
                retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Current Config Refresh Failed: Please use Audit Trail or My Alerts to investigate the cause."));
                NVMessaging.sendJobComplete(context, jobName, JobPayload.create(jobId, jobName, false, retVal.getResponse()));
                return retVal;
            }
        } catch (Exception e) {
            LOG.error("Exception submitting runnable: ", e);

            retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
            // Marks the job failed before reporting, because the backup manager may already have
            // been handed the job.
            RCJobUtil.JobComplete(jobId, false);
            NVMessaging.sendJobComplete(context, jobName, JobPayload.create(jobId, jobName, false, retVal.getResponse()));
            return retVal;
        }

        // now lets grab that file...
        try {
            List<BeanEntity> configs = this.netrestore.getConfigs(2, equipmentOid);
            if ( CollectionUtils.isNotEmpty(configs) ) {
                retVal.setModel(configs);
            } 
        } catch (Throwable t) {
            LOG.error("Exception retrieving configuration file after successfull backup job: ", t);

            retVal.setResponse(NVSError.create(NVSErrorType.TASK, t.getMessage(), t));
            RCJobUtil.JobComplete(jobId, false);
            NVMessaging.sendJobComplete(context, jobName, JobPayload.create(jobId, jobName, false, retVal.getResponse()));
            return retVal;
        }
        
        
        NVMessaging.sendJobComplete(context, jobName, JobPayload.create(jobId, jobName, true));
        return retVal;
    }
 
    /**
     * Polls once a second, at most 20 times, so it waits about 20 seconds at most. On timeout it
     * returns normally, and the caller then checks the job's success. Any Throwable, including an
     * interrupt during sleep, is rethrown wrapped so the caller's catch marks the job failed.
     */
    private void waitUntillJobIsFinished(String jobId) throws Exception {

        try {
            int count = 0;
            int defaultTimeout = 20;

            while (count < defaultTimeout && NVMessaging.isJobInProgress(jobId)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("waitUntillJobIsFinished: " + jobId + ", sleeping: " + count);
                }
    
                Thread.sleep(1000);

                count++;
            }
        } catch (Throwable t) {
            LOG.error("Exception waiting for job to be completed: ", t);
            throw new Exception("Exception occured waiting for job to complete", t);
        }
    }
	
}
