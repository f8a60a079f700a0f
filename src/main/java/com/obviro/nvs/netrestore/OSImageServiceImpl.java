/*
 * Manages OS images and configlets, which are stored as Archive beans through the BOM client, and
 * the files and script text that go with them, which are stored in file management under a project
 * path built from a fixed prefix and suffix. Slow work such as deleting or downloading from a
 * supplier runs on the bridge thread pool, and the caller gets a token or job id back at once.
 * Firmware driver descriptions are kept in a shared static expiring map filled from installed
 * components, while each driver service is looked up from the binder factory by its app code.
 * Target status checks first narrow equipment to what the driver's app code owns, then ask the
 * driver which of those it supports; groups are expanded to equipment and scored as a percentage.
 * Configlets also get an adaptive CLI DTO whose first script carries the script text and the
 * optional equipment manager attributes.
 */
package com.obviro.nvs.netrestore;

import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.bom.OWBOMRequest;
import com.obviro.core.compmgr.interfaces.CmComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentManager;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.ddi.deploy.IDriverFirmwareService;
import com.obviro.ddi.deploy.model.DeployTarget;
import com.obviro.ddi.deploy.model.ImageType;
import com.obviro.ddi.deploy.model.TargetStatus;
import com.obviro.ddi.deploy.model.TargetStatusType;
import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.inventory.filter.EntityTypeFiltersAdapter;
import com.obviro.nvs.netrestore.functions.DeployMemberFunctions;
import com.obviro.nvs.netrestore.functions.OSImageFunctions;
import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.adaptivecli.model.ACLITarget;
import com.obviro.nvsi.adaptivecli.model.ACLIType;
import com.obviro.nvsi.adaptivecli.model.AttrState;
import com.obviro.nvsi.adaptivecli.model.ScriptDTO;
import com.obviro.nvsi.adaptivecli.model.ScriptType;
import com.obviro.nvsi.netrestore.IDeployType;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.nvsi.netrestore.INetRestoreDefs;
import com.obviro.nvsi.netrestore.IOSImage;
import com.obviro.nvsi.netrestore.function.DriverFirmwareFunction;
import com.obviro.nvsi.netrestore.model.FirmwareDriverData;
import com.obviro.nvsi.netrestore.model.OSImageData;
import com.obviro.nvsi.netrestore.model.OSImageParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.filemanagement.FileKeyInfo;
import com.obviro.redcell.filemanagement.FileManagementClient;
import com.obviro.redcell.filemanagement.FileManagementException;
import com.obviro.redcell.filemanagement.VersionInfo;
import com.obviro.redcell.inventory.group.RCGroupFilterUtil;
import com.obviro.redcell.netrestore.Archive;
import com.obviro.redcell.netrestore.autofwd.FirmwareSupplierNPC;
import com.obviro.redcell.netrestore.autofwd.FirmwareSupplierSetNPC;
import com.obviro.redcell.netrestore.autofwd.GetSupplierListEvent;
import com.obviro.redcell.rci.inventory.base.AttributeProperty;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.IDSDataMgr58;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterSetCriteriaNPC;
import com.obviro.runtime.IOWBean;
import com.obviro.runtime.OWBaseVector;
import com.obviro.runtime.OWSet;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

import oware.job.CreateRootJobEvent;

public class OSImageServiceImpl implements IOSImage {

