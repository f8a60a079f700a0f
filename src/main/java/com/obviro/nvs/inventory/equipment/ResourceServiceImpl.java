/*
 * Serves equipment edit requests: device attributes, authentications, management interfaces and
 * administrative state. A selection given as an equipment group or a container is first expanded
 * into device OIDs by the group or container service. Per-device methods load the OID as
 * EquipmentManager and unwrap a reference object to the equipment it points to. They then change
 * the object and save it once through the injected inventory object manager. Those methods catch
 * exceptions and report them in the returned response, except findManagementInterfaces, which
 * returns null.
 */
package com.obviro.nvs.inventory.equipment;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.exception.Exceptions;
import com.obviro.common.function.Functions;
import com.obviro.common.utility.OWOID;
import com.obviro.core.buscomp.interfaces.IOWBCDTObjectValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.inventory.functions.InvObjectToBeanEntityFunction;
import com.obviro.nvsi.inventory.auth.ProtocolType;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.equipment.IResourceService;
import com.obviro.nvsi.inventory.equipmentgroup.IEquipmentGroupService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.container.Container;
import com.obviro.redcell.container.ContainerMember;
import com.obviro.redcell.container.IContainerMemberService;
import com.obviro.redcell.container.IContainerService;
import com.obviro.redcell.interfaces.dsi.util.DSIEntityIdUtil;
import com.obviro.redcell.inventory.equipment.EquipmentObject;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.equipment.IEquipment56;
import com.obviro.redcell.rci.inventory.equipment.IEquipmentMgr57;
import com.obviro.redcell.rci.inventory.equipment.IManagementInterface56;
import com.obviro.redcell.rci.inventory.equipment.IRBRM56;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class ResourceServiceImpl implements IResourceService {
	
	static Logger LOG = Logger.getLogger(ResourceServiceImpl.class);
	
	/**
	 * Bound once in the constructor; used for bean-level reads and single-entity saves.
	 */
	IDSIService dsiService;

	/**
	 * Not set by the constructor; every method that loads or saves inventory objects needs it
	 * injected before the first call.
	 */
	@Inject
	IDSIManager dsObjMgr;

	public ResourceServiceImpl() {
		// A failure to get the binding is printed and rethrown unchecked, so the service cannot be
		// constructed without it.
		try {
			dsiService = FactoryBindingUtil.createBindingOrGet(IDSIService.class);
		} catch (Throwable t) {
			t.printStackTrace();
			throw Exceptions.uncheck(t);
		}
	}

	@Override
	public ReturnParams getResourceForEdit(String entityType, List<String> entityids) {
		String entityId = null;
		
		if (entityType != null && entityType.equals("RC_EquipmentGroup")) {
			List<String> resolvedEntityIds = resolveGroups(entityids);
			if (resolvedEntityIds != null && resolvedEntityIds.size() > 0) {
				entityId = resolvedEntityIds.get(0);
			}
		} else if (entityType != null && entityType.equals("Container")) {
			List<String> ids = resolveContainerEntities(entityids.get(0), "EquipmentManager");
			if (CollectionUtils.isNotEmpty(ids)) {
				entityId = ids.get(0);
			}
		} else {
			entityId = entityids.get(0);
		}

		// An empty group or container, or a container lookup failure, ends here with SAVE_FAILED
		// and an empty result list.
		if (entityId == null) {
			ReturnParams results = new ReturnParams();
			results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "No devices available in selection to update."));
			List<BeanEntity> emptyModel = Lists.newArrayList();
			results.setResults(emptyModel);
			return results;
		}
		
		// An empty result list skips the filtering and is returned as is.
		ReturnParams results = dsiService.getBeanObjForEdit("EquipmentManager", entityId);
		if (results.getResults().size() > 0) {
			BeanEntity resource = results.getResults().get(0);

			// Common attributes are always editable. Device-specific ones are added only for a
			// non-null, non-group type with exactly one id. For example, "Container" with one id
			// gets them, while "RC_EquipmentGroup" with one id does not.
			List<String> editableAttrs = Lists.newArrayList(EDITABLE_COMMON_ATTRIBUTES);
			if (entityType != null) {
				if (!entityType.equals("RC_EquipmentGroup") && entityids.size() == 1) {
					editableAttrs.addAll(Lists.newArrayList(EDITABLE_ATTRIBUTES));
				}
				
				// Any attribute whose name contains "_Custom" is also editable, but only when
				// entityType is non-null.
				for (String attr : resource.getAttributeNames()) {
					if (attr.indexOf("_Custom") > -1) {
						editableAttrs.add(attr);
					}
				}
				
			}

			// Listed names the resource lacks are skipped, so the bean keeps only editable
			// attributes it really has.
			Map<String, BeanAttribute> attrs = Maps.newHashMap();
			Map<String, BeanAttribute> allattrs = resource.getAttributes();
			for (String key : editableAttrs) {
				if (allattrs.containsKey(key)) {
					attrs.put(key, allattrs.get(key));
				}
			}

			resource.setAttributes(attrs);
		}

		return results;
	}

	/**
	 * Returns the OIDs of the container's members of the given entity type, in the order the
	 * member service gives them.
	 */
	public static List<String> resolveContainerEntities(String containerOid, String entityType) {
		IContainerMemberService cms = Factory.getInstance(IContainerMemberService.class);
		try {
			Container c = Factory.getInstance(IContainerService.class).findById(DSIEntityIdUtil.getIntIdFromOid(containerOid));
			List<ContainerMember> members = cms.findAllForEntityType(c, entityType);
			List<String> results = Lists.newArrayList();
			for (ContainerMember m : members) {
				results.add(m.memberOID());
			}
			return results;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Concatenates each group's equipment OIDs in order; a device in two groups appears twice.
	 */
	private List<String> resolveGroups(List<String> groupOids) {
		IEquipmentGroupService gs = FactoryBindingUtil.createBindingOrGet(IEquipmentGroupService.class);
		List<String> resolved = Lists.newArrayList();
		for (String goid : groupOids) {
			resolved.addAll(gs.getEquipmentOidsForGroup(goid));
		}
		return resolved;
	}

	@Override
	public ReturnParams saveResourceEntity(String entityType, BeanEntity entity, List<String> entityIds) {
		List<String> resolvedEntityIds = null;
		if (entityType != null && entityType.equals("RC_EquipmentGroup")) {
			resolvedEntityIds = resolveGroups(entityIds);
		} else if (entityType != null && entityType.equals("Container")) {
			resolvedEntityIds = resolveContainerEntities(entityIds.get(0), "EquipmentManager");
		} else {
			resolvedEntityIds = entityIds;
		}

		// A one-group selection holding one device also takes this path.
		if (resolvedEntityIds != null && resolvedEntityIds.size() == 1) {
			return dsiService.saveBeanEntity(entity);
		} else {
			ReturnParams results = new ReturnParams();
			if (resolvedEntityIds != null && resolvedEntityIds.size() > 0) {
				String validationError = null;

				// Multi-device saves copy the common attributes plus each custom attribute with a
				// non-null value. Device-specific attributes and blank custom ones are left
				// untouched on every device.
				Set<String> attributes = Sets.newHashSet(EDITABLE_COMMON_ATTRIBUTES);
				for (BeanAttribute a : entity.getAttributes().values()) {
					if (a.getName().indexOf("_Custom") > -1 && a.getValue() != null) {
						attributes.add(a.getName());
					}
				}

				// Every device is attempted even after one fails, so earlier saves are not undone.
				for (String entityId : resolvedEntityIds) {
					String newError = saveBeanEntity(entity, entityId, attributes);
					if (newError != null && newError.length() > 0) {
						// Messages are joined with no separator: failures "A" and "B" give "AB".
						validationError = validationError == null ? newError : validationError + newError;
					}
				}

				if (validationError != null && validationError.length() > 0){
					results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, validationError));
				}
			} else {
				results.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "No devices in selection to update."));
			}
			return results;
		}
	}

	/**
	 * Returns the error text for one device, or null when the save succeeded or raised only
	 * non-error severities.
	 */
	private String saveBeanEntity(BeanEntity entity, String entityId, Set<String> attributes) {
		String validationMessage = null;
			try {
				IInvObject54 invObject = null;

				// A null or empty id creates a new object of the bean's entity type instead of
				// loading one.
				if (entityId != null && entityId.length() > 0) {
					invObject = dsObjMgr.getInvObject(entity.getEntityType(), entityId);
				} else {
					invObject = dsObjMgr.createInvObject(entity.getEntityType());
				}
				Map<String, BeanAttribute> beanAttrs = entity.getAttributes();
				for (String key : attributes) {
					// Names in the set that the bean lacks are skipped rather than cleared on the
					// object.
					if(!entity.hasAttribute(key)){
						continue;
					}
					invObject.storeProperty(key, beanAttrs.get(key).getTypedValue());
				}

				IOWBCDTValidationError vError = dsObjMgr.saveInvObject(invObject);
				if (vError != null && vError.isErrorSeverity()) {
					validationMessage = vError.getMessageText();
				}

			} catch (Exception e) {
				// The caller only keeps non-empty messages, so an exception without a message is
				// not reported.
				validationMessage = e.getMessage();
			}
		return validationMessage;
	}

	@Override
	public SimpleModelParams<BeanEntity> getResourceAuths(String entityId) {
		SimpleModelParams<BeanEntity> result = new SimpleModelParams<BeanEntity>();
		try {
			// A ClassCastException, when the loaded object is not equipment, is caught below and
			// reported as GET_FAILED.
			Object invObject = dsObjMgr.getInvObject("EquipmentManager", entityId);
			if(invObject instanceof IRBRM56){
				invObject = ((IRBRM56)invObject).getReferenceObject();
			}
			if (invObject != null) {
				IEquipment56 eqpObject = (IEquipment56) invObject;
				List<String> authOids = eqpObject.getAuthentications();
				// The equipment stores authentication OIDs; they are turned into RC-Authentication
				// beans for the model.
				ReturnParams dsiResults = dsiService.getEntitiesByID("RC-Authentication", null, authOids);
				if (dsiResults.isSuccess()) {
					result.setModel(dsiResults.getResults());
				} else {
					LOG.error("Unable to retrieve Equipment Authentication Beans: " + dsiResults.getResponse().getMessage());
					result.setResponse(dsiResults.getResponse());
				}
			} else {
				result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve Equipment Resource"));
			}
		} catch (Exception e) {
			LOG.error("Exception thrown fetching equipment object for oid: " + entityId);
			result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve Equipment Resource", e));

		}
		return result;
	}

	@Override
	public ReturnParams saveResourceAuths(String entityId, List<BeanEntity> authIds) {
		ReturnParams result = new ReturnParams();
		try {
			Object invObject = dsObjMgr.getInvObject("EquipmentManager", entityId);
			if(invObject instanceof IRBRM56){
				invObject = ((IRBRM56)invObject).getReferenceObject();
			}
			
			if (invObject != null) {
				IEquipment56 eqpObject = (IEquipment56) invObject;
				List<String> currentAuths = eqpObject.getAuthentications();
				// All current entries are removed before any new ones are added, so IDs present in
				// both lists end up kept once, not doubled or dropped.
				for (String auth : currentAuths) {
					eqpObject.removeAuthentication(auth);
				}

				for (BeanEntity bean : authIds) {
					eqpObject.addAuthentication(bean.getEntityID());
				}
				IOWBCDTValidationError valError = dsObjMgr.saveInvObject(eqpObject);
				// Only an error-severity result is reported; warnings still count as success.
				if (valError.isErrorSeverity()) {
					LOG.error("Unable to save Equipment: " + valError.getExtendedMessageText());
					result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, valError.getExtendedMessageText()));
				}
			} else {
				result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve Equipment Resource"));
			}
		} catch (Exception e) {
			LOG.error("Exception thrown fetching equipment object for oid: " + entityId);
			result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve Equipment Resource", e));

		}
		return result;
	}

	@Override
	public SimpleModelParams<BeanEntity> getResourceMgmtInterfaces(String entityId) {
		SimpleModelParams<BeanEntity> result = new SimpleModelParams<BeanEntity>();
		try {
			Object invObject = dsObjMgr.getInvObject("EquipmentManager", entityId);
			if(invObject instanceof IRBRM56){
				invObject = ((IRBRM56)invObject).getReferenceObject();
			}
			if (invObject != null) {
				IEquipment56 eqpObject = (IEquipment56) invObject;
				Collection<IManagementInterface56> mgmtInterfaces = eqpObject.getManagementInterfaces();
				
				// No interfaces leaves the model unset and the response untouched, not an error.
				if(CollectionUtils.isNotEmpty(mgmtInterfaces)){
					List<IManagementInterface56> list = Lists.newArrayList(mgmtInterfaces);
					List<BeanEntity> mgmtBeans = Functions.foreach(list, InvObjectToBeanEntityFunction.get("RC-EQPManagementInterface"));  
					result.setModel(mgmtBeans);
				}
			} else {
				result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve Equipment Resource"));

			}
		} catch (Exception e) {
			LOG.error("Exception thrown fetching equipment object for oid: " + entityId);
			result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve Equipment Resource", e));

		}
		return result;
	}

    @Override
    public ReturnParams saveResourceMgmtInterfaces(String entityId, List<BeanEntity> mgmtIntEntities, List<String> deletedInterfaceIDs) {
        ReturnParams result = new ReturnParams();
        try {
            Object invObject = dsObjMgr.getInvObject("EquipmentManager", entityId);
            if(invObject instanceof IRBRM56){
                invObject = ((IRBRM56)invObject).getReferenceObject();
            }
            
            if (invObject != null) {
                IEquipment56 eqpObject = (IEquipment56) invObject;
                
                if(CollectionUtils.isNotEmpty(mgmtIntEntities)){
                    for(BeanEntity mgmtInterface: mgmtIntEntities){
                        
                        IManagementInterface56 obj = eqpObject.getManagementInterface(mgmtInterface.getEntityID());
                        if(obj==null){
                            // A new interface needs its protocol type when created, so it is read
                            // from the bean before the other values are applied.
                            obj = eqpObject.createManagementInterface((String) mgmtInterface.getTypedValue("RC-EQPManagementInterface_ProtocolType"));
                        }
                     
                        applyBeanValues(mgmtInterface, obj);
                        eqpObject.updateManagementInterface(obj);
                    }
                }
                
                // Deletions run after the updates on the same in-memory object, so nothing is
                // saved if an earlier step throws.
                if(CollectionUtils.isNotEmpty(deletedInterfaceIDs)){
                    for(String id: deletedInterfaceIDs){
                        eqpObject.removeManagementInterface(id);
                    }
                }
                

                IOWBCDTValidationError valError = dsObjMgr.saveInvObject(eqpObject);
                if (valError.isErrorSeverity()) {
                    LOG.error("Unable to save Equipment: " + valError.getExtendedMessageText());
                    result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, valError.getExtendedMessageText()));
                }
            } else {
                result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve Equipment Resource"));
            }
			} catch (Exception e) {
            LOG.error("Exception thrown saving management interfaces for equipment object, oid: " + entityId);
            result.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to save management interfaces", e));

        }
        return result;
    }
    
	@Override
	public Set<ProtocolType> findManagementInterfaces(String entityId) {
		try {
			Object invObject = dsObjMgr.getInvObject("EquipmentManager", entityId);
			if(invObject instanceof IRBRM56){
				invObject = ((IRBRM56)invObject).getReferenceObject();
			}
			
			if(invObject == null){
				return null;
			}
			
			IEquipment56 eqpObject = (IEquipment56) invObject;
			
			Collection<IManagementInterface56> mgmtInterfaces = eqpObject.getManagementInterfaces();
			
			if(!CollectionUtils.isNotEmpty(mgmtInterfaces)){
				return null;
			}
			Set<ProtocolType> results = Sets.newHashSet();
			for(IManagementInterface56 mi : mgmtInterfaces){
				// An unresolvable protocol string is printed and skipped, so the set may hold
				// fewer types than there are interfaces.
				try{
					results.add(ProtocolType.resolve(mi.getProtocolType()));
				} catch(IllegalArgumentException e){
					e.printStackTrace();
				}
			}
			
			return results;
			
		} catch (Exception e) {
			LOG.error("Exception thrown fetching equipment MI types for oid: " + entityId);
		}
		return null;
	}

    /**
     * Each bean value is cast to the setter's type, so a value of another type throws and is
     * reported by the calling save method.
     */
    private void applyBeanValues(BeanEntity mgmtInterface, IManagementInterface56 obj) {
        obj.setIPAddress((String) mgmtInterface.getTypedValue("RC-EQPManagementInterface_IPAddress"));
        obj.setPort((Integer) mgmtInterface.getTypedValue("RC-EQPManagementInterface_Port"));
        obj.setRetries((Integer) mgmtInterface.getTypedValue("RC-EQPManagementInterface_Retries"));
        obj.setTimeout((Integer) mgmtInterface.getTypedValue("RC-EQPManagementInterface_Timeout"));
        obj.setTargetId((String) mgmtInterface.getTypedValue("RC-EQPManagementInterface_TargetID"));
        obj.setDisabled((Boolean) mgmtInterface.getTypedValue("RC-EQPManagementInterface_Disabled"));
        
    }

    /*
     * Changing the administrative state of resources in a batch.
     */
	@Override
	public ReturnParams saveResourceAdminState(List<String> entityIds, String adminState) {
	    // Errors are collected per entity id in this result; the overall response is set only when
	    // an exception stops the loop.
	    ReturnParams result = new ReturnParams();
        IEquipmentMgr57 eqpMgr = Factory.getInstance(IEquipmentMgr57.class);	    
        // The batch key joins the thread id and current time, so concurrent calls on different
        // threads get different keys.
        eqpMgr.startBatch(Thread.currentThread().getId() + "-" + System.currentTimeMillis());
        try { 
            
    		for (String entityId : entityIds) {
    	        Object invObject = dsObjMgr.getInvObject("EquipmentManager", entityId);
    			if(invObject instanceof IRBRM56){
    				invObject = ((IRBRM56)invObject).getReferenceObject();
    			}
    			// Objects that are not EquipmentObject keep their state but are still saved below.
    			if (invObject instanceof EquipmentObject) {
    				((EquipmentObject) invObject).setAdministrativeState(adminState);
    			}
    			
    			Object o = dsObjMgr.saveInvObject((IInvObject54)invObject, null);
                if(((IOWBCDTValidationError) o).isErrorSeverity()) { 
                    // When the manager can map the error to this entity, the object-level error
                    // replaces the general one, and its severity decides below whether it is
                    // recorded.
                    IOWBCDTObjectValidationError objValError = dsObjMgr.transformToObjectError((IOWBCDTValidationError)o, entityId);
                    if(objValError != null) {
                        o = objValError;
                    }
                    
                    LOG.error("Unable to save Equipment: " + ((IOWBCDTValidationError) o).getExtendedMessageText());
                    
                    if(((IOWBCDTValidationError) o).isErrorSeverity()) {
                        result.addNVSError(entityId, NVSError.create(NVSErrorType.SAVE_FAILED, ((IOWBCDTValidationError) o).getRelevantMessageText()));
                    }
                } else {
                    // Only successful saves get an audit record.
                    RCJobUtil.logAudit(114, new OWOID(entityId), null, "RC");
                }
    		}
    		
		} catch (Exception e) {
		    // An exception stops the loop; devices already saved stay saved and later ones are not
		    // tried.
		    LOG.error("Exception when saving administrative state for resource: ", e);
		    result.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, e.getMessage(), e));
		    return result;
		} finally {
		    // The batch is closed on every exit, including the early return from the catch block.
		    eqpMgr.endBatch();
		}
		
	    return result;
	}

}
