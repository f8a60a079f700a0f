/*
 * Serves an entity type editor. A definition is loaded or created through the injected object
 * manager, kept per session in a static expiring cache, edited in place by the attribute methods,
 * and written back by saveEntityType. A caller must first load or create the type for a session
 * through getEntityType, getEntityTypeWithHierarchy or createEntityType. Only then can the
 * attribute, move, label and hierarchy methods find the cached object by session id and OID.
 * Failures mostly come back as an NVSError set on the returned params rather than as thrown
 * exceptions, and attribute beans are converted to and from inventory objects through
 * DSIWriteService.
 */
package com.obviro.nvs.inventory.entitytype;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.function.Functions;
import com.obviro.common.pattern.IValueEnum;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.inventory.dsi.handlers.AttributeTypeBeanObjectHandler;
import com.obviro.nvs.inventory.entitytype.functions.AttributeHierarchyFunction;
import com.obviro.nvs.inventory.entitytype.functions.EntityTypeFunctions;
import com.obviro.nvsi.inventory.entitytype.AttributeHierarchyNode;
import com.obviro.nvsi.inventory.entitytype.EntityTypeParams;
import com.obviro.nvsi.inventory.entitytype.IEntityTypeService;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.inventory.base.AttribNode;
import com.obviro.redcell.inventory.base.AttributeTypeObject;
import com.obviro.redcell.inventory.base.EntityTypeObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.redcell.rci.inventory.base.IInvEntityType57;
import com.obviro.redcell.rci.inventory.base.IInvTrustedSource;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.IBeanEntity;
import com.obviro.transport.definitions.EntityType;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EntityTypeServiceImpl<T extends IBeanEntity> implements IEntityTypeService<T>, IInvTrustedSource {
	
	final static Logger LOG = Logger.getLogger(EntityTypeServiceImpl.class);
	/**
	 * Bean attribute key under which an attribute definition's name is read and written.
	 */
	final static String ATTR_NAME = "RCDSI-AttributeDefinition_AttrName";
	/**
	 * Placeholder name given to an attribute made by createAttribute. configureUniqueAttrName
	 * treats it like an empty name, so the attribute counts as new until updateAttribute gives it
	 * a real name.
	 */
	final static String NEW_ATTRIBUTE_NAME = "NEW TEMPORARY ATTRIBUTE NAME";
	/**
	 * Shared by all instances: session id maps to an inner map of OID to cached object. An entry
	 * expires 30 minutes after its last access, so an idle session loses its edits and later
	 * lookups report a missing cached object.
	 */
	final static Map<String, Map<String, EntityTypeObject>> objectCache = ExpiringMap.builder().expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(30, TimeUnit.MINUTES).build();

	@Inject IOWBOMClient bom;
	/**
	 * Used to create, fetch and save the inventory entity type objects that the cache holds.
	 */
	@Inject IDSObjectMgr57 dsObjectMgr;
	@Inject RemoteContext context;	
	

	/**
	 * Keeps one object per OID per session; a prior entry for the same OID is removed and
	 * replaced, so a reload discards unsaved edits held on the old object.
	 */
	public static void cacheEntityObject(String sessionId, EntityTypeObject obj) {
		if (!objectCache.containsKey(sessionId)) {
			objectCache.put(sessionId, new HashMap<String, EntityTypeObject>());
		}
		if (objectCache.get(sessionId).containsKey(obj.getOID())) {
			clearEntityObject(sessionId, obj.getOID());
		}
		objectCache.get(sessionId).put(obj.getOID(),obj);
	}	
	
	/**
	 * Does nothing when the session has no map yet, so callers may clear before anything was
	 * cached.
	 */
	private static void clearEntityObject(String sessionId, String oid) {
		Map<String, EntityTypeObject> objectMap = objectCache.get(sessionId);
		if (objectMap != null) objectMap.remove(oid);
	}	
	
	/***
	 * Configures a new Attribute to have a unique name built from the entity type name
	 * and the attribute label.
	 * 
	 * @param entityType
	 * @param attrModel
	 * @return true if was a new attribute
	 */
	private boolean configureUniqueAttrName(String entityType, T attrModel) {
		// does the model have an attrname? if so, then it's not a new attr:
		String attrName = ((BeanObject)attrModel).getTypedValue(ATTR_NAME);
		// A real, non-placeholder name means the attribute already exists and must keep its name.
		if (!StringUtils.isEmpty(attrName) && !attrName.equals(NEW_ATTRIBUTE_NAME)) {
			return false; //not a new attribute if attrname is assigned...
		}
		// Builds the name as the entity type name, an underscore, then the cleaned label. For
		// example, type "Server" with label " Disk (GB)/Size " is stripped, spaces become dashes,
		// and the listed punctuation is dropped, giving "Server_Disk-GBSize".
		String baseName = entityType+"_";
		String label = ((BeanObject)attrModel).getTypedValue("RCDSI-AttributeDefinition_Label");
		label = StringUtils.strip(label);
		label = label.replace(' ', '-');
		// Underscores in the label become dashes so that the only underscore left is the one after
		// the type name.
		label= label.replace('_', '-');
		label = StringUtils.replaceChars(label,")($:&%#/@*!", "");
		attrName = baseName+label;
		((BeanObject)attrModel).getAttribute(ATTR_NAME).setValue(attrName);
		return true;		
	}	
	
	/**
	 * Adds a blank definition of the given data type to the cached entity type. The definition is
	 * registered under the placeholder name, and a bean for it is returned for the editor to fill
	 * in.
	 */
	public SimpleModelParams<T> createAttribute(String sessionId, String entityTypeOid, DataType newAttrDataType) {
		SimpleModelParams<T> params = new SimpleModelParams<T>();
		try {
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				IInvAttributeType57 attrObj = entityObj.createAttributeDefinition(newAttrDataType.value());
				// updateAttribute later finds this definition by the placeholder name and swaps in
				// the real name.
				attrObj.setAttrName(NEW_ATTRIBUTE_NAME);
				entityObj.updateAttributeDefinition(attrObj);
				
				DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
				// Unlike the bean rebuilds in getAttributeFromCache and updateAttribute, this call
				// passes an AttributeTypeBeanObjectHandler.
				T bObj = (T) dsiService.createFromObject(attrObj, new AttributeTypeBeanObjectHandler(), "RCDSI-AttributeDefinition", null);
				params.getModel().add(bObj);
				
			} else {
				params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to retrieve cached Entity Type Object."));
			}
					
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to create Attribute", e));
		}

		return params;
	}
	
	
	/**
	 * Reorders on the cached object only; the new order reaches the store when saveEntityType
	 * saves that same object.
	 */
	public SimpleModelParams<T> moveAttributeUp(String sessionId, String entityTypeOid, String attribName) {
		SimpleModelParams<T> params = new SimpleModelParams<T>();
		try {
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				entityObj.moveAttributeUp(attribName);
			} else {
				params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to retrieve cached Entity Type Object."));
			}
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to move attribute", e));
		}
		
		return params;
	}

	public SimpleModelParams<T> moveAttributeDown(String sessionId, String entityTypeOid, String attribName) {
		SimpleModelParams<T> params = new SimpleModelParams<T>();
		try {
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				entityObj.moveAttributeDown(attribName);
			} else {
				params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to retrieve cached Entity Type Object."));
			}
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to move attribute", e));
		}
		
		return params;
	}

	
	/**
	 * Creates an unsaved entity type and caches it so that attribute edits and saveEntityType can
	 * find it by its OID.
	 */
	public SimpleModelParams<EntityType<T>> createEntityType(String sessionId) {
		SimpleModelParams<EntityType<T>> params = new SimpleModelParams<EntityType<T>>();
		try {
			EntityTypeObject invObj = (EntityTypeObject) dsObjectMgr.createInvObject("RCDSI-EntityTypeDefinition");
			// Gives the new type a provisional name of "RC" followed by the current millisecond
			// count, for example "RC1000" at 1000 ms.
			invObj.setDefinitionName("RC"+System.currentTimeMillis());
			cacheEntityObject(sessionId, invObj);
			EntityType<T> eType = EntityTypeFunctions.fromInvObject(new EntityType<T>(), invObj);
			params.getModel().add(eType);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to create EntityType", e));
		}
		return params;
	}
	

	public ReturnParams deleteEntityType(String entityTypeOid) {
		return deleteEntityTypes(Lists.newArrayList(entityTypeOid));
	}
	
	public ReturnParams deleteEntityTypes(List<String> entityTypeOids) {
		return null;
	}
	
	/**
	 * Returns the named definition from the cached type as a bean, without going back to the
	 * object manager.
	 */
	public SimpleModelParams<T> getAttributeFromCache(String sessionId, String entityTypeOid, String attributeName) {
		SimpleModelParams<T> params = new SimpleModelParams<T>();
		try {
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				IInvAttributeType57 attrInvObj = entityObj.getAttributeDefinition(attributeName);
				DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
				T attrBeanObj = (T) dsiService.createFromObject(attrInvObj, null, "RCDSI-AttributeDefinition", null);
				params.getModel().add(attrBeanObj);
			} else {
				params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to retrieve cached Entity Type Object."));
			}
					
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to create Attribute", e));
			e.printStackTrace();
		}

		return params;
	}

	
	/***
	 * Returns a List of hierarchy nodes for the specified EntityTypeObject
	 * 
	 * @param invObj
	 * @return List of AttributeHierarchyNodes for the underlying attribute hierarchy on an Entity Type object 
	 * @throws Exception - rethrows any exceptions that may occur when retrieving the hierarchy
	 */
	static public List<AttributeHierarchyNode> getAttributeTreeNodes(EntityTypeObject invObj) throws Exception {
		// An entity type with no hierarchy yields an empty list, not null.
		List<AttributeHierarchyNode> hierarchyNodes = Lists.newArrayList();
		try {
			AttribNode attributeHierarchy = invObj.getAttributeHierarchy();
			if (attributeHierarchy != null) {
				// The name-to-label map lets each hierarchy node be built with its attribute's
				// label as well as its name.
				Map<String, String> attrNamesToLbl = getAttrNamesAndLbls(invObj.getAttributeDefinitions());
				hierarchyNodes.addAll(Functions.foreach(attributeHierarchy.getNodeList(), new AttributeHierarchyFunction.toHirarchy(attrNamesToLbl)));
			}
		} catch (Exception e) {
			// Prints the stack trace, then rethrows so that each caller can turn the failure into
			// its own response.
			e.printStackTrace();
			throw e;
		}
		return hierarchyNodes;
	}
	
	/***
	 * Generates a map: attr name to label
	 * 
	 * @param attributes
	 */
	static public Map<String, String> getAttrNamesAndLbls(Collection<IInvAttributeType57> attributes) {
		// When two definitions share a name, the later label replaces the earlier one.
		Map<String, String> map = new HashMap<String, String>();
		for (IInvAttributeType57 attr : attributes) {
			map.put(attr.getAttrName(), attr.getLabel());
		}
		return map;
	}	

	
	/**
	 * Returns null when the type is not cached, the attribute is not found, or any exception
	 * occurs. Otherwise the definition's numeric data type code is resolved to the matching
	 * DataType constant.
	 */
	public DataType getDataTypeForAttribute(String sessionId, String entityTypeOid, String attributeName) {
		DataType type = null;
		try {
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				IInvAttributeType57 attrInvObj = entityObj.getAttributeDefinition(attributeName);
				if (attrInvObj != null) {
					type = IValueEnum.Resolver.resolve(DataType.class, attrInvObj.getDataType());
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
	
	/**
	 * Gets a fresh rci Entity Type Object (un-cached) @see #getEntityObjectFromCache
	 * @param entityTypeOid
	 */
	private EntityTypeObject getEntityObject(String entityTypeOid) throws InvException {
		// Always goes to the object manager, bypassing and not updating the session cache.
		return (EntityTypeObject) dsObjectMgr.getInvObject("RCDSI-EntityTypeDefinition", entityTypeOid);
	}
	
	/**
	 * Retrieves an entity object from the cache
	 * @param sessionId
	 * @param oid
	 */
	private EntityTypeObject getEntityObjectFromCache(String sessionId, String oid) {
		if (objectCache.containsKey(sessionId)) {
			Map<String, EntityTypeObject> objectMap = objectCache.get(sessionId);
			if (objectMap.containsKey(oid)) {
				EntityTypeObject obj =  objectMap.get(oid);
				if (obj != null) {
					return obj;
				} else {
					LOG.error("Unable to get entity object from cache: null object found in map");
				}
			} else {
				LOG.error("Unable to get entity object from cache: unknown oid: "+oid);
			}
			
		} else {
			LOG.error("Unable to get entity object from cache: unknown session: "+sessionId);
		}
		return null;
	}
	
	/*
	 * Fetches an Entity Type with the specified oid
	 */
	public SimpleModelParams<EntityType<T>> getEntityType(String sessionId, String entityTypeOid) {
		SimpleModelParams<EntityType<T>> params = new SimpleModelParams<EntityType<T>>();
		
		if (StringUtils.isEmpty(entityTypeOid)) {
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to fetch Entity Type with empty entity type oid."));
			return params;
		}
		
		// Clearing first ensures that a failed or null fetch leaves no stale object cached for
		// this OID.
		clearEntityObject(sessionId, entityTypeOid);
		try {
			EntityTypeObject invObj = getEntityObject(entityTypeOid);

			if (invObj!=null) {
				cacheEntityObject(sessionId, invObj);
				EntityType<T> entityType = EntityTypeFunctions.fromInvObject(new EntityType<T>(), invObj);
				params.getModel().add(entityType);	
			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to fetch Entity Type for oid: "+entityTypeOid));
			}
				
		} catch (InvException e) {
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Exception: "+e.getMessage()));
			LOG.error(e,e);
		}

		return params;
	}
	

	/**
	 * Maps each non-reference attribute name to a two-element list: its display label, then that
	 * label with every non-word character replaced by an underscore.
	 */
	public Map<String, List<String>> getEntityTypeAttributeLabelMap(String sessionId, String entityTypeOid) {
		
		Map<String, List<String>> retVal = new HashMap<String, List<String>>();
		try {
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				Collection<IInvAttributeType57> attributeDefinitions = entityObj.getAttributeDefinitions();
				if (CollectionUtils.isNotEmpty(attributeDefinitions)) {
					// find reference labels...
					Map<String, String> refMap = new HashMap<String, String>();
					for (IInvAttributeType57 attr : attributeDefinitions) {
						// Definitions with data type code 6 are collected as reference attributes,
						// keyed by name, so that their labels can prefix the labels of the
						// attributes that follow them.
						if (attr.getDataType() == 6) {
							refMap.put(attr.getAttrName(), attr.getLabel());
						}
					}
					
					// [label | name ]
					for (IInvAttributeType57 attr : attributeDefinitions) {
						// skip the reference attributes themselves...
						if (attr.getDataType() == 6) continue;
						
						String attrName = attr.getAttrName();
						String label = attr.getLabel();
						// A name such as "owner$$name" takes its prefix from the part before "$$".
						// If "owner" has the label "Owner Ref" and "name" has the label "Name",
						// the entry becomes ["Owner Ref_Name", "Owner_Ref_Name"]. A "$$" at
						// position 0 is ignored.
						int index = attrName.indexOf("$$");
						if (index>0) {
							String refLabel = refMap.get(attrName.substring(0,index));
							if (refLabel!=null) {
								label = refLabel+'_'+label;
							}
						}
						retVal.put(attrName, Lists.newArrayList(label, label.replaceAll("\\W", "_")));
					}
				}
			}					
		} catch (Exception e) {
			// Any failure is only printed, and the entries collected so far are returned, possibly
			// none.
			e.printStackTrace();
		}
		return retVal;
	}

	public List<EntityType<T>> getEntityTypes() {
		return null;
	}
	
	@Override
	public EntityTypeParams<EntityType<T>, List<AttributeHierarchyNode>> getEntityTypeWithHierarchy(String sessionId, String entityTypeOid) {
		EntityTypeParams<EntityType<T>, List<AttributeHierarchyNode>> params = new EntityTypeParams<EntityType<T>, List<AttributeHierarchyNode>>();
		
		try {
			EntityTypeObject invObj = getEntityObject(entityTypeOid);
			if (invObj!=null) {
				cacheEntityObject(sessionId, invObj);

				EntityType<T> entityType = EntityTypeFunctions.fromInvObject(new EntityType<T>(), invObj);
				params.setModel(entityType);	
				
				List<AttributeHierarchyNode> attributeTreeNodes = getAttributeTreeNodes(invObj);
				params.setHierarchy(attributeTreeNodes);

			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve entity type object for oid: "+entityTypeOid));
			}

		} catch (Exception e) {
			e.printStackTrace();
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to get entity type for oid: "+entityTypeOid, e));
		}
		
		return params;
	}

	/**
	 * Caches an object the caller already holds instead of fetching one. The cast requires obj to
	 * be an EntityTypeObject.
	 */
	public EntityTypeParams<EntityType<T>, List<AttributeHierarchyNode>> getEntityTypeWithHierarchy(String sessionId, IInvEntityType57 obj) {
		EntityTypeParams<EntityType<T>, List<AttributeHierarchyNode>> params = new EntityTypeParams<EntityType<T>, List<AttributeHierarchyNode>>();
		
		try {
			EntityTypeObject invObj = (EntityTypeObject) obj;
			cacheEntityObject(sessionId, invObj);
			EntityType<T> entityType = EntityTypeFunctions.fromInvObject(new EntityType<T>(), invObj);
			params.setModel(entityType);	
			List<AttributeHierarchyNode> attributeTreeNodes = getAttributeTreeNodes(invObj);
			params.setHierarchy(attributeTreeNodes);

		} catch (Exception e) {
			// Failures are printed only, with no response set, so the caller sees only whatever
			// model or hierarchy was set before the error.
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * Rebuilds the hierarchy from the cached object, so it reflects unsaved attribute edits.
	 */
	public SimpleModelParams<AttributeHierarchyNode> getRefreshedAttributeHierarchyForCachedType(String sessionId, String entityTypeOid) {
		SimpleModelParams<AttributeHierarchyNode> params = new SimpleModelParams<AttributeHierarchyNode>();
		
		try {
			EntityTypeObject invObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (invObj!=null) {
				List<AttributeHierarchyNode> attributeTreeNodes = getAttributeTreeNodes(invObj);
				params.getModel().addAll(attributeTreeNodes);

			} else {
				params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to retrieve entity type object for oid: "+entityTypeOid));
			}

		} catch (Exception e) {
			e.printStackTrace();
			params.setResponse(NVSError.create(NVSErrorType.GET_FAILED, "Unable to get entity type for oid: "+entityTypeOid, e));
		}
		
		return params;
	}

	public ReturnParams removeAttribute(String sessionId, String entityTypeOid, T attributeObj) {

		ReturnParams params = new ReturnParams();
		try {
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				// The bean's name attribute selects which definition is deleted from the cached
				// type.
				String attrName = attributeObj.getValue(ATTR_NAME);
				entityObj.deleteAttributeDefinition(attrName);
			} else {
				params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to retrieve cached Entity Type Object."));
			}
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to create Attribute", e));
		}

		return params;
	}
	

	@Override
	public ModificationParams saveEntityType(String sessionId, EntityType<T> entityType) {
		ModificationParams params = new ModificationParams();

		if (entityType==null) {
			params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Unable to save Entity Type with empty entity type passed to service."));
			return params;
		}
		
		try {
			EntityTypeObject invObj = getEntityObjectFromCache(sessionId, entityType.getOid());

			if (invObj == null) {
				if (entityType.isNew()) {
					params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Unable to create new Entity Type. Create Object service returned null object to update."));
					return params;			
				} else {
					params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Unable to fetch Entity Type to update on save for oid: "+entityType.getOid()));									
					return params;
				}
			}
			
			EntityTypeFunctions.toInvObject(invObj, entityType);
			// Problems reported in the returned validation result do not throw; only an
			// error-severity result marks the save as failed.
			IOWBCDTValidationError saveResults = dsObjectMgr.saveInvObject(invObj);
			if (saveResults.isErrorSeverity()) {
				String errorMsg = saveResults.getExtendedMessageText();
				LOG.error("Unable to save Entity Type: "+errorMsg);
				params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Save Failed: "+saveResults.getExtendedMessageText()));
			} else {
				// A new type reads back the OID the save left on the cached object. An existing
				// type whose version changed gets an audit trail entry instead.
				if (entityType.isNew()) {
					entityType.setOid(invObj.getOID());
				} else {
					if (invObj.isVersionChanged()) {
						NVUtil.createAuditTrail("RC", 63, invObj.getOID());
					}
				}
			}
		} catch (InvException e) {
			params.setResponse(NVSError.create(NVSErrorType.SAVE_FAILED, "Exception: "+e.getMessage()));
			LOG.error(e,e);
		}

		return params;
		
	}

	
	
	/**
	 * Applies the bean's values to the matching definition in the cached type and returns a bean
	 * rebuilt from the updated definition.
	 */
	public SimpleModelParams<T> updateAttribute(String sessionId, String entityTypeOid, T attributeObj) {
		SimpleModelParams<T> params = new SimpleModelParams<T>();		
		try {
			
			EntityTypeObject entityObj = getEntityObjectFromCache(sessionId, entityTypeOid);
			if (entityObj != null) {
				
				// if this Attributeobject has no attr name then it's a new attribute and we need to configure it
				boolean wasNewAttribute = configureUniqueAttrName(entityObj.getDefinitionName(), attributeObj);		
				String attributeName = attributeObj.getValue(ATTR_NAME);
				IInvAttributeType57 attrInvObj;
				if (wasNewAttribute) {
					// A new attribute is still stored under the placeholder name. Its object is
					// fetched before the placeholder entry is deleted, so the reference survives
					// and the definition can be registered again under its new name below.
					attrInvObj = entityObj.getAttributeDefinition(NEW_ATTRIBUTE_NAME);
					entityObj.deleteAttributeDefinition(NEW_ATTRIBUTE_NAME);
				} else {
					attrInvObj = entityObj.getAttributeDefinition(attributeName);
				}
				
				DSIWriteService dsiService = Factory.getInstance(DSIWriteService.class);
				// Copies the bean's values, including the name just configured, onto the inventory
				// definition for the attributes that AttributeTypeObject lists.
				dsiService.updateInvObject((BeanObject) attributeObj, attrInvObj, AttributeTypeObject.getAttributeList());
				// The definition is flagged as modified before being written back into the entity
				// type.
				attrInvObj.setIsModified();
				entityObj.updateAttributeDefinition(attrInvObj);
				
				// create from the rci object to reflect any defaults set within the rci object itself
				T attrBeanObj = (T) dsiService.createFromObject(attrInvObj, null, "RCDSI-AttributeDefinition", null);
				params.getModel().add(attrBeanObj);
								
			} else {
				params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to retrieve cached Entity Type Object."));
			}

		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.CREATE_FAILED, "Unable to create Attribute", e));
			e.printStackTrace();
		}

		return params;
	}

	public ValidationParams validateEntityTypeName(String entityTypeName) {
		return null;
	}


	
}
