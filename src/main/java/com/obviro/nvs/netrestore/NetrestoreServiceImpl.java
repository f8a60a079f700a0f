/*
 * Serves NetRestore configuration-file requests: listing recent config versions from inventory,
 * reading, editing, exporting, importing and deleting stored file versions, and looking up labels.
 * Version beans come either from inventory filters run through DSIDataSource or from the BOM by
 * OID. File contents go through the FileManagementClient singleton. Deletion first sets aside any
 * version named by a label item of its device, then runs pass-through SQL for each remaining
 * version, and reports the set-aside ones in a single DELETE_FAILED response. The inventory
 * definition manager and utility are created lazily and cached in fields that both inventory
 * queries share.
 */
package com.obviro.nvs.netrestore;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.exception.OWUserException;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMPassThruQuery;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvs.servlet.ResourceServlet;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.netrestore.IConfigFileDefs;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.filemanagement.FileKeyInfo;
import com.obviro.redcell.filemanagement.FileManagementClient;
import com.obviro.redcell.filemanagement.FileManagementException;
import com.obviro.redcell.filemanagement.FileVersion;
import com.obviro.redcell.inventory.state.InventoryStateMonitorMBean;
import com.obviro.redcell.netrestore.importers.NRConfigFileImporter;
import com.obviro.redcell.netrestore.interfaces.INRLabelMgr52;
import com.obviro.redcell.netrestore.label.LabelItemNPC;
import com.obviro.redcell.netrestore.util.NRUtilFactory;
import com.obviro.redcell.rci.inventory.base.ComparativeOperator;
import com.obviro.redcell.rci.inventory.base.ConcatOperator;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The implementation class for the NetRestore service interface.
 */
public class NetrestoreServiceImpl implements INetRestore {
	/**
	 * Built once at class load from the oware.home system property, giving <home>/temp/nrimage
	 * with the platform separator.
	 */
	private static String webLoadDir = System.getProperty("oware.home")
			+ File.separator + "temp" + File.separator + "nrimage";

	/**
	 * Supplies the caller's context, whose "EquipmentManager" items restrict getTopConfigs; when
	 * it or its inner context is null, no restriction is applied.
	 */
	@Inject
	RemoteContext context;
	
	/**
	 * BOM client used to load FileVersion beans by OID, to read and save file bytes, and to run
	 * the pass-through delete SQL.
	 */
	@Inject
	IOWBOMClient bom;
	
	@Inject 
	IDSIService dsiService;
	
	private Logger LOG = Logger.getLogger(NetrestoreServiceImpl.class
			.getName());
    
    /**
     * Created on first use by getLastestConfigChanges or by the three-argument getConfigBeanFor
     * and reused afterwards; both methods check and fill these fields the same way.
     */
    private IDSDefinitionMgr57 invDefMgr;
	private IInventoryUtil57 invUtil;

	/**
	 * Returns a collection of Netrestore version beans for the given project
	 * and count
	 * 
	 * @param count
	 *            #of changes to return
	 * @param oid
	 *            Project oid
	 */
	@Override
	public List<BeanEntity> getConfigs(int count,String oid) {		
		// Delegates to the private overload, so results are limited to configs under the given
		// project OID and to equipment in the caller's context.
		return getTopConfigs(count,oid);
	}

	public List<String> getRecentConfigURLs(String oid) {
		return null;
	}

	public List<BeanEntity> getTopConfigs(int max) {
		// A null OID makes the query match every project under /netrestore instead of one
		// device's.
		return getTopConfigs(max,null);
	}
	
	private List<BeanEntity> getTopConfigs(int max,String oid) {
		List<BeanEntity> returnEntities = Lists.newArrayList();
		try {			
			// The query already sorts these newest first, and the loop below keeps that order.
			List<BeanEntity> entities = getLastestConfigChanges(max,oid);
			List<String> equipIds = null;
            // Without a remote context, equipIds stays null and every bean with a project name is
            // kept.
            if(context != null && context.getContext() !=null ) {
                equipIds = NVBridgeManager.getContextManager().getContextItems(context.getContext(), "EquipmentManager");
            }
            for(BeanEntity bean : entities) {
				// Beans lacking the project name attribute are dropped, since they have nothing to
				// compare against the context items.
				if(bean.hasAttribute("NR_Config_ProjectName")) {
					BeanAttribute attr = (BeanAttribute)bean.getAttributes().get("NR_Config_ProjectName");
					try {
                        String equipId = attr.getValue();
                        // The whole project name value is tested for membership in the context
                        // list; a bean is skipped only when a list exists and does not contain it.
                        if(equipIds != null && ! equipIds.contains(equipId)) {
                            continue;
                        }
                        returnEntities.add(bean);
                    } catch (Exception e) {
					}
				}
			}
		} catch(Exception e) {
			// On any failure, the beans collected so far are returned, possibly an empty list.
			LOG.error("Error retreiving beans for config versions.",e);
		}
		return returnEntities;
    }

