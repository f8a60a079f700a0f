/*
 * Serves Adaptive CLI (active config) operations to remote clients. It reads run history and last
 * results through the injected IACLIService, and builds generic Perl script DTOs with
 * attribute-to-label maps from inventory definitions. It re-runs a stored history entry as an
 * asynchronous task and deletes history through a rule. It creates, loads, copies and saves
 * AC_Config objects through IDSObjectMgr57 and the ACLIFunctions converters, and checks script
 * syntax through the CheckScript rule. Most public methods catch failures and report them in the
 * returned params object rather than throwing.
 */
package com.obviro.nvs.adaptivecli;

import RedCell.RCJobUtil;

import com.obviro.activeconfig.interfaces.IACLIService;
import com.obviro.activeconfig.interfaces.dto.ACLIHistoryDTO;
import com.obviro.activeconfig.interfaces.dto.ACLIResultDTO;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Functions;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.legacy.redcell.common.util.RedCellRuleEngineUtil;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.inventory.task.NVTaskRunnable;
import com.obviro.nvs.inventory.task.TaskCompleteNotificationRule;
import com.obviro.nvsi.adaptivecli.IAdaptiveCLIService;
import com.obviro.nvsi.adaptivecli.model.ACLIDTO;
import com.obviro.nvsi.adaptivecli.model.ACLITarget;
import com.obviro.nvsi.adaptivecli.model.ACLIType;
import com.obviro.nvsi.adaptivecli.model.AttrState;
import com.obviro.nvsi.adaptivecli.model.ScriptDTO;
import com.obviro.nvsi.adaptivecli.model.ScriptType;
import com.obviro.nvsi.inventory.entitytype.IEntityTypeService;
import com.obviro.nvsi.netrestore.INetRestoreDefs;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.activeconfig.aci.inventory.IActiveConfig60;
import com.obviro.redcell.activeconfig.inventory.ActiveConfigObject;
import com.obviro.redcell.activeconfig.inventory.CheckScriptEvent;
import com.obviro.redcell.inventory.base.DeleteHistoryEvent;
import com.obviro.redcell.rci.inventory.base.AttributeProperty;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil57;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.task.ITask57;
import com.obviro.redcell.rci.task.ITaskDefinition57;
import com.obviro.redcell.rci.task.ITaskMgr57;
import com.obviro.runtime.OWRuntime;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.type.StringAttribute;
import com.obviro.transport.definitions.EntityType;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class AdaptiveCLIServiceImpl implements IAdaptiveCLIService {

	static final Logger LOG = Logger.getLogger(AdaptiveCLIServiceImpl.class);
	
	/**
	 * Injected by the binder and shared by every call; the remote context is used to register
	 * completion notification only when it is non-null.
	 */
	@Inject RemoteContext context;
	@Inject IDSObjectMgr57 dsObjectMgr;
	@Inject IACLIService acls;
	@Inject ITaskMgr57 taskMgr;
    @Inject IOWBOMClient bom;

	public AdaptiveCLIServiceImpl() {
	}

	/**
	 * On failure the model stays empty and the response carries an ERROR built from the exception
	 * message.
	 */
	public SimpleModelParams<ACLIHistoryDTO> getHistory(String historyOid) {
		SimpleModelParams<ACLIHistoryDTO> retVal = new SimpleModelParams<ACLIHistoryDTO>();
		try {
			ACLIHistoryDTO policy = acls.getHistoryByOid(historyOid);
			retVal.getModel().add(policy);
		} catch (Exception e) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to return acli history data: " + e.getMessage()));
		}
		return retVal;
	}

	/**
	 * A null or empty result list is reported as NORESULTS with an empty message, so callers can
	 * tell "nothing found" apart from an ERROR caused by an exception.
	 */
	public SimpleModelParams<ACLIResultDTO> getLastResults(String acliOid) {
		SimpleModelParams<ACLIResultDTO> retVal = new SimpleModelParams<ACLIResultDTO>();
		try {
			List<ACLIResultDTO> results = acls.getLastResultByOid(acliOid);
			if (CollectionUtils.isNotEmpty(results)) {
				retVal.getModel().addAll(results);
			} else {
				retVal.setResponse(NVSError.create(NVSErrorType.NORESULTS, ""));
			}
		} catch (Exception e) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to return acli history data: " + e.getMessage()));
		}
		return retVal;
	}

	/**
	 * Builds an unsaved CONFIGURE DTO holding a single Perl script whose attribute states come
	 * from the entity definitions. If the attribute lookup fails, the error is only logged and the
	 * DTO is still returned.
	 */
	public ACLIDTO getGenericScript(String targetEntityType, String scriptEntityType) {
		
		// When no target matches, EQUIPMENT_MGR is used, but the raw targetEntityType string still
		// drives the attribute lookup below.
		ACLITarget target = ACLITarget.valueFor(targetEntityType);
		if (target == null) {
			target = ACLITarget.EQUIPMENT_MGR;
		}
		
		ScriptDTO script = new ScriptDTO();
		script.setType(ScriptType.PERL);
        
		ACLIDTO acliDTO = new ACLIDTO();
		acliDTO.setTargetType(target);
		acliDTO.setType(ACLIType.CONFIGURE);
		acliDTO.addScript(script);
		
		// associate script attributes
		associateGenericScriptAttrMap(acliDTO, script, targetEntityType, scriptEntityType);
		
		return acliDTO;
	}

	/**
	 * Updates the attribute states and the related attribute-to-label map of the script
	 */
	private void associateGenericScriptAttrMap(ACLIDTO acliDTO, 
											   ScriptDTO script, 
											   String entityType,
											   String scriptEntityType) {
		try {
			Map<String, AttrState> attrs = Maps.newHashMap();
			Map<String, String> attrToLabel = Maps.newHashMap();
			
			IInventoryUtil57 invUtil = InvDataUtilFactory57.createInventoryUtil();
			// Attributes named in the archive-exclude list are skipped along with hidden and
			// not-viewable ones.
			List<String> excludes = Lists.newArrayList(INetRestoreDefs.NR_ARCHIVE_EXCLUDES_ATTRS);
			IDSDefinitionMgr57 defMgr = Factory.getInstance(IDSDefinitionMgr57.class);
			if (entityType != null) {
				Collection<InvAttributeNPC> attrsList = defMgr.getInvAttributes(entityType);
				
				if (attrsList != null) {
					for (InvAttributeNPC attr : attrsList) {
						// Attributes of the OID data type are never offered as script attributes.
						if (attr.getDataType() == DataType.OWOID.value()) {
							continue;
						}
						boolean hidden = invUtil.isAttributePropertySet(attr, AttributeProperty.HIDDEN)
								|| invUtil.isAttributePropertySet(attr, AttributeProperty.NOT_VIEWABLE);
						if (hidden || excludes.contains(attr.getAttrName())) {
							continue;
						}
						// Each non-word character becomes an underscore, e.g. entityType "Router"
						// with attribute "Serial No." gives "_Router_Serial_No_".
						String name = ("_"+entityType+"_"+attr.getName()).replaceAll("\\W", "_");
						// The label is built before this check, so a null name yields a label
						// containing "null"; such attributes are dropped here.
						if (attr.getName() != null && !attr.getName().contains("null")) {
							attrs.put(name, AttrState.OPTIONAL);
							// attrs is keyed by the generated label, while attrToLabel is keyed by
							// the stored attribute name and points to that label.
							attrToLabel.put(attr.getAttrName(), name);
						}
					}
				}
			}
			if (scriptEntityType != null) {
				InvEntityTypeNPC etNPC = defMgr.getInvEntityType(scriptEntityType);
				// The label map is taken from the script entity type at the version of its
				// definition, and each visible entry also becomes a BeanObject in the schema
				// model.
				Map<String, InvAttributeNPC> attrMap = ActiveConfigObject.getLabelAttributeMap(scriptEntityType, etNPC.getVersion());
				EntityType<BeanObject> etObj = new EntityType<BeanObject>();
				etObj.setName(etNPC.getName());
				etObj.setDescription(etNPC.getName());
				acliDTO.setSchemaModel(etObj);
				if (attrMap != null) {
					for (String label : attrMap.keySet()) {
						InvAttributeNPC attr = attrMap.get(label);
						boolean hidden = invUtil.isAttributePropertySet(attr, AttributeProperty.HIDDEN)
								|| invUtil.isAttributePropertySet(attr, AttributeProperty.NOT_VIEWABLE);
						if (hidden) {
							continue;
						}
						// These puts run after the target-entity loop, so a schema label replaces
						// any generated label for the same attribute name.
						attrToLabel.put(attr.getAttrName(), label);
						attrs.put(label, AttrState.OPTIONAL);
						
						BeanObject bo = new BeanObject(null);
						bo.addAttribute(new StringAttribute("RCDSI-AttributeDefinition_AttrName", attr.getName(), attr.getAttrName()));
						bo.addAttribute(new StringAttribute("RCDSI-AttributeDefinition_Label", attr.getName(), attr.getName()));
						etObj.addAttribute(bo);
					}
				}
			}
			
		
			// Reached only when nothing above threw, so after a failure the DTO keeps no label map
			// from this call.
			acliDTO.setAttribToLabelMap(attrToLabel);
			script.setAttrStates(attrs);
			
		} catch (Throwable t) {
			LOG.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Executes a pre-existing run entry from the run history. The active
	 * config (acOID), device (eqOID) and schema data (schemaName, schemaVersion
	 * and tagMap) are retrieved from the historical record.
	 */
	public ReturnParams executeHistoricalRun(String historyOid) {
		ReturnParams retVal = new ReturnParams();
		try {
			
			IInvObject54 histObject = dsObjectMgr.getInvObject("AC_RunHistory", historyOid, null);
			String acOID = (String) histObject.readProperty("AC_RunHistory_ActiveConfigOID");
			String eqOID = (String) histObject.readProperty("AC_RunHistory_DeviceOID");
			String schemaName = (String) histObject.readProperty("AC_RunHistory_SchemaName");
			// The cast to int below unboxes schemaVersion, so a record with a schema name but no
			// version throws and is reported through the catch.
			Integer schemaVersion = (Integer) histObject.readProperty("AC_RunHistory_SchemaVersion");
			@SuppressWarnings("unchecked")
			Map<String, Object> tagMap = (Map<String, Object>) histObject.readProperty("AC_RunHistory_ScriptData");
			
			// Stays null when the record has no schema name, and the task is then created without
			// user data.
			IInvObject54 userData = null;
			if (schemaName != null && !schemaName.isEmpty()) {
				userData = dsObjectMgr.createInvObject(schemaName, (int)schemaVersion);
				if (userData != null && tagMap != null) {
					userData.storeProperties(tagMap);
				}
			}
			
			// create AC task
			IInvObject54 acObj = dsObjectMgr.getInvObject("AC_Config", acOID, null);
			// The task definition is not stored in the history record; it is reached through the
			// active config's TaskDefOID.
			String taskDefOID = (String) acObj.readProperty("AC_Config_TaskDefOID");
			ITaskDefinition57 taskDef = (ITaskDefinition57) dsObjectMgr.getInvObject("RC-TaskDef", taskDefOID, null);
			
			ITask57 task = taskMgr.createTask("acli-history", taskDef, eqOID, userData);
			
			// The root job id is returned as the token, because the task runs later and the token
			// is the caller's only handle to it.
			String jobID = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task", RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106L, taskDef.getName()), "com.obviro.nvs.inventory.task.TaskCompleteNotificationRule");
			retVal.setToken(jobID);
			
			if (context != null) {
	        	TaskCompleteNotificationRule.addSource(jobID, taskDef.getName(), context);	        					        	
	        }
	        
	        // Submitted to the shared bridge thread pool, so this method returns before the task
	        // finishes and task errors do not reach retVal.
	        NVBridgeManager.getThreadPool().submit(new NVTaskRunnable(context, jobID, Lists.<ITask57>newArrayList(task)));
			
		} catch (Exception e) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to execute acli history record: " + e.getMessage()));
			e.printStackTrace();
		}
		
		return retVal;
	}
	
	/**
	 * Deletion is delegated to the DeleteRunHistory rule with the OIDs as its commit list; success
	 * only means the rule call did not throw.
	 */
	public ReturnParams deleteHistoricalRuns(List<String> historyOIDs) {
		ReturnParams result = new ReturnParams();
		try {
			DeleteHistoryEvent event = new DeleteHistoryEvent();
			event.setCommitList(historyOIDs);
			RedCellRuleEngineUtil.callRule("com.obviro.redcell.activeconfig.inventory.DeleteRunHistory", event);
		} catch (Exception e) {
			  result.setResponse(NVSError.create(NVSErrorType.ERROR, "Unable to delete acli history record: " + e.getMessage()));
			  e.printStackTrace();
		}
		return result;
	}

	/**
	 * Create a new ACLI
	 */
	public SimpleModelParams<ACLIDTO> createAdaptiveCLI(String sessionId) {
		SimpleModelParams<ACLIDTO> result = new SimpleModelParams<ACLIDTO>();
		try {
			IActiveConfig60 acObj = (IActiveConfig60) dsObjectMgr.createInvObject("AC_Config");
			ACLIDTO dto = new ACLIFunctions.acliToDTO(sessionId).apply(acObj);
			result.getModel().add(dto);
		} catch (Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Create map of attribute names for the target type.
	 */
	@Override
	public Map<String, String> fetchTargetLabels(ACLIDTO from) {
		try {
			ActiveConfigObject obj = (ActiveConfigObject) dsObjectMgr.createInvObject("AC_Config");
			obj.storeProperty("AC_Config_TargetType", from.getTargetType().type());
			return obj.getAttributeNameMap();
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}


	public SimpleModelParams<ACLIDTO> getAdaptiveCLI(String sessionId, String acliOid) {
		SimpleModelParams<ACLIDTO> result = new SimpleModelParams<ACLIDTO>();
		try {
			IActiveConfig60 acObj = (IActiveConfig60) dsObjectMgr.getInvObject("AC_Config", acliOid, null);
			ACLIDTO dto = new ACLIFunctions.acliToDTO(sessionId).apply(acObj);
			result.getModel().add(dto);
		} catch (Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Each stored script of the config is converted with ACLIFunctions.scriptToDTO; a failure
	 * leaves the model empty and sets an ERROR.
	 */
	public SimpleModelParams<ScriptDTO> getScripts(String acliOid) {
		SimpleModelParams<ScriptDTO> result = new SimpleModelParams<ScriptDTO>();
		try {
			IActiveConfig60 acObj = (IActiveConfig60) dsObjectMgr.getInvObject("AC_Config", acliOid, null);
			result.getModel().addAll(Functions.foreach(acObj.getScripts(), ACLIFunctions.scriptToDTO));
		} catch (Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
			t.printStackTrace();
		}
		return result;
	}

	/**
	 * Save adaptivecli
	 */
	@Override
	public ModificationParams saveAdaptiveCLI(String sessionId, ACLIDTO model) {
		ModificationParams result = new ModificationParams();	
		try {
			if (model.hasAttributes()) {
				IEntityTypeService eTypeService = FactoryBindingUtil.createBindingOrGet(IEntityTypeService.class);
				
				EntityType schemaModel = model.getSchemaModel();
				if (schemaModel != null) {
					ModificationParams eTypeResponse = eTypeService.saveEntityType(sessionId, schemaModel);
					if (!eTypeResponse.isSuccess()) {
						result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, 
								"Unable to save attributes: " + eTypeResponse.getResponse().getMessage(),
								eTypeResponse.getResponse().getCause()));
						return result;
					}
					model.setSchemaOid(schemaModel.getOid());
				}
			}
			
			IActiveConfig60 acObj = ACLIFunctions.acliFromDTO.apply(model);
			IOWBCDTValidationError results = dsObjectMgr.saveInvObject((IInvObject54)acObj);	
			// A validation error of error severity sets SAVE_FAILED, but the entity id below is
			// still filled in.
			if (results.isErrorSeverity()) {
				result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Exception: " + results.getExtendedMessageText()));
			} else {
				if (! model.isNew()) {
					// The audit trail is written only for existing configs that saved without an
					// error-severity result.
					NVUtil.createAuditTrail("AC", 4, ((IInvObject54)acObj).getOID());
				}
			}
			// For a new config the task definition OID is read back from the stored object; for an
			// existing one the model's value is used.
			if (model.isNew() && acObj instanceof ActiveConfigObject) {
				IInvObject54 newAcObj = dsObjectMgr.getInvObject("AC_Config", ((ActiveConfigObject)acObj).getOID());
				result.setEntityId((String) newAcObj.readProperty("AC_Config_TaskDefOID"));
			} else {
				result.setEntityId(model.getTaskDefOid());
			}
			
		} catch (Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
			t.printStackTrace();
		}	
		return result;
	}
   
  	/** Check syntax of cli 
  	 */
    public ModificationParams validateScript(ACLIDTO acliModel, ScriptDTO scriptModel) {
        ModificationParams result = new ModificationParams();
        
		try {
    	    CheckScriptEvent _event = new CheckScriptEvent();
		    _event.setText(scriptModel.getScriptText());
	    	_event.setPreviewFlag(false);
	    	// script data maps labels to attribute names
		    _event.setScriptData(flipMap(acliModel.getAttribToLabelMap()));
		    // Types 1 and 4 switch the message number from 105 to 115 and add both delimiter
		    // descriptions to the properties.
		    int _type = scriptModel.getType().type();
	    	_event.setScriptType(_type);
	    	int _msgNum = 105;
	    	Map<String,Object> _props = new HashMap<String,Object>();
	    	// only these script types have the tag and opt delimiters
	    	if (_type == 1 || _type == 4) {
	    		_msgNum = 115;
	            _props.put("AC_Script_TagDelimiter", scriptModel.getReqAttrDel().descr());
	            _props.put("AC_Script_OptDelimiter", scriptModel.getOptAttrDel().descr());
		    	_event.setScriptProperties(_props);
            }
            
            // Pass the list of collection attributes of the schema to the script check
            EntityType<BeanObject> type = acliModel.getSchemaModel();
            // Collects the schema attributes whose Collection flag is set to true; attributes with
            // the flag missing or null are ignored.
            if (type != null && type.getAttributes() != null) {
                List<String> colAttrs = Lists.newArrayList();                
                
                for (String attr : type.getAttributes().keySet()) {                    
                    BeanObject bo = type.getAttribute(attr);
                    
                    if (bo.hasAttribute("RCDSI-AttributeDefinition_Collection")) {
                        Boolean collection = (Boolean) bo.getAttribute("RCDSI-AttributeDefinition_Collection").getValue();
                        
                        if (collection != null && collection) {
                            colAttrs.add(attr);
                        }
                    }
                }
                
                if (CollectionUtils.isNotEmpty(colAttrs)) {
                    _props.put("AC_Script_ArrayList", colAttrs);                    
                }
            }
            
	    	// Set again unconditionally so the collection list reaches the rule for every script
	    	// type, not only types 1 and 4.
	    	_event.setScriptProperties(_props);
		    RedCellRuleEngineUtil.callRule("com.obviro.redcell.activeconfig.inventory.CheckScript", _event);
		    // A null error means the rule found the script acceptable, and the response is left
		    // unset.
		    String _errmsg = _event.getError();	    	
		    if (_errmsg != null) {
		    	String error = OWMSGQuery.fetchMessageByNumberWithSubstitution(_msgNum, "ActiveConfig", _errmsg);		    	
		    	result.setResponse(NVSError.create(NVSErrorType.ERROR, error));
		    }
        } catch(Throwable t) {
            result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
            t.printStackTrace();
        }        
        return result;
    }
    
    // swaps keys and values
    private Map<String,String> flipMap(Map<String,String> attribToLabelMap) {
        Map<String,String> flipped = Maps.newHashMap();
        Iterator<Map.Entry<String, String>> iter = attribToLabelMap.entrySet().iterator();		    	
        while(iter.hasNext()) {
            Map.Entry<String, String> e = iter.next();
            flipped.put(e.getValue(), e.getKey());
        }        
        return flipped;
    }
        
	/**
	 * Copy active config and return.
	 */
	@Override
	public SimpleModelParams<ACLIDTO> copyAdaptiveCLI(String sessionId, String acliOid, boolean copySchema) {
		SimpleModelParams<ACLIDTO> result = new SimpleModelParams<ACLIDTO>();
		try {
			IActiveConfig60 acObj = (IActiveConfig60) dsObjectMgr.getInvObject("AC_Config", acliOid, null);
			acObj = ((ActiveConfigObject)acObj).copyActiveConfig(copySchema);
			ACLIDTO dto = new ACLIFunctions.acliToDTO(sessionId).apply(acObj);
			result.getModel().add(dto);
		} catch (Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception: " + t.getMessage()));
			t.printStackTrace();
		}
		return result;
	}


	@Override
	public boolean checkForPerlInstallation() {
		try {
			OWRuntime.exec("perl -v");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