	/**
	 * Driver data is keyed by owner code. Each entry expires five minutes after its last access,
	 * so frequent lookups keep entries alive. The map is refilled from installed components when
	 * it is empty or a requested owner code is missing from it.
	 */
	private static final ExpiringMap<String, FirmwareDriverData> expiringFirmwareImpls = ExpiringMap
			.builder().expiration(5, TimeUnit.MINUTES)
			.expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).build();

	/**
	 * Built once when the class loads from the oware.home system property, so downloads always go
	 * to temp/osimage under that home and later property changes are not seen.
	 */
	private static Logger LOG = Logger.getLogger(OSImageServiceImpl.class
			.getName());
	private static final String OSIMAGE_PROJECT_POSTFIX = "/";
	private static final String OSIMAGE_PROJECT_PREFIX = "/netrestore/nrarchives/";
	private static String webLoadDir = System.getProperty("oware.home")
			+ File.separator + "temp" + File.separator + "osimage";

	/**
	 * These three collaborators are filled by the binder's injection, and the public methods use
	 * them directly, so an instance must come from the binder before any call.
	 */
	@Inject
	IOWBOMClient bom;
	@Inject
	RemoteContext context;
	@Inject
	IOWRuleEngineClient ruleEngine;

	/**
	 * Runs the root job rule synchronously and reads the job id back from the same event object,
	 * so the id is only known once callRule returns; any exception the rule engine raises reaches
	 * the caller.
	 */
	private String createJob(String msg) throws Exception {

		String jobId = null;

		CreateRootJobEvent rootJobEvent = new CreateRootJobEvent();
		rootJobEvent.setLogCategoryName(getClass().getName());
		rootJobEvent.setDescription(msg);
		rootJobEvent.set_OW_RuleName("oware.job.CreateRootJob");
		ruleEngine.callRule("oware.job.CreateRootJob", rootJobEvent);

		jobId = rootJobEvent.getJobID();

		return jobId;
	}

	/**
	 * Returns at once with a correlation token, and the deletion itself runs on the bridge pool.
	 * An error is put in the response only if submitting the task throws, so failures inside the
	 * runnable are not reported here.
	 */
	public ReturnParams delete(List<String> osImageOIDs) {

		ReturnParams params = new ReturnParams();

		// create task (provides correlation)
		params.setToken(NVBridgeManager.getUniqueTokenId(context));

		try {
			// invoke async job
			NVBridgeManager.getThreadPool().submit(
					new OSImageDeleteRunnable(context, params.getToken(),
							osImageOIDs));
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK,
					e.getMessage(), e));
		}

		return params;
	}

	/**
	 * The job is created before the runnable is submitted so the download can report under that
	 * job id. If job creation fails, nothing is submitted and the response has an ERROR with no
	 * token. If submitting fails, the token is already set and a TASK error is added next to it.
	 */
	@Override
	public ReturnParams downloadFirmwareFromSupplier(String firmwareSupplierOID) {

		ReturnParams retVal = new ReturnParams();

		String jobId = null;

		try {
			jobId = createJob("Downloading Firmware");

			retVal.setToken(jobId);
		} catch (Exception e) {
			LOG.error("Exception creating job: ", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Unable to create Job: Exception occured: " + e.getMessage()));
			return retVal;
		}

			try {
				NVBridgeManager.getThreadPool().submit(
							new NVOSImageDownloadRunnable(context, jobId,
									firmwareSupplierOID));
			} catch (Exception e) {
					LOG.error("Exception submitting runnable: ", e);
				retVal.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
			}

		return retVal;
	}

	private File getFileFromURL(String urlString) throws MalformedURLException,
			IOException {

		URL url = NVUtil.formatURL(urlString);
		File remoteFile = new File(url.getFile());
		String filename = remoteFile.getName();

		File file = NVUtil
				.fileFromURL(urlString, webLoadDir, filename);
		if (file != null) {
			if (LOG.isInfoEnabled()) {
				LOG.info("Remote File @URL: " + urlString + " retrieved.");
			}
			return file;
		} else {
			LOG.error("Unable to retrieve remote file from web server using url: "
					+ urlString);
		}

		return null;
	}

	/**
	 * Joins the file names with ";" and adds none after the last one, so [a.bin, b.bin] gives
	 * "a.bin;b.bin" and an empty list gives "".
	 */
	private String getFileNameFromList(List<File> osImageFiles) {

		StringBuffer names = new StringBuffer();

		Iterator<File> iter = osImageFiles.iterator();
		while (iter.hasNext()) {
			File file = iter.next();
			names.append(file.getName());
			if (iter.hasNext()) {
				names.append(";");
			}
		}

		return names.toString();
	}

	private List<File> getFilesFromURLs(OSImageData model)
			throws MalformedURLException, IOException {
		List<File> imageFiles = new ArrayList<File>();
		if (CollectionUtils.isNotEmpty(model.getLocalImageFileNames())) {
			List<File> localFiles = getLocalFiles(model.getLocalImageFileNames());
			if (CollectionUtils.isNotEmpty(localFiles)) {
				imageFiles.addAll(localFiles);
			}
		} else {
			if (StringUtils.isNotBlank(model.getRemoteImageURL())
					&& (!"http://".equals(model.getRemoteImageURL()))) {
				File remoteFile = getFileFromURL(model.getRemoteImageURL());
				if (remoteFile != null) {
					imageFiles.add(remoteFile);
				}
			}
		}

		return imageFiles;
	}

	/**
	 * Any miss clears the whole cache first, because getFirmwareDrivers only loads when the map is
	 * empty, so without the clear a missing owner code would never be reloaded. Returns null if
	 * the code is still absent after the reload.
	 */
	@Override
	public FirmwareDriverData getFirmwareDriver(String appCode) {

		// Load it baby!
		if (!expiringFirmwareImpls.containsKey(appCode)) {
			expiringFirmwareImpls.clear();
			getFirmwareDrivers();
		}

		FirmwareDriverData result = expiringFirmwareImpls.get(appCode);

		if (result == null) {
			LOG.warn("Unable to get firmware device driver impl for appcode: '"
					+ appCode + "'");
		}
		return result;
	}

	/**
	 * Returns null when no driver service exists for the app code or any step throws. Null targets
	 * become an empty OID list. The image type may be null when the id is not one of the driver's
	 * types, and it is passed to the driver anyway. If the driver returns no form, a read-only
	 * placeholder form is returned instead.
	 */
	@Override
	public FormPresentation getFirmwareDriverOptions(String appCode,
			String imageTypeID, List<DeployTarget> targets,
			FormPresentation formPrezo) {

		try {
			// retrieve the dynamic impl
			IDriverFirmwareService impl = getFirmwareImpl(appCode);

			if (impl == null) {
				return null;
			}

			List<String> targetOIDs = (targets == null ? new ArrayList<String>()
					: DeployMemberFunctions.getAsOIDs().apply(targets));
			
			ImageType type = getImageTypFromID(impl, imageTypeID);
			
			FormPresentation fPrezo = impl
					.getTargetOptionsForType(type, targetOIDs);

			if (fPrezo == null) {
				fPrezo = getEmptyFormPresentation(appCode);
			}

			return fPrezo;
		} catch (Exception e) {
			LOG.error("Exception thrown fetching firmware options call", e);
		}

		return null;
	}

	/**
	 * Builds a form with a single read-only text field named from the owner, for example owner
	 * "ABC" gives "lblNoAttribABC", and fills it with the no-options message.
	 */
	private FormPresentation getEmptyFormPresentation(String owner) {
		FormPresentation prezo = new FormPresentation();
		prezo.add().text("lblNoAttrib" + owner)
				.value(NVUtil.msg("netrestore.nooptions", 1L)).readonly(true);
		return prezo;
	}

	/**
	 * When the cache is empty, it builds driver data from every installed component's properties.
	 * The finally block stores whatever was collected, so a failure before the function returns
	 * leaves the cache empty and the next call tries again. Owner codes that repeat keep only the
	 * last entry in the map, but the returned list holds them all.
	 */
	@Override
	public List<FirmwareDriverData> getFirmwareDrivers() {

		List<FirmwareDriverData> result = new ArrayList<FirmwareDriverData>();

		// Load it baby!
		if (expiringFirmwareImpls.isEmpty()) {

			try {
				IComponentManager compMgr = CmComponentManager.getComponentManager();

				if (compMgr != null) {
					List<IComponentProperties> comps = compMgr
							.getInstalledCompProps();
					if (CollectionUtils.isNotEmpty(comps)) {

						DriverFirmwareFunction f = new DriverFirmwareFunction();

						result.addAll(f.apply(comps));
					}
				}
			} catch (Exception e) {
				LOG.error("Exception:", e);
			} finally {
				if (CollectionUtils.isNotEmpty(result)) {
					for (FirmwareDriverData data : result) {
						expiringFirmwareImpls.put(data.getOwnerCode(), data);
					}
				}
			}
		} else {
			// Serves the cached values in iteration order instead of reloading, so a newly
			// installed component shows up only after the cache empties or getFirmwareDriver
			// clears it.
			Iterator<FirmwareDriverData> iter = expiringFirmwareImpls
					.valuesIterator();
			while (iter.hasNext()) {
				result.add(iter.next());
			}
		}

		return result;
	}

	/**
	 * Delegates straight to the equipment conversion in DeployMemberFunctions.
	 */
	@Override
	public List<DeployTarget> getDeployTargetsForEquipment(String driverAppCode, String imageTypeID, Collection<String> targetOIDs) {
		return getDeployMembers(driverAppCode, targetOIDs);
	}

	@Override
	public List<DeployTarget> getDeployTargetsForGroups(Collection<String> targetOIDs) {
		return DeployMemberFunctions.getGroups().apply(targetOIDs);
	}

	private List<DeployTarget> getDeployMembers(String driverAppCode, Collection<String> targetOIDs) {
		return DeployMemberFunctions.getEquipment().apply(targetOIDs);
	}
	
	/**
	 * Finds the type by list position, using a probe ImageType built from the id alone, so the
	 * match depends on ImageType equality. Returns null when nothing matches, and first logs every
	 * type the driver offers as id/name/description.
	 */
	private ImageType getImageTypFromID(IDriverFirmwareService service, String imageTypeID) {
		List<ImageType> types = service.getImageTypes();

		if (CollectionUtils.isNotEmpty(types)) {
			int index = types.indexOf(new ImageType(imageTypeID, null));
			if (index != -1) {
				return (types.get(index));
			} else {
				LOG.error("Unable to find ImageType for id '"
						+ imageTypeID
						+ "'. Available Image Types are:");

				for (ImageType type : types) {
					LOG.error("Type: " + type.getId() + "/"
							+ type.getName() + "/"
							+ type.getDescription());
				}
				return null;
			}
		} else {
			LOG.error("Unable to find ImageType for id '"
					+ imageTypeID
					+ "'. Zero ImageTypes returned from IDriverFirmwareService: "
					+ service.getClass().getName());
			return null;
		}
	}
	
	/**
	 * Looks up the driver service registered under the app code as its binder name. A
	 * ConfigurationException gives null; the full stack trace is logged only when trace logging is
	 * on.
	 */
	private IDriverFirmwareService getFirmwareImpl(String driverAppCode) {
		try {
			return Factory.getNamedInstance(
					IDriverFirmwareService.class, driverAppCode);
		} catch (ConfigurationException ce) {
			LOG.error("Unable to retrieve Firmware Driver Implementation for App Code = '"
					+ driverAppCode + "'. Exception: " + ce.getMessage());
			if (LOG.isTraceEnabled()) {
				LOG.error("Exception:", ce);
			}

			return null;
		}
	}
	
	/**
	 * Both supplier type keys are always present, even when the rule fails or returns nothing. A
	 * supplier with no implementer goes to the website map, keyed by its path; any other goes to
	 * the backend download map, keyed by its OID. The values are names, and a repeated key keeps
	 * the last name.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<INetRestoreDefs.FirmwareSupplierType, Map<String, String>> getFirmwareSuppliers() {
		Map<INetRestoreDefs.FirmwareSupplierType, Map<String, String>> suppliersAll = new HashMap<INetRestoreDefs.FirmwareSupplierType, Map<String,String>>();
		Map<String, String> suppliersBEAD = new HashMap<String, String>();
		Map<String, String> suppliersNWURL = new HashMap<String, String>();
		
		suppliersAll.put(INetRestoreDefs.FirmwareSupplierType.BackendAutoDownload, suppliersBEAD);
		suppliersAll.put(INetRestoreDefs.FirmwareSupplierType.NavigateToWebsiteURL, suppliersNWURL);
		
		GetSupplierListEvent event = new GetSupplierListEvent();

		try {
			ruleEngine.callRule(
					"com.obviro.redcell.netrestore.autofwd.GetSupplierList", event);

			if (event.isSuccess()) {
				FirmwareSupplierSetNPC list = event.getSupplierList();

				if (list != null) {
					OWBaseVector<FirmwareSupplierNPC> suppList = list
							.getSuppliers();
					if (CollectionUtils.isNotEmpty(suppList)) {

						for (FirmwareSupplierNPC supplier : suppList) {
							if (StringUtils.isEmpty(supplier.getImplementer())) {
								suppliersNWURL.put(supplier.getPath(), supplier.getName());
							} else {
								suppliersBEAD.put(supplier.getOID(), supplier.getName());
							}
							
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return suppliersAll;
	}

	/**
	 * Fetches each entry as a URL. Entries that fetch nothing are skipped, so the result can be
	 * shorter than the input, and the first IOException stops the loop and reaches the caller.
	 */
	private List<File> getLocalFiles(List<String> localFileURLs)
			throws MalformedURLException, IOException {

		List<File> files = new ArrayList<File>();

		for (String url : localFileURLs) {
			File file = getFileFromURL(url);
			if (file != null) {
				files.add(file);
			}
		}

		return files;
	}

	/**
	 * A BOM lookup failure gives a response holding an ERROR and no image. For configlets, the
	 * filter, script-file and attribute steps each catch their own errors, so a partly filled
	 * result can still come back without any error set.
	 */
	@Override
	public OSImageParams getOSImage(String osImageOID) {

		OSImageParams params = new OSImageParams();

		try {
			Archive archive = (Archive) BOMUtil.result(bom,
					new com.obviro.common.utility.OWOID(osImageOID));

			params.setOSImage(OSImageFunctions.transformBean().apply(archive));
			
			// Only configlets carry a filter, a script and CLI settings; plain images return just
			// the transformed bean data.
			if (params.getOSImage().getDeployType() == IDeployType.CONFIGLET) {
				if (params.getOSImage() != null
						&& params.getOSImage().getFilterId() != null
						&& params.getOSImage().getFilterId().length() > 0) {
					try {
						Filter filter = EntityTypeFiltersAdapter.getFilter(params.getOSImage().getFilterId());
						params.getOSImage().setFilter(filter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				ScriptDTO script = new ScriptDTO();
				script.setType(ScriptType.PERL);
				
				params.setScript(script);
				
				try {
					// Reads the script text of the archive's stored version into the DTO's first
					// script; the returned project name is not used here.
					gettOSImagesInFileManagement(archive.getVersion(), params.getOSImage(), params.getAcliDTO());
				} catch (FileManagementException e) {
					e.printStackTrace();
				}
				
				params.getAcliDTO().setTargetType(ACLITarget.EQUIPMENT_MGR);
				params.getAcliDTO().setType(ACLIType.CONFIGURE);
				getConfigEquipmentAttrMap(params.getAcliDTO());
				
			}
		} catch (com.obviro.core.bom.OWBOMAPIException e) {
			LOG.error("Exception thrown during get os image call", e);
			params.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Exception thrown: ", e));
		}

		return params;
	}

	/**
	 * Each map has FILE_NAME and a readable FILE_SIZE, so a version of 1048576 bytes is shown as
	 * "1 MB". Returns null when the archive cannot be loaded or when reading file management
	 * fails.
	 */
	@Override
	public List<Map<String, Comparable<?>>> getOSImageFileData(String osImageOID) {

		String imageName = null;

		try {
			if (LOG.isDebugEnabled()) {
				LOG.debug("getOSImageFileData: oid: " + osImageOID);
			}

			Archive bean = (Archive) BOMUtil.result(bom,
					new com.obviro.common.utility.OWOID(osImageOID));

			if (bean != null) {
				imageName = bean.getArchiveName();
			}
		} catch (com.obviro.core.bom.OWBOMAPIException e) {
			LOG.error("Unable to retrieve Archive Bean by oid: " + osImageOID, e);
			return null;
		}

		try {
			String projectName = getProjectName(imageName);

			if (LOG.isDebugEnabled()) {
				LOG.debug("getOSImageFileData: projectName: " + projectName);
			}

			FileManagementClient client = FileManagementClient
					.getInstance(true);
			List<Map<String, Comparable<?>>> result = new ArrayList<Map<String, Comparable<?>>>();

			OWSet<VersionInfo> infoSet = client
					.getVersionInfoForDevice(projectName);
			for (VersionInfo versionInfo : infoSet) {
				Map<String, Comparable<?>> map = new HashMap<String, Comparable<?>>();
				map.put("FILE_NAME", versionInfo.getName());
				map.put("FILE_SIZE",
						FileUtils.byteCountToDisplaySize(versionInfo
								.getVersionSize()));

				result.add(map);
			}

			return result;
		} catch (Exception e) {
			LOG.error("Unable to retrieve and convert OS Image file data", e);
		}

		return null;
	}

	/**
	 * Wraps the key in the project prefix and suffix, so "ios15" becomes
	 * "/netrestore/nrarchives/ios15/". Image files pass the image name and configlets pass the
	 * OID.
	 */
	private String getProjectName(String osImageName) {

		return OSIMAGE_PROJECT_PREFIX + osImageName
				+ OSIMAGE_PROJECT_POSTFIX;
	}

	/**
	 * Any exception during the check is logged and the name is reported as free.
	 */
	public boolean isNameInUse(boolean isNew, String name, String oid) {
		try {
			return profileNameExists(isNew, name, oid);
		} catch (Exception e) {
			LOG.error("Exception checking if name is in use: ", e);
		}

		return false;
	}

	/**
	 * A configlet starts with an empty Perl script and a CLI DTO set to configure through the
	 * equipment manager, with its attribute states filled in; any other image is only marked as
	 * the IMAGE deploy type.
	 */
	@Override
	public OSImageParams newOSImage(boolean isConfiglet) {

		OSImageParams params = new OSImageParams();
		OSImageData data = new OSImageData();

		params.setOSImage(data);
		if (isConfiglet) {

			data.setDeployType(IDeployType.CONFIGLET);

			ScriptDTO script = new ScriptDTO();
			script.setType(ScriptType.PERL);
			script.setScriptText("");
			params.setScript(script);
			
			params.getAcliDTO().setTargetType(ACLITarget.EQUIPMENT_MGR);
			params.getAcliDTO().setType(ACLIType.CONFIGURE);
			getConfigEquipmentAttrMap(params.getAcliDTO());
		} else {
			data.setDeployType(IDeployType.IMAGE);
		}

		return params;
	}
	
	/**
	 * Starts from a new configlet so a script object already exists, then uses the text that
	 * getConfigFile returns in its token as the script text.
	 */
	public OSImageParams promoteToOSImage(BeanEntity configEntity) {
		OSImageParams params = newOSImage(true);
		
		INetRestore nrs = Factory.getInstance(INetRestore.class);
		ReturnParams results = nrs.getConfigFile(configEntity.getEntityID());
		String script = results.getToken();
		
		params.getScript().setScriptText(script);
		
		return params;
	}
	
	/**
	 * Attributes that are hidden, not viewable or in the archive exclude list are skipped. Each
	 * label is "_EquipmentManager_" plus the name, with every non-word character replaced by "_",
	 * so "IP Address" becomes "_EquipmentManager_IP_Address". States are keyed by label and set to
	 * OPTIONAL, and the label map goes from raw name to label. The DTO must already hold at least
	 * one script.
	 */
	private void getConfigEquipmentAttrMap(ACLIDTO acliDTO){
		Map<String, AttrState> attrs = Maps.newHashMap();
		Map<String, String> attrToLabel = Maps.newHashMap();
		List<String> excludes = Lists.newArrayList(INetRestoreDefs.NR_ARCHIVE_EXCLUDES_ATTRS);
		IInventoryUtil57 invUtil = InvDataUtilFactory57.createInventoryUtil();
		IDSDefinitionMgr57 defMgr = Factory.getInstance(IDSDefinitionMgr57.class);
		Collection<InvAttributeNPC> attrsList = defMgr.getInvAttributes("EquipmentManager");
		if (attrsList != null){
			for (InvAttributeNPC attr : attrsList) {
				boolean hidden = invUtil.isAttributePropertySet(attr, AttributeProperty.HIDDEN) || invUtil.isAttributePropertySet(attr, AttributeProperty.NOT_VIEWABLE);
				if (!hidden && !excludes.contains(attr.getAttrName())){
					String name = ("_EquipmentManager_"+attr.getAttrName()).replaceAll("\\W", "_");
					attrs.put(name, AttrState.OPTIONAL);
					attrToLabel.put(attr.getAttrName(), name);
				}
			}
		}
		acliDTO.setAttribToLabelMap(attrToLabel);
		acliDTO.getScripts().get(0).setAttrStates(attrs);
	}

	/**
	 * Stores each file under the project named for the image name, keyed by its absolute path with
	 * type 0. The first failure stops the loop, and files saved before it stay stored.
	 */
	private void persistOSImagesInFileManagement(String imageName,
			List<File> osImageFiles) throws FileManagementException {

		String projectName = getProjectName(imageName);

		FileManagementClient client = FileManagementClient.getInstance(false);

		for (File file : osImageFiles) {

			String fileName = file.getAbsolutePath();

			FileKeyInfo info = new FileKeyInfo(projectName, fileName, 0,
					"WEB STORED");

			String ver = client.saveFile(info, (File) null, null);
			if (LOG.isInfoEnabled()) {
				LOG.info("File " + fileName
						+ " Stored in FileManagement as version: " + ver);
			}
		}
	}

	private String gettOSImagesInFileManagement(String version, OSImageData model, ACLIDTO acliDTO)
			throws FileManagementException {

		// Configlet script files live under a project keyed by the OID, not the image name, so the
		// OID has to be set on the model before this is called.
		String projectName = getProjectName(model.getOid());

		FileManagementClient client = FileManagementClient.getInstance(false);

			String fileName = model.getImageName();

			// File name is the image name, with type 1, which matches the key used when the
			// configlet was saved.
			FileKeyInfo info = new FileKeyInfo(projectName, fileName, 1,
					"WEB STORED");

			try {

				byte[] fileBytes = client.getFileBytes(
						info, version, bom);
				if (fileBytes != null && fileBytes.length > 0) {
					// Bytes are decoded with the platform default charset; empty or missing bytes
					// leave the script text as it was.
					String text = new String(fileBytes);
					acliDTO.getScripts().get(0).setScriptText(text);
				}
			} catch (Exception e) {
			  // script text stays unset if the file cannot be read
			}

		return projectName;
	}

	/**
	 * Writes the script only when the DTO holds exactly one script. Null text is saved as empty
	 * bytes, encoded with the platform default charset. The new version is stored on the archive
	 * so getOSImage can read that version back. The project name is returned even when nothing was
	 * saved.
	 */
	private String persistOSImagesInFileManagement(Archive archive, OSImageData model,
			ACLIDTO acliDTO)
			throws FileManagementException {

		String projectName = getProjectName(model.getOid());

		FileManagementClient client = FileManagementClient.getInstance(false);

			String fileName = model.getImageName();

			FileKeyInfo info = new FileKeyInfo(projectName, fileName, 1,
					"WEB STORED");
			if (acliDTO != null && acliDTO.getScripts() != null && acliDTO.getScripts().size() == 1) {
				String text =acliDTO.getScripts().get(0).getScriptText();

				byte[] fileBytes = (text != null ? text.getBytes(): "".getBytes());

				String ver = client.saveFile(info, fileBytes , bom);
				
				archive.setVersion(ver);
				
				if (LOG.isInfoEnabled()) {
					LOG.info("File " + fileName
							+ " Stored in FileManagement as version: " + ver);
				}
			}

		return projectName;
	}

	/**
	 * When adding, any archive with the name counts as a clash. When editing, the name is taken
	 * only if more than one archive has it or the single match has another OID. For example,
	 * editing A finds only A gives false, finds B gives true, finds A and B gives true.
	 */
	@SuppressWarnings("unchecked")
	private boolean profileNameExists(boolean adding, String name, String oid)
			throws Exception {

		boolean keyExists = false;

		OWBOMQueryByAttribs qby = new OWBOMQueryByAttribs(Archive.class.getName(), new com.obviro.core.bom.OWBOMAttribValueOperator("ArchiveName", "=",	name));

		try {
			OWBOMRequest request = bom.getObjects(qby);
			Vector<IOWBean> objs = (Vector<IOWBean>) request.getRtnObject();
			int objCnt = objs.size();
			if (objCnt > 0) {
				if (adding) {
					// key exists
					keyExists = true;
				} else {
					if (objCnt == 1) {
						IOWBean bean = objs.get(0);
						OWOID handle = bean.getHandle();
						if (!handle.getOID().equals(oid)) {
							// even though we found it by name, is it really theirs?
							keyExists = true;
						}
					} else {
						// more than one archive carries this name
						keyExists = true;
					}
				}
			}
		} catch (com.obviro.core.bom.OWBOMNotFoundException e) {
			// profile name is free
		}
		return keyExists;
	}

	/**
	 * Any exception is logged and returned as an ERROR, and nothing is committed if it is thrown
	 * before the commit.
	 */
	@Override
	public ModificationParams saveOSImage(OSImageData model, ACLIDTO acliDTO) {

		ModificationParams params = new ModificationParams();
		
		try {
			Archive archive = OSImageFunctions.transformData(bom).apply(model);
			archive.assignOID();

			if (model.getDeployType() == IDeployType.CONFIGLET) {
					if (model.isNew()) {
						// A new configlet gets its OID here, before persisting, because the file
						// project path is built from model.getOid().
						model.setOid(archive.assignOID());
					}
    				// The configlet's project path becomes the archive's file name.
    				String fileName = persistOSImagesInFileManagement(archive, model, acliDTO);
    				archive.setFileName(fileName);
			} else {
				// Image files are fetched and stored only for new images, so editing an existing
				// image keeps its stored files.
				if (model.isNew()) {
					List<File> osImageFiles = getFilesFromURLs(model);
					if (CollectionUtils.isNotEmpty(osImageFiles)) {
						persistOSImagesInFileManagement(model.getImageName(), osImageFiles);
						archive.setFileName(getFileNameFromList(osImageFiles));
					}
				}
			}
			if (archive != null) {
				bom.commitObject(archive);
			}
		} catch (Exception e) {
			LOG.error("Exception thrown saving os image call", e);
			params.setResponse(NVSError.create(NVSErrorType.ERROR,
					"Exception thrown: ", e));
		}
		return params;
	}

	/**
	 * True only when at least one Archive exists. A not-found result and any other BOM error both
	 * give false.
	 */
	@Override
	public boolean hasValidOSImages() {

		try {
			int count = BOMUtil.query(Archive.class.getName()).count(bom);

			if (count <= 0) {
				return false;
			}
		} catch (com.obviro.core.bom.OWBOMNotFoundException e) {
			return false;
		} catch (com.obviro.core.bom.OWBOMAPIException e) {
			LOG.error("Exception thrown during hasValidOSImages call", e);
			return false;
		}

		return true;
	}

	/**
	 * Returns an empty map when no driver service exists for the app code. Equipment and group
	 * results go into one map keyed by OID, and group entries are added second, so they win on a
	 * shared key.
	 */
	@Override
	public Map<String, TargetStatus> getTargetStatus(String driverAppCode, String imageTypeID, List<String> eqTargets, List<String> grpTargets) {
		
		Map<String, TargetStatus> statusMap = new HashMap<String, TargetStatus>();
		
		IDriverFirmwareService impl = getFirmwareImpl(driverAppCode);
		if (impl == null) {
			return statusMap;
		}
		ImageType type = getImageTypFromID(impl, imageTypeID);
		
		if (CollectionUtils.isNotEmpty(eqTargets)) {
			statusMap.putAll(getEquipmentStatus(impl, driverAppCode, type, eqTargets));	
		}
		
		if (CollectionUtils.isNotEmpty(grpTargets)) {
			statusMap.putAll(getGroupStatus(impl, driverAppCode, type, grpTargets));	
		}
		 
		return statusMap;
	}

	/**
	 * Each group is expanded to equipment OIDs on its own, and its support percentage is stored as
	 * a GROUP status. A failure marks only that group invalid and moves on to the next one.
	 */
	private Map<String, TargetStatus> getGroupStatus(IDriverFirmwareService impl, String driverAppCode, ImageType type, List<String> grpTargets) {
		
		Map<String, TargetStatus> statusMap = new HashMap<String, TargetStatus>();
		
		// resolve the group oids to lists of equipment that need to be evaluated first
		if (LOG.isDebugEnabled()) {
			LOG.debug("getGroupStatus: " + driverAppCode + ", " + type
					+ ", targets: " + grpTargets);
		}
		
		if (CollectionUtils.isNotEmpty(grpTargets)) {
			RCGroupFilterUtil groupUtil = new RCGroupFilterUtil();
			for (String targetOid : grpTargets) {
				
				if (LOG.isDebugEnabled()) {
					LOG.debug("getGroupStatus: target: " + targetOid);
				}

				List<OWOID> groupOids = Lists.newArrayList();
				
				groupOids.add(new OWOID(targetOid));
				
				try {
					Set<OWOID> groupResult = groupUtil.getEquipmentOidsForGroupOids(groupOids, -1, false, bom, null);
					
					if (LOG.isDebugEnabled()) {
						LOG.debug("getGroupStatus: groupResult  : " + (groupResult == null ? "null" : groupResult.size()));
					}
					
					double groupSupport = getGroupSupport(impl, driverAppCode,
							type, getAsList(groupResult));

					if (LOG.isDebugEnabled()) {
						LOG.debug("getGroupStatus: groupSupport : "	+ groupSupport);
					}

					statusMap.put(targetOid,
							TargetStatus.create(TargetStatusType.GROUP,
									groupSupport));
				} catch (Exception e) {
					e.printStackTrace();
					statusMap.put(targetOid, TargetStatus.invalid());
				}
			}
		}
		
		return statusMap;
	}

	/**
	 * Counts valid statuses against all members of the group. For example, 3 valid out of 4 gives
	 * 75.0. An empty group, or no statuses at all because no member is owned by the app code,
	 * gives 0.0.
	 */
	private double getGroupSupport(IDriverFirmwareService impl, String driverAppCode, ImageType type, List<String> groupTargets2) {
		
		if (CollectionUtils.isEmpty(groupTargets2)) {
			return 0.0;
		}
		
		Map<String, TargetStatus> groupResult = getEquipmentStatus(impl, driverAppCode, type, groupTargets2);
		
		if (MapUtils.isEmpty(groupResult)) {
			return 0.0;
		}
		
		int totalCount = groupTargets2.size();
		int validCount = 0;
		
		for (TargetStatus status : groupResult.values()) {
			if (status.isValid()) {
				validCount++;
			}
		}
		
		// The cast to double comes before the division, so 3 of 4 gives 0.75 and not integer 0.
		double percent = ((double)validCount / totalCount) * 100.0;
		
		if (LOG.isDebugEnabled()) {
			
			DecimalFormat df = new DecimalFormat("#.##");  
			LOG.debug("getGroupStatus: groupSupport : valid: " + validCount
					+ " out of " + totalCount + " = " + df.format(percent)
					+ "%");
		}
		
		return percent;
	}

	/**
	 * A null or empty set gives an empty list.
	 */
	private List<String> getAsList(Set<OWOID> groupTargets) {
		List<String> list = Lists.newArrayList();
		
		if (CollectionUtils.isNotEmpty(groupTargets)) {
			for (OWOID oid : groupTargets) {
				list.add(oid.getOID());
			}
		}
		
		return list;
	}

	/**
	 * If no target is owned by the app code, the map stays empty with no invalid entries.
	 * Otherwise every requested target gets an entry: VALID at 100 when the driver supports it,
	 * and invalid otherwise, which includes targets dropped by the owner filter.
	 */
	private Map<String, TargetStatus> getEquipmentStatus(IDriverFirmwareService impl, String driverAppCode, ImageType type, List<String> eqTargets) {
		
		Map<String, TargetStatus> statusMap = new HashMap<String, TargetStatus>();

		List<String> preFilteredTargets = getMatchingTargetsOnOWner(driverAppCode, eqTargets);
		
		if (!CollectionUtils.isEmpty(preFilteredTargets)) {

			List<String> supportedTargets = impl.getSupportedTargetsForType(type, preFilteredTargets);

			for (String target : eqTargets) {
				statusMap.put(target,
						(supportedTargets.contains(target) ? 
								TargetStatus.create(TargetStatusType.VALID, 100.0) : 
								TargetStatus.invalid()));
			}
		}
		
		return statusMap;
	}

	/**
	 * Queries inventory with the owner and id filter and fetches only the name attribute, since
	 * only the entity ids of the matches are used. Any error is logged and gives an empty list.
	 */
	private List<String> getMatchingTargetsOnOWner(String owner, Collection<String> targetOIDs) {
		
		List<String> matchedTargets = Lists.newArrayList();
		
		try {
    		if (LOG.isDebugEnabled()) {
				LOG.debug("getMatchingTargetsOnOWner: Owner = " + owner
						+ ", oids: "
						+ (targetOIDs == null ? "null" : targetOIDs.size()));
			}
    		
			long start = System.currentTimeMillis();
			IDSDataMgr58 dsi = Factory.getInstance(IDSDataMgr58.class);
			IInvData57 invData = dsi.getInvData(getFilterForOwnerAndIDs(owner, targetOIDs), Lists.newArrayList("RedCell.Config.EquipmentManager_Name"));
			
			if (invData != null) {
				
				List<OWOID> dsiOids = invData.getEntityIdsAsOWOIDList();
				if (CollectionUtils.isNotEmpty(dsiOids)) {
					for (OWOID oid : dsiOids) {
						matchedTargets.add(oid.getOID());
					}
				}
				
				if (LOG.isDebugEnabled()) {
					LOG.debug("getMatchingTargetsOnOWner: Time: "
							+ (System.currentTimeMillis() - start) + " oids = "
							+ (dsiOids == null ? "null" : dsiOids.size()));
				}
			}
		} catch (Exception e) {
			LOG.error("Exception", e);
		}

		return matchedTargets;
	}

	/**
	 * Builds an EquipmentManager filter that combines "OWOID in ids" and "owner equals owner" with
	 * AND. A null id collection makes the HashSet constructor throw, and the caller catches that
	 * and returns no matches.
	 */
	private InvFilterNPC getFilterForOwnerAndIDs(String owner,
			Collection<String> entityIds) {

		IDSDefinitionMgr57 dsDefMgr = Factory
				.getInstance(IDSDefinitionMgr57.class);

		InvFilterNPC filterNPC = new InvFilterNPC();
		filterNPC.setEntityType(dsDefMgr.getInvEntityType("EquipmentManager"));

		InvFilterCriteriaGroupNPC group = new InvFilterCriteriaGroupNPC();
		group.setConcatenationOperator(ConcatOperator.AND);
		group.setCriteria(new ArrayList<>());
		filterNPC.setFilterCriteria(group);

		InvFilterSetCriteriaNPC criteria = new InvFilterSetCriteriaNPC();
		criteria.setOperator(ComparativeOperator.IN);
		criteria.setAttribute(dsDefMgr.getInvAttribute("OWOID"));
		criteria.setValueSet(new HashSet<String>(entityIds));

		group.getCriteria().add(criteria);

		InvFilterCriteriaNPC ownerCriteria = new InvFilterCriteriaNPC();
		ownerCriteria.setOperator(ComparativeOperator.EQUAL);
		ownerCriteria.setAttribute(dsDefMgr
				.getInvAttribute("RedCell.Config.EquipmentManager_Owner"));
		ownerCriteria.setValue(owner);

		group.getCriteria().add(ownerCriteria);

		return filterNPC;
	}
}