    /**
     * Runs an inventory query for NR_Config entities, newest DateStored first, whose project name
     * matches the /netrestore pattern but not the nrarchives pattern. Returns an empty list when
     * the query throws or reports no success.
     */
    private List<BeanEntity> getLastestConfigChanges(int max,String oid) {
		List<BeanEntity> versions = Lists.newArrayList();
		
		try {					
			if(invDefMgr == null) {
				invDefMgr = InvDataUtilFactory57.createInvDefMgr();
			}
			if(invUtil == null) {
				invUtil = InvDataUtilFactory57.createInventoryUtil();
			}
			InvFilterNPC pFilterCriteria = new InvFilterNPC();
			pFilterCriteria.setEntityType(invDefMgr
					.getInvEntityType("NR_Config"));
			pFilterCriteria.setOrderBy("NR_Config_DateStored");
			pFilterCriteria.setOrderDescending(true);
			
			InvFilterCriteriaGroupNPC group = new InvFilterCriteriaGroupNPC();
			group.setConcatenationOperator(ConcatOperator.AND);
			String searchTxt; String archiveText;
			if(oid != null) {
				searchTxt = "/netrestore/" + oid + "/*";
				archiveText = "/netrestore/nrarchives/" + oid + "/*";
			} else {
				searchTxt = "/netrestore/*";
				archiveText = "/netrestore/nrarchives/*";
			}
			List<InvFilterCriteriaNPC> criteria = Lists.newArrayList();
			criteria.add(invUtil.createFilterCriteria("NR_Config_ProjectName",ComparativeOperator.LIKE, searchTxt));
			criteria.add(invUtil.createFilterCriteria("NR_Config_ProjectName",ComparativeOperator.NOT_LIKE, archiveText));
			group.setCriteria(criteria);
			pFilterCriteria.setFilterCriteria(group);
							
			List<String> attributeList = Lists.newArrayList(IConfigFileDefs.NR_CONFIG_ATTRIBUTES);
			// A positive max is passed on reduced by one, so max 10 sends 9; zero or negative
			// values go through unchanged.
			ReturnParams result = DSIDataSource.executeAction(((max>0)?max-1:max),
					attributeList, pFilterCriteria, (String) null,
					false);
			if (result.isSuccess()) {
				versions = result.getResults();
			}
		} catch (Exception _e) {
			// Only the exception class is logged here, not its message or stack.
			LOG.error("Exception " + _e.getClass()
					+ " occured while retrieving Latest config file changes");
		}

		return versions;
	}

	public boolean isConfigBinary(String fileVersionOID) {
		boolean isBinary = false;

		try {
			FileManagementClient fmClient = FileManagementClient.getInstance();

			// Returns false both when the file is not binary and when the file management lookup
			// throws.
			isBinary = fmClient.isConfigBinary(fileVersionOID);
		} catch (FileManagementException e) {
			LOG.error(
					"Exception occured while retrieving Latest config file changes",
					e);
		}
		return isBinary;
	}

	/**
	 * Deletes the given file versions in two phases: first it loads the beans and builds every
	 * delete statement, then it runs the statements file by file. Labeled versions are never
	 * deleted and are reported at the end.
	 */
	public ReturnParams deleteConfigFiles(List<String> configOIDs) {
		ReturnParams results = new ReturnParams();
		Long timestamp = System.currentTimeMillis();
		InventoryStateMonitorMBean stateBean = null;
		// Maps each file version OID to the SQL statements the file management client produces for
		// deleting it; all SQL is collected before any of it runs.
		Map<String,List<String>> passThruDeletes = Maps.newHashMap();
		List<FileVersion> configsPruned;
		try {
			FileManagementClient client = FileManagementClient.getInstance();
			List<FileVersion> beans = BOMUtil.resultsForOIDs(bom, configOIDs);
			// Versions named by a label item are taken out of the list, so no delete SQL is built
			// for them.
			configsPruned = removeLabeledConfigs(beans);
			if(CollectionUtils.isNotEmpty(configsPruned)) {
			    beans.removeAll(configsPruned);
			}
			
			if(CollectionUtils.isNotEmpty(beans)) {
				for(FileVersion fv : beans) {
					passThruDeletes.put(fv.getHandle().getOID(),client.deletePassThrough(fv.getProjectName(), fv.getFileName(), fv.getVersion()));
				}
			}
		} catch(Exception e) {
			// Any failure while loading beans or building SQL returns an error before anything has
			// been deleted.
			LOG.error("Exception fetching beans for oids: ",e);
			results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to delete files: " + e.getMessage()));
			return results;
		}
		
				
		try {
			// The state monitor is optional; if it cannot be obtained, the deletes still run and
			// only the summary removal is skipped.
			stateBean = InventoryStateMonitorMBean.getInstance();
		} catch (RuntimeException e) {
			LOG.warn(e,e);
		}
		
		if(CollectionUtils.isNotEmpty(passThruDeletes.values())) {
			for(String fileOid : passThruDeletes.keySet()) {
				for(String deleteSQL : passThruDeletes.get(fileOid)) {
					try {
						// The first failing statement ends the method with an error; files handled
						// before it have already been deleted, summarized and audited.
						executePassThroughDelete(timestamp,deleteSQL);			
					} catch (OWBOMAPIException e) {
						LOG.error("Exception attempting sql: " + deleteSQL,e);
						results.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to delete files: " + e.getMessage()));
						return results;
					}
				}
				if(stateBean != null) {
					// Drops the inventory summary for that file version once all its statements
					// have succeeded.
					stateBean.removeSummary(fileOid);
				}
				// Records an audit entry of type 11 for each deleted file version.
				NVUtil.createAuditTrail("NR", 11, fileOid);
			}		
		}
		if(CollectionUtils.isNotEmpty(configsPruned)) {
		    // The first set-aside version is named in the message and the rest are only counted:
		    // with three set aside, the text ends "(and 2 other config files)"; with two, it ends
		    // "(and 1 other config file)". This call also removes that entry from configsPruned.
		    FileVersion fv = configsPruned.remove(0);
		    int remaining = configsPruned.size();
		    results.setResponse(NVSError.create(NVSErrorType.DELETE_FAILED, "Unable to delete config file "+pruneFileName(fv.getFileName())+"/" + fv.getVersion() + (remaining>0? " (and " + remaining + " other config file" + (remaining>1?"s)":")"):"")+ " due to one or more Configuration Labels including this file."));
		}
		return results;
	}
	/**
	 * Returns the FileVersion objects that are included in a label item of their device.
	 * 
	 * @throws OWUserException
	 */
	private List<FileVersion> removeLabeledConfigs(List<FileVersion> beans) throws OWUserException {
	    // Works per device: it collects the label item keys of that device and picks out each of
	    // the device's versions whose own key is among them.
	    List<FileVersion> removedBeans = Lists.newArrayList();
	    INRLabelMgr52 labelMgr = NRUtilFactory.createLabelMgr();
	    // Each device's label items are fetched once, however many of its versions are in the
	    // list.
	    Map<String,List<FileVersion>> deviceMap = sortByDevice(beans);
	    if(MapUtils.isNotEmpty(deviceMap)) {
	        Iterator<Map.Entry<String, List<FileVersion>>> iter = deviceMap.entrySet().iterator();
	        while(iter.hasNext()) {
	            Map.Entry<String,List<FileVersion>> entry = iter.next();
	            String deviceOid = entry.getKey();
	            List<LabelItemNPC> labelList = labelMgr.getDeviceItems(new OWOID(deviceOid));
	            if(CollectionUtils.isNotEmpty(labelList)) {
	                List<String> labelConfigKeyList = Lists.newArrayList();
	                for(LabelItemNPC lblItem : labelList) {
	                    // Label item file names are used as stored, whereas each version's name
	                    // below first has its last three characters dropped, so both keys take the
	                    // form name:version.
	                    labelConfigKeyList.add(getKey(lblItem.getFileName(), lblItem.getVersion()));
	                }
	                List<FileVersion> deviceConfigs = entry.getValue();
	                for(FileVersion version : deviceConfigs) {
	                    String configKey = getKey(pruneFileName(version.getFileName()), version.getVersion());
	                    if(labelConfigKeyList.contains(configKey)) {
	                        removedBeans.add(version);
	                    }
	                }
	            }
	        }
	    }
	    return removedBeans;
	}
	// Drops the three-character suffix of the stored file name.
	private String pruneFileName(String name) {
	    // A name shorter than three characters makes substring throw
	    // StringIndexOutOfBoundsException.
	    return name.substring(0,name.length()-3);
	}
	private String getKey(String fileName,int version) {
	    // For example, ("running.cfg", 4) gives "running.cfg:4".
	    return new StringBuffer(fileName).append(":").append(version).toString();
	}
	/**
	 * Groups the file versions by the device OID taken from their project name.
	 */
	private Map<String, List<FileVersion>> sortByDevice(List<FileVersion> beans) {
	    // Versions keep their input order within each device's list.
	    Map<String,List<FileVersion>> result = new HashMap<String, List<FileVersion>>();
	    for(FileVersion ver : beans) {
            String deviceOid = transformToOid(ver.getProjectName());
            if(!result.containsKey(deviceOid)) {
                result.put(deviceOid, new ArrayList<FileVersion>());
            }
            result.get(deviceOid).add(ver);
        }
	    return result;    
    }
    // Strips the "/netrestore/" prefix and the trailing slash from the project name.
    private String transformToOid(String project) {
        // With "/netrestore/ABC/" this yields "ABC"; the 12 skipped characters are the length of
        // "/netrestore/", and names shorter than 13 characters throw.
        return project.substring(12,project.length()-1);
    }
    private void executePassThroughDelete(Long timeStamp,String pSQL) throws OWBOMAPIException {
	    long startMillis = System.currentTimeMillis();
	    OWBOMPassThruQuery ptQuery = new OWBOMPassThruQuery(pSQL);
	    // No result objects are requested, since the statements only delete.
	    ptQuery.setReturnsObjects(false);
	    bom.executePassThruQuery(ptQuery);
	    // The timestamp shared across one deleteConfigFiles call ties its timing lines together;
	    // timing is logged only at trace level.
	    if (LOG.isTraceEnabled())
            LOG.trace("Config File Delete Identifier: " + timeStamp
                    + " Time to execute " + pSQL + ": "
                    + (System.currentTimeMillis() - startMillis));
	}
	/**
	 * Returns all labels for this NMS.
	 */
	public ReturnParams getLabelEntities(){
		ReturnParams result = new ReturnParams();
		try {
			// Replaces the empty ReturnParams with the service's result, passing -1 as the count;
			// on failure, the original object carries the error.
			result = dsiService.getEntitiesFromType(-1, "NR_Label");
		} catch(Exception e) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to retrieve labels: " + e.getMessage()));
		}
		return result;
	}
	
	/**
	 * Returns the configuration file bean for the device in the given label.
	 */
	public ReturnParams getConfigBeanFor(String labelOID, String equipmentOID) {
		ReturnParams result = new ReturnParams();
		// The label manager comes from the binder Factory here, whereas removeLabeledConfigs uses
		// NRUtilFactory.
		INRLabelMgr52 service = Factory.getInstance(INRLabelMgr52.class);
        try {
            // A missing item yields a NORESULTS response. Otherwise, the item's file name and
            // version select the config through the three-argument overload, whose exceptions are
            // also caught here.
            LabelItemNPC item = service.getLabelItem(new OWOID(labelOID), new OWOID(equipmentOID), false);
            if(item == null) {
                result.setResponse(NVSError.create(NVSErrorType.NORESULTS, "Selected Label does not contain a label item for the equipment associated with the selected configuration file."));
            } else {
                String fileName = item.getFileName();
                int version = item.getVersion();
                result = getConfigBeanFor(equipmentOID, fileName, version);
            }
            
        } catch(Exception e) {
            result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to retrieve label item: " + e.getMessage()));
        }
		return result;
	}
	
	
	/**
	 * Returns the configuration file bean for the given equipment, filename and version.
	 */
	public ReturnParams getConfigBeanFor(String equipmentOid, String fileName, int version) {
		// Shares the lazily created managers with getLastestConfigChanges.
		if(invDefMgr == null) {
			invDefMgr = InvDataUtilFactory57.createInvDefMgr();
		}
		if(invUtil == null) {
			invUtil = InvDataUtilFactory57.createInventoryUtil();
		}

		InvFilterNPC pFilterCriteria = new InvFilterNPC();
		pFilterCriteria.setEntityType(invDefMgr.getInvEntityType("NR_Config"));
		InvFilterCriteriaGroupNPC group = new InvFilterCriteriaGroupNPC();
		group.setConcatenationOperator(ConcatOperator.AND);
		// This is an exact match, so with equipment "ABC" only project "/netrestore/ABC/" counts,
		// unlike the wildcard used in getLastestConfigChanges; all three criteria must hold.
		String searchTxt = "/netrestore/" + equipmentOid + "/";
		List<InvFilterCriteriaNPC> criteria = Lists.newArrayList();
		criteria.add(invUtil.createFilterCriteria("NR_Config_ProjectName",ComparativeOperator.EQUAL, searchTxt));
		criteria.add(invUtil.createFilterCriteria("NR_Config_FileName",ComparativeOperator.EQUAL, fileName));
		criteria.add(invUtil.createFilterCriteria("NR_Config_Version",ComparativeOperator.EQUAL, version));
		group.setCriteria(criteria);
		pFilterCriteria.setFilterCriteria(group);
						
		List<String> attributeList = Lists.newArrayList(IConfigFileDefs.NR_CONFIG_ATTRIBUTES);
	 	// Count -1 is passed, as in getLabelEntities; errors from the query are not caught here
	 	// and reach the caller.
	 	ReturnParams result = DSIDataSource.executeAction((-1),
				attributeList, pFilterCriteria, (String) null,
				false);
	 	return result;
	}
	
	/**
	 * Writes one version's bytes to the servlet export location and returns a URL for it,
	 * optionally deleting the version afterwards through deleteConfigFiles.
	 */
	public ImportExportResult exportConfigFile(String configOID, boolean deleteAfterExport) {
		ImportExportResult result = new ImportExportResult();
		FileVersion bean;
		try {
			bean = (FileVersion) BOMUtil.result(bom, configOID);
			FileKeyInfo info = new FileKeyInfo(bean.getProjectName(),bean.getFileName());
			FileManagementClient fmClient = FileManagementClient.getInstance();
			byte[] bytes = fmClient.getFileBytes(info, String.valueOf(bean.getVersion()), bom);
			String filename = bean.getFileName();
			// Keeps the name up to the first "$$$" and appends the version, so "x.cfg$$$..." at
			// version 3 becomes "x.cfg_3"; a name without "$$$" makes substring throw, which ends
			// in an error response.
			filename = filename.substring(0, filename.indexOf("$$$")) + "_" + bean.getVersion();
			FileUtils.writeByteArrayToFile(new File(ResourceServlet.getExportLocation(),filename), bytes);
			result.setExportURL(ResourceServlet.getSimpleURL("exportFile", filename));
		} catch(Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
			t.printStackTrace();
			return result;
		}
		if(deleteAfterExport) {
			try {
				String fvOid = bean.getHandle().getOID();
				ReturnParams deleteResult = deleteConfigFiles(Lists.newArrayList(fvOid));
				// A failed or refused delete replaces the response, but the export URL already set
				// stays in the result.
				if(!deleteResult.isSuccess()) {
					result.setResponse(deleteResult.getResponse());
				}			
			} catch(Throwable t) {
				result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
				t.printStackTrace();
			}

		}
		return result;
	}
	
	public ImportExportResult importConfigFile(String equipmentOID, String configFileURL) {
		ImportExportResult result = new ImportExportResult();
		try {
			// All import work is left to NRConfigFileImporter; anything it throws becomes an ERROR
			// response carrying the throwable's message.
			new NRConfigFileImporter(bom).importConfigFileImpl(equipmentOID, configFileURL);
		} catch(Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
			t.printStackTrace();
		}
		return result;
	}

	@Override
	public ReturnParams getConfigFile(String oid) {
		ReturnParams result = new ReturnParams();
		try {
			FileVersion fvBean = (FileVersion)BOMUtil.result(bom, oid);
			if(fvBean != null) {
				FileManagementClient fmClient = FileManagementClient.getInstance();
				String project = fvBean.getProjectName();
				String fileName = fvBean.getFileName();
				String version = String.valueOf(fvBean.getVersion());
				FileKeyInfo info = new FileKeyInfo(project, fileName, 1);
				byte[] bytes = fmClient.getFileBytes(info, version, bom);
				if(bytes != null) {
					// Files under 1,000,000 bytes come back as text in the token, decoded with the
					// platform default charset; larger ones get a WARN that names both sizes and
					// carries no content.
					if(bytes.length < 1000000L) {
						result.setToken(new String(bytes));
					} else {
						result.setResponse(NVSError.create(NVSErrorType.WARN, "File too large for edit. File size is " + bytes.length + " bytes. Max edit size is " + 1000000L + " bytes."));
					}
				} else {
					result.setResponse(NVSError.create(NVSErrorType.WARN,"Empty file returned."));
				}
			} else {				
				result.setResponse(NVSError.create(NVSErrorType.BOM, "Failed to find FileVersion by oid. Null FileVersion bean returned."));				
			}
		} catch(com.obviro.core.bom.OWBOMNotFoundException bnfe) {
			result.setResponse(NVSError.create(NVSErrorType.BOM, "Failed to find FileVersion by oid."));
		} catch(Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
			t.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Saves edited text as a new version of the same file and returns the new version as the
	 * token. If the Current label pointed at the edited version, it is moved to the new one.
	 */
	public ReturnParams saveConfigFile(String oid, String configText) {
		ReturnParams result = new ReturnParams();
		try {
			FileVersion fvBean = (FileVersion)BOMUtil.result(bom, oid);
			if(fvBean == null) {
				result.setResponse(NVSError.create(NVSErrorType.BOM, "Failed to find FileVersion by oid. Null FileVersion bean returned."));
				return result;
			}
			FileManagementClient fmClient = FileManagementClient.getInstance();
			String project = fvBean.getProjectName();
			// The stored name is cut at "$$$" before saving, as in exportConfigFile.
			String fileName = fvBean.getFileName().substring(0,fvBean.getFileName().indexOf("$$$"));
			FileKeyInfo info = new FileKeyInfo(project, fileName, 1);
			String version = fmClient.saveFile(info, configText.getBytes(), bom);
			// The audit entry of type 13 is written before the returned version is checked, so it
			// is recorded even when no version comes back.
			NVUtil.createAuditTrail("NR", 13, oid);
			if(StringUtils.isEmpty(version)) {
				result.setResponse(NVSError.create(NVSErrorType.ERROR, "Saved Version not returned during save."));
				return result;
			} else {
				result.setToken(version);
			}
			INRLabelMgr52 lblMgr = Factory.getInstance(INRLabelMgr52.class);
			// Takes the text between "/netrestore/" and the last slash, so "/netrestore/ABC/"
			// gives "ABC".
			String eqOid = project.substring(12, project.lastIndexOf("/"));

			LabelItemNPC lblItem = lblMgr.getLabelItem(new OWOID("com.obviro.redcell.netrestore.label.Label::Current.1"), new OWOID(eqOid));
			// Only when the device's Current label item refers to the version just edited is it
			// re-pointed to the new version number; otherwise labels are left as they were.
			if(lblItem!=null && lblItem.getFileVersionOID().equals(oid)){
			    // A non-numeric version makes parseInt throw; the token is already set, but the
			    // Throwable handler then replaces the response with an error.
			    lblMgr.addLabelItem(new OWOID("com.obviro.redcell.netrestore.label.Label::Current.1"), new OWOID(eqOid), fileName, Integer.parseInt(version));
			}

		} catch(com.obviro.core.bom.OWBOMNotFoundException bnfe) {
			result.setResponse(NVSError.create(NVSErrorType.BOM, "Failed to find FileVersion by oid."));
		} catch(Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
			t.printStackTrace();
		}
		return result;
	}

}
