/*
 * Keeps inventory objects under edit between remote calls and converts them to and from transport
 * BeanObjects. createEntity, editEntityWithOptions and copyEntity load or create an inventory
 * object, build a BeanObject for it and store the object in a static expiring cache under the
 * bean's edit key; validation, save, contained-object, associate and ordinal calls then find the
 * object by that key. Incoming bean values are written into the object through updateInvObject,
 * and results come back either through syncAttributes or as a BeanObjectDelta built by
 * processChanges. processChanges revalidates and refreshes the cache entries of the parent and of
 * each changed contained object. Validation errors become NVSNestedError trees that follow
 * contained lists and their element objects, so a keyed call needs an earlier create, edit, copy
 * or contained call that cached the object, and an entry is gone after cancelEdit or idle expiry.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.binder.Key;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.common.function.Functions;
import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.core.buscomp.datatransport.OWBCDTObjectValidationError;
import com.obviro.core.buscomp.datatransport.OWBCDTReferenceOIDAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttributeValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTListValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTObjectValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.buscomp.properties.OWBCDTAttrProp;
import com.obviro.core.ejb.ruleengine.OWRuleEngineException;
import com.obviro.core.job.Jobs;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.inventory.dsi.internal.DSIStateHolder;
import com.obviro.nvs.inventory.dsi.internal.ObjectRepo;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.nvsi.transport.model.BeanObjectDelta;
import com.obviro.nvsi.transport.model.ContainmentInfo;
import com.obviro.nvsi.transport.model.EditKey;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.rci.inventory.base.ContainmentState;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.rci.inventory.base.IInvDomainObject;
import com.obviro.redcell.rci.inventory.base.IInvHasAssociates56;
import com.obviro.redcell.rci.inventory.base.IInvHasContainment56;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInvObject70;
import com.obviro.redcell.rci.inventory.base.IInvObjectDelta;
import com.obviro.redcell.rci.inventory.base.IInvTrustedSource;
import com.obviro.redcell.rci.inventory.base.IInvTxn;
import com.obviro.redcell.rci.inventory.base.IManagedContainmentState;
import com.obviro.redcell.rci.inventory.base.InvDataSummaryNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.inventory.equipment.IRBRM56;
import com.obviro.runtime.Development;
import com.obviro.transport.attributes.AttributeValidationError;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.beans.IEditKey;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.error.NVSNestedError;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.log4j.Logger;

public class DSIWriteService implements IDSIWriteService, IInvTrustedSource, BOFunctions {

	/**
	 * Shared by every instance: maps an edit key to a state holder with the inventory object and,
	 * once set by updateEditCache, its last validation error. With the ACCESSED policy each access
	 * restarts the timer, so an entry idle for 45 minutes (120 when development mode is enabled)
	 * drops out. After that getFromCache returns null, and methods that call get(...).invObj()
	 * directly need the entry to still be present.
	 */
	private static final Map<IEditKey, IDSIStateHolder> IN_EDIT_CACHE = ExpiringMap.builder()
	    .expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED).expiration(Development.isEnabled() ? 120 : 45, TimeUnit.MINUTES)
	    .build();

	private static final Logger LOG = Logger.getLogger(DSIWriteService.class);

	/**
	 * Passed to the handlers for create, edit and copy, and used by saveEntity to persist the
	 * object.
	 */
	@Inject
	IDSObjectMgr57 objMgr;

	/**
	 * Supplies the session and domain IDs of edit keys; createFromObjectInternal copes with null
	 * here, while editCopyInternal dereferences it directly and so needs it set.
	 */
	@Inject
	RemoteContext context;

	@Override
	public BeanObject createEntity(String entityType) throws NVServiceException {
		// Delegates with null create params, so the handler and getLayout receive null.
		return createEntity(entityType, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <P extends IBOCreateParams> BeanObject createEntity(String entityType, P initParams) throws NVServiceException {
		long begin = System.currentTimeMillis();
		try {
			// Resolves a handler bound under this entity type name, or the default handler when
			// none is bound.
			IBeanObjectHandler handler = getHandler(entityType);
			IInvObject54 invObject = handler.createEntity(objMgr, entityType, initParams);

			//Populate the Domain ID of the current user on the object *before* the object is 'saved'.
			try {
				// The domain ID goes onto the object before the bean is built, so syncAttributes
				// and the later save see it. A domain ID of zero or below leaves the object
				// unchanged, and any Throwable from the user service is swallowed so creation
				// still proceeds. A null object fails the instanceof test and skips this block.
				if (invObject instanceof AbstractBaseDomainObject) {
					final long domainId = Factory.getInstance(IUserService.class).getDomainIdForCurrentUser();
					if (domainId > 0) {
						((AbstractBaseDomainObject) invObject).setDomainId(Long.valueOf(domainId));
					}
				}
			} catch (Throwable t) {
				//NOP
			}

			// A handler that returns null yields CREATE_FAILED with an empty message.
			if (invObject == null) {
				throw new NVServiceException(NVSErrorType.CREATE_FAILED, "");
			}
			BeanObject retVal = createFromObject(invObject, handler, entityType, initParams);
			if (LOG.isDebugEnabled()) {
				LOG.debug("createEntity took - " + (System.currentTimeMillis() - begin));
			}
			return retVal;
		} catch (IllegalArgumentException e) {
			throw new NVServiceException(NVSErrorType.CREATE_FAILED, e.getMessage()); //TODO: organize exceptions
		} catch (InvException e) {
			throw new NVServiceException(NVSErrorType.CREATE_FAILED, e.getMessage()); //TODO: organize exceptions
		}
	}

	@Override
	public <P extends IBOCreateParams> BeanObject createFromObject(IInvObject54 invObject, IBeanObjectHandler handler,
	    String entityType, P initParams) {
		long begin = System.currentTimeMillis();
		// Passes no equipment reference targets, so syncAttributes adds no filter constraints to
		// reference attributes.
		BeanObject retVal = createFromObjectInternal(invObject, handler, entityType, initParams, null);
		if (LOG.isDebugEnabled()) {
			LOG.debug("CreateFromObject took - " + (System.currentTimeMillis() - begin));
		}
		return retVal;
	}

	@Override
	public <P extends IBOCreateParams> BeanObject createFromObjectInternal(IInvObject54 invObject, IBeanObjectHandler handler,
	    String entityType, P initParams, List<String> eqRefMgrTargets) {
		long begin = System.currentTimeMillis();
		// Callers may pass a null handler; it is then resolved from the entity type like in
		// createEntity.
		if (handler == null) {
			handler = getHandler(entityType);
		}
		// With a remote context the key combines session ID, domain ID and OID. Without one the
		// current time in milliseconds is used as the session part and domain 1, so two such beans
		// for the same OID get distinct keys only if created in different milliseconds.
		BeanObject bo = context != null ? new BeanObject(EditKey.create(context.getSessionId(),
		    Long.valueOf(context.getDomainId()), invObject.getOID())) : new BeanObject(EditKey.create(
		    Long.toString(System.currentTimeMillis()), Long.valueOf(1L), invObject.getOID()));
		bo.setEntityType(entityType);
		bo.setEntityID(invObject.getOID());

		bo.setEditAttributeNames(handler.getGeneralEditAttributes(invObject));
		bo.setLayout(handler.getLayout(invObject, initParams));

		// For InvUserDataObject the object's own attribute names replace the handler's list; such
		// an object must also implement IInvObject70 for the cast to succeed.
		List<String> editAttrs = invObject instanceof InvUserDataObject ? ((IInvObject70) invObject).getAttributeNames()
		    : handler.getGeneralEditAttributes(invObject);
		bo.setEditAttributeNames(editAttrs);
		// Both branches give the same names as editAttrs, so the attributes read are exactly the
		// editable ones.
		List<String> attrNames = invObject instanceof InvUserDataObject ? ((IInvObject70) invObject).getAttributeNames()
		    : bo.getEditAttributeNames();

		// Fills attribute values, domain ID and summary; the targets, when present, add
		// parent-based filters to equipment reference attributes.
		syncAttributes(invObject, bo, attrNames, eqRefMgrTargets);
		bo.setContainmentInfo(CONTAINMENT_INFO.apply(invObject));
		bo.setAssociatesInfo(ASSOCIATES_INFO.apply(invObject));

		// The entry is keyed by the bean's own edit key so later calls given bo.getEditKey() find
		// this object; an existing entry under the same key is replaced.
		IN_EDIT_CACHE.put(bo.getEditKey(), new DSIStateHolder(invObject));
		if (LOG.isDebugEnabled()) {
			LOG.debug("Putting into cache (cFOI) - " + invObject.getOID() + " with key - " + bo.getEditKey());
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("CreateFromObjectInternal took - " + (System.currentTimeMillis() - begin));
		}
		return bo;
	}

	@Override
	public BeanObject editEntity(String entityType, String oid) throws NVServiceException {
		long begin = System.currentTimeMillis();
		// Null options mean an editable view with containment and associates included, and the
		// object is cached.
		BeanObject retVal = editEntityWithOptions(entityType, oid, null);
		if (LOG.isDebugEnabled()) {
			LOG.debug("editEntity took - " + (System.currentTimeMillis() - begin));
		}
		return retVal;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <P extends IBOCreateParams> BeanObject editEntityWithOptions(String entityType, String oid, P options)
	    throws NVServiceException {
		long begin = System.currentTimeMillis();
		try {
			IBeanObjectHandler handler = getHandler(entityType);
			// A handler may return an IRBRM56 wrapper; it is replaced by its reference object,
			// which must be an IInvObject54 for the cast below.
			Object o = handler.editEntity(objMgr, entityType, oid);
			if (o instanceof IRBRM56) {
				o = ((IRBRM56) o).getReferenceObject();
			}
			BeanObject retVal = editCopyInternal(handler, (IInvObject54) o, entityType, options);
			if (LOG.isDebugEnabled()) {
				LOG.debug("editEntityWithOptions took - " + (System.currentTimeMillis() - begin));
			}
			return retVal;
		} catch (InvException e) {
			throw new NVServiceException(NVSErrorType.CREATE_FAILED, e.getMessage());
		}

	}

	/**
	 * Shared by edit and copy. Unlike createFromObjectInternal it sets the updateable flag and
	 * takes edit attributes only from the handler, with no InvUserDataObject case and no reference
	 * filters.
	 */
	protected <P extends IBOCreateParams> BeanObject editCopyInternal(IBeanObjectHandler handler, IInvObject54 invObject,
	    String entityType, P options) {
		BeanObject bo = new BeanObject(EditKey.create(context.getSessionId(), context.getDomainId(), invObject.getOID()));
		bo.setEntityType(entityType);
		bo.setEntityID(invObject.getOID());
		bo.setEditAttributeNames(handler.getGeneralEditAttributes(invObject));
		bo.setUpdateable(invObject.isUpdateable());
		bo.setLayout(handler.getLayout(invObject, options));

		// Update read only flag if we have the option
		if (options != null && options.isReadOnly()) {
			bo.setIsReadOnlyView(true);
		}

		// Values are read after the edit attribute names are set, so only those attributes are
		// synced when the descriptor cannot supply data.
		syncAttributes(invObject, bo, bo.getEditAttributeNames());

		// Don't grab contained objects if we should ignore containment
		if (options == null || !options.isIgnoreContainment()) {
			bo.setContainmentInfo(CONTAINMENT_INFO.apply(invObject));
			bo.setAssociatesInfo(ASSOCIATES_INFO.apply(invObject));
		}

		// Don't add to the edit cache if we're in read only mode
		if (options == null || !options.isReadOnly()) {
			IN_EDIT_CACHE.put(bo.getEditKey(), new DSIStateHolder(invObject));
			if (LOG.isDebugEnabled()) {
				LOG.debug("Putting into cache (eCI) - " + invObject.getOID() + " with key - " + bo.getEditKey());
			}
		}
		return bo;
	}

	@Override
	public BeanObject copyEntity(String entityType, String oid) throws NVServiceException {
		long begin = System.currentTimeMillis();
		try {
			IBeanObjectHandler handler = getHandler(entityType);
			// A handler returns null when copying its type is not supported.
			IInvObject54 invObject = handler.copyEntity(objMgr, entityType, oid);
			if (invObject == null) {
				throw new NVServiceException(NVSErrorType.NOT_SUPPORTED, "Copy for type: " + entityType + " is not supported.");
			} else {
				// A copy follows the edit path with null options, so it is editable and cached
				// under a key built from the copy's OID.
				BeanObject retVal = editCopyInternal(handler, invObject, entityType, null);
				if (LOG.isDebugEnabled()) {
					LOG.debug("copyEntity took - " + (System.currentTimeMillis() - begin));
				}
				return retVal;
			}
		} catch (Exception e) {
			throw new NVServiceException(NVSErrorType.NOT_SUPPORTED, e.getMessage());
		}
	}

	@Override
	public void cancelEdit(final IEditKey key) {
		long begin = System.currentTimeMillis();
		if (key.hasContainedKeys()) {
			for (IEditKey ck : key.getContainedKeys()) {
				cancelEdit(ck);
			}
		}
		IN_EDIT_CACHE.remove(key);
		LOG.debug("#### cancelEdit: removing from cache" + key);
		if (LOG.isDebugEnabled()) {
			LOG.debug("cancelEdit took - " + (System.currentTimeMillis() - begin));
		}
	}

	@Override
	public Map<String, IAttribute> updateAffectsEdits(IEditKey key, IAttribute... attributes) {
		long begin = System.currentTimeMillis();
		// Null or empty input returns null without touching the cache.
		if (attributes == null || attributes.length == 0) {
			return null;
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("#### affectsEdits: attributes = " + Lists.newArrayList(attributes));
		}

		// The threshold is set 2 ms before now so changes stamped in the same moment as the write
		// still count; at 1000 the threshold is 998 and an attribute touched at 999 is returned.
		long touched = System.currentTimeMillis() - 2;

		IInvObject54 obj = null;
		// A missing or expired entry makes get(key) return null and invObj() throw; that is
		// swallowed, obj stays null and the method returns null.
		try {
			obj = IN_EDIT_CACHE.get(key).invObj();
		} catch (Throwable t) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("#### affectsEdits: inventory object no longer in cache");
				t.printStackTrace();
			}
		}

		if (obj != null) {
			// Reads the object's current attribute holders for the incoming names, so the values
			// are set on the object's own attribute types.
			Map<String, OWBCDTAttribute> writes = obj.readAttributes(Functions.foreach(Lists.newArrayList(attributes),
			    TO_ATTR_NAMES));

			for (IAttribute a : attributes) {
				// An empty SET list is stored as null, so empty and unset are treated the same.
				if (a.getType() == DataType.SET && CollectionUtils.isEmpty((List<?>) a.getValue())) {
					writes.get(a.getName()).setValue(null);
				} else {
					writes.get(a.getName()).setValue(a.getValue());
				}
			}

			// The descriptor decides how the changes are read back: either its own touched-since
			// read, or a scan of the handler's edit attributes by lastTouched.
			IInvObjectDescriptor descriptor = ObjectRepo.descriptor(obj);
			obj.storeAttributes(Lists.newArrayList(writes.values()));
			Map<String, IAttribute> ret = Maps.newHashMap();

			if (descriptor.canProvideData()) {
				Map<String, OWBCDTAttribute> attrs = descriptor.readAttributesTouchedSince(obj, touched);
				for (String n : attrs.keySet()) {
					ret.put(n, TO_BEAN_ATTRS.apply(attrs.get(n)));
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug("UpdateAffectsEdits took - " + (System.currentTimeMillis() - begin));
				}
				return ret;
			} else {
				IBeanObjectHandler handler = getHandler(obj.getEntityType());
				// The fallback only inspects the handler's edit attributes and converts with
				// getTransportAttribute rather than TO_BEAN_ATTRS.
				Map<String, OWBCDTAttribute> attrs = obj.readAttributes(handler.getGeneralEditAttributes(obj));
				for (String n : attrs.keySet()) {
					OWBCDTAttribute attr = attrs.get(n);
					if (attr.getLastTouched() >= touched) {
						ret.put(n, attr.getTransportAttribute());
					}
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug("UpdateAffectsEdits took - " + (System.currentTimeMillis() - begin));
				}
				return ret;
			}
		}
		return null;
	}

	@Override
	public BeanObject validateEntity(BeanObject bo, boolean extended) {
		long begin = System.currentTimeMillis();
		IInvObject54 invObject = IN_EDIT_CACHE.get(bo.getEditKey()).invObj();
		List<String> attributes = Lists.newArrayList(bo.getAttributes().keySet());
		updateInvObject(bo, invObject, attributes);
		IOWBCDTValidationError error = null;
		// Extended validation runs against an inventory transaction from the Factory; otherwise
		// the object validates on its own.
		if (extended) {
			IInvTxn invTxn = Factory.getInstance(IInvTxn.class);
			error = invObject.validate(invTxn);
		} else {
			error = invObject.validate();
		}

		// The bean's error is replaced on every call; createNVSError gives null when the result is
		// neither error nor warning severity.
		NVSError nvsError = createNVSError(error);
		bo.setError(nvsError);
		// Only error severity maps messages onto attributes. For warnings and other results, each
		// attribute receives addError(null), the same call used for real errors.
		if ((nvsError != null) && error.isErrorSeverity()) {
			processValidation(bo, error);
		} else {
			if (Development.isEnabled()) { //Log warnings in development mode
				LOG.warn("[DEVEL - Validate] " + error.getMessageText() + "," + error.getExtendedMessageText());
			}
			for (IAttribute a : bo.getAttributes().values()) {
				a.addError(null);
			}
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("validateEntity took - " + (System.currentTimeMillis() - begin));
		}
		return bo;
	}

	@Override
	public BeanObject saveEntity(BeanObject bo) {
		long begin = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("#### saveEntity");
		}

		IInvObject54 invObject = IN_EDIT_CACHE.get(bo.getEditKey()).invObj();
		List<String> attributes = Lists.newArrayList(bo.getAttributes().keySet());
		updateInvObject(bo, invObject, attributes);

		// One root job per save; the finally block closes it even when the save throws.
		String rootJobId = Jobs.createRoot(invObject.getEntityType(), "Saving Instance...");
		try {
			IOWBCDTValidationError error = objMgr.saveInvObject(invObject, rootJobId);
			// Read after the save because saving may assign the object its OID.
			bo.setEntityID(invObject.getOID());
			if (LOG.isDebugEnabled()) {
				LOG.debug("save: " + error + "," + (error != null ? error.isErrorSeverity() : "null"));
			}
			if ((error != null) && error.isErrorSeverity()) {
				// Error severity makes createNVSError return a VALIDATION error, whose type is
				// then overridden to SAVE_FAILED before attribute errors are attached.
				NVSError nvsError = createNVSError(error);
				nvsError.setType(NVSErrorType.SAVE_FAILED);
				bo.setError(nvsError);
				processValidation(bo, error);
			} else {
				bo.setError(null); //Clear any previous error
				IBeanObjectHandler handler = getHandler(bo.getEntityType());
				handler.postSave(bo, invObject, this);
			}

		} catch (InvException e) {
			LOG.error("Unable to save inventory object due to exception - ", e);

			// Unwrap Rule Engine and Inv Exceptions as deep as we can, to expose the correct exception message as possible.
			Throwable t = e;
			// Walks down causes while the current throwable is a rule engine or inventory
			// exception that has a cause. For an InvException wrapping an OWRuleEngineException
			// wrapping an IllegalStateException, the IllegalStateException's message is used.
			while (((t instanceof OWRuleEngineException) || (t instanceof InvException)) && (t.getCause() != null))
				t = t.getCause();

			bo.setError(NVSError.create(NVSErrorType.SAVE_FAILED, t.getMessage(), t));
		} catch (Throwable t) {
			LOG.error("Unable to save inventory object due to exception - ", t);
			bo.setError(NVSError.create(NVSErrorType.SAVE_FAILED, t.getMessage(), t));
		} finally {
			Jobs.close(rootJobId);
		}

		// Resyncs using the bean's original attribute names, so values changed by the save or by
		// postSave reach the client.
		syncAttributes(invObject, bo, attributes);

		if (LOG.isDebugEnabled()) {
			LOG.debug("saveEntity took - " + (System.currentTimeMillis() - begin));
		}
		return bo;
	}

	@Override
	public void processValidation(BeanObject bo, IOWBCDTValidationError error) {
		long begin = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug(error);
		}

		if (error == null) {
			return;
		}
		// A single attribute error is attached only at error severity and only when the bean has
		// that attribute; warnings are dropped.
		if (error instanceof IOWBCDTAttributeValidationError) {
			IOWBCDTAttributeValidationError err = (IOWBCDTAttributeValidationError) error;
			if (LOG.isDebugEnabled()) {
				LOG.debug("attr error: " + err.getAttributeName());
			}
			if (err.isErrorSeverity()) {
				if (bo.hasAttribute(err.getAttributeName())) {
					if (LOG.isDebugEnabled()) {
						LOG.debug(err.getAttributeName() + " = " + err.getMessageText() + "," + err.getExtendedMessageText());
					}
					bo.getAttribute(err.getAttributeName()).addError(new AttributeValidationError(err
					    .getAttributeName(), err.getMessageText()));
				}
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("processValidation took - " + (System.currentTimeMillis() - begin));
			}
			return;
		}

		// Checks the concrete OWBCDTObjectValidationError class, so other error types add nothing.
		if (error instanceof OWBCDTObjectValidationError) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("in object validation");
			}
			OWBCDTObjectValidationError err = (OWBCDTObjectValidationError) error;
			Map<String, IOWBCDTAttributeValidationError> errors = err.getAttributeErrors();
			if (LOG.isDebugEnabled()) {
				LOG.debug("attr errors - " + err.getAttributeErrors());
				LOG.debug("cont errors - " + err.getContainedObjectErrors());
				LOG.debug("list errors - " + err.getContainedListErrors());
				LOG.debug("dets errors - " + err.getDetails());
			}

			if (MapUtils.isNotEmpty(errors)) {
				for (String a : errors.keySet()) {
					if (bo.hasAttribute(a)) {
						IOWBCDTAttributeValidationError aerr = errors.get(a);

						if (aerr.isErrorSeverity()) {
							// If a list of validation errors exists for this attribute, we log each of them and use
							// the first one as the 'main' attribute error to keep the client api the same.
							if (CollectionUtils.isNotEmpty(aerr.getValidationErrors())) {
								if (LOG.isDebugEnabled()) {
									LOG.debug(aerr.getAttributeName());
								}
								for (Object ve : aerr.getValidationErrors()) {
									IOWBCDTValidationError ave = (IOWBCDTValidationError) ve;
									if (LOG.isDebugEnabled()) {
										LOG.debug("--" + ave.getMessageText());
									}
								}

								bo.getAttribute(a).addError(new AttributeValidationError(a,
								    ((IOWBCDTValidationError) aerr.getValidationErrors().iterator().next()).getMessageText()));
							} else {
								if (LOG.isDebugEnabled()) {
									LOG.debug(aerr.getAttributeName() + " = " + aerr.getMessageText() + ", or "
									    + aerr.getExtendedMessageText());
								}
								bo.getAttribute(a).addError(new AttributeValidationError(a, aerr
								    .getMessageText()));
							}
						}
					}
				}
			}

			// Contained list errors are attached only when the bean already carries an
			// NVSNestedError, such as the one createNVSError set. Each list becomes a child keyed
			// by list name, VALIDATION for error severity and WARN otherwise.
			Map<String, IOWBCDTListValidationError> listErrors = err.getContainedListErrors();

			if (MapUtils.isNotEmpty(listErrors) && bo.getError() instanceof NVSNestedError) {
				NVSNestedError parent = (NVSNestedError) bo.getError();
				for (IOWBCDTListValidationError listError : listErrors.values()) {
					NVSNestedError childError = NVSNestedError.create(listError.isErrorSeverity() ? NVSErrorType.VALIDATION
					    : NVSErrorType.WARN, listError.getExtendedMessageText());

					parent.addChildError(listError.getListName(), childError);

					processListValidationError(childError, listError);
				}
			}
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("CreateFromObject took - " + (System.currentTimeMillis() - begin));
		}
	}

	/**
	 * Recurses with processObjectValidationError: a list adds one child per element error, keyed
	 * by object ID, and each element adds one child per contained list, keyed by list name, until
	 * a level has no errors. Attribute errors of elements are not added here.
	 */
	private void processListValidationError(NVSNestedError nvsError, IOWBCDTListValidationError listError) {
		List<IOWBCDTObjectValidationError> elementErrors = listError.getElementErrors();
		if (CollectionUtils.isNotEmpty(elementErrors)) {
			for (IOWBCDTObjectValidationError elementError : elementErrors) {
				NVSNestedError childError = NVSNestedError.create(elementError.isErrorSeverity() ? NVSErrorType.VALIDATION
				    : NVSErrorType.WARN, elementError.getExtendedMessageText());
				nvsError.addChildError(elementError.getObjectId(), childError);

				processObjectValidationError(childError, elementError);
			}
		}
	}

	private void processObjectValidationError(NVSNestedError nvsError, IOWBCDTObjectValidationError elementError) {
		Map<String, IOWBCDTListValidationError> listErrors = elementError.getContainedListErrors();
		if (MapUtils.isNotEmpty(listErrors)) {
			for (IOWBCDTListValidationError listError : listErrors.values()) {
				NVSNestedError childError = NVSNestedError.create(listError.isErrorSeverity() ? NVSErrorType.VALIDATION
				    : NVSErrorType.WARN, listError.getExtendedMessageText());
				nvsError.addChildError(listError.getListName(), childError);

				processListValidationError(childError, listError);
			}
		}
	}

	@Override
	public BeanObject refreshObject(BeanObject bo) {
		long begin = System.currentTimeMillis();
		IInvObject54 obj = IN_EDIT_CACHE.get(bo.getEditKey()).invObj();
		IInvObjectDescriptor descriptor = ObjectRepo.descriptor(obj);

		if (descriptor.canProvideData()) {
			boolean hasChanged = false;
			Map<String, OWBCDTAttribute> attrs = descriptor.readAllAttributes(obj);
			for (OWBCDTAttribute attr : attrs.values()) {
				if (attr.isAttributePropertySet(OWBCDTAttrProp.MODIFIED)) {
					hasChanged = true;
					bo.addAttribute(attr.getTransportAttribute());
				}
			}

			if (hasChanged) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("refreshObject took - " + (System.currentTimeMillis() - begin));
				}
				return bo;
			}
		}
		return null;
	}

	@Override
	public void updateInvObject(BeanObject bo, IInvObject54 invObject, List<String> attributes) {
		long begin = System.currentTimeMillis();
		Map<String, OWBCDTAttribute> writes = invObject.readAttributes(attributes);
		for (String name : attributes) {
			IAttribute a = bo.getAttribute(name);
			if (!writes.containsKey(a.getName())) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("skipping: " + a.getName());
				}
				continue;
			}

			// SET and MEMBERSHIP holders must be OWBCDTSetAttr. A null or empty list is stored as
			// null, because CollectionUtils.isEmpty is true for both.
			if ((a.getType() == DataType.SET) || (a.getType() == DataType.MEMBERSHIP)) {
				OWBCDTSetAttr setAttr = (OWBCDTSetAttr) writes.get(a.getName());
				if (CollectionUtils.isEmpty((List<?>) a.getValue())) {
					setAttr.setValue(null);
				} else {
					setAttr.setValue(a.getValue());
				}
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug(a.getName() + " = " + a.getValue());
				}
				writes.get(a.getName()).setValue(a.getValue());
			}
			updateLockProperty(a, writes);
		}
		invObject.storeAttributes(Lists.newArrayList(writes.values()));
		if (LOG.isDebugEnabled()) {
			LOG.debug("updateInvObject took - " + (System.currentTimeMillis() - begin));
		}
	}

	@Override
	public List<BeanEntity> containmentDataFor(IEditKey key, String containmentName) {
		long begin = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(key);
		if (obj != null) {
			IInvData57 data = (IInvData57) ((IInvHasContainment56) obj).getContainedData(containmentName, null);
			List<BeanEntity> retVal = DSIDataSource.convertData(data,
			    ((IInvHasContainment56) obj).getContainedEntityType(containmentName));

			//Look for any errors on contained objects
			IOWBCDTValidationError error = getErrorFromCache(key);
			if (error != null && error instanceof IOWBCDTObjectValidationError) {
				IOWBCDTListValidationError listError = ((IOWBCDTObjectValidationError) error)
				    .getContainedListError(containmentName);
				// Element errors are indexed by object ID to match row entity IDs; for duplicate
				// IDs the last one wins. A row with no entry is cleared, and error severity wins
				// over warning.
				Map<String, IOWBCDTObjectValidationError> elementErrors = Maps.newHashMap();
				if (listError != null) {
					List<IOWBCDTObjectValidationError> tempErrors = listError.getElementErrors();
					for (IOWBCDTObjectValidationError elementError : tempErrors) {
						elementErrors.put(elementError.getObjectId(), elementError);
					}
				}

				for (BeanEntity entity : retVal) {
					IOWBCDTObjectValidationError elementError = elementErrors.get(entity.getEntityID());
					if (elementError == null) {
						entity.clearErrorState();
						continue;
					}

					if (elementError.isErrorSeverity()) {
						entity.setErrorState(NVSErrorType.VALIDATION);
						continue;
					}
					if (elementError.isWarningSeverity()) {
						entity.setErrorState(NVSErrorType.WARN);
						continue;
					}
				}
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("containmentDataFor took - " + (System.currentTimeMillis() - begin));
			}
			return retVal;
		}
		return null;
	}

	@Override
	public List<String> containmentAttributesFor(IEditKey key, String containmentName) {
		long begin = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(key);
		if (obj != null) {
			IBeanObjectHandler handler = getHandler(obj.getEntityType());
			List<String> retVal = handler.getContainmentEditAttributes(obj, containmentName);
			if (LOG.isDebugEnabled()) {
				LOG.debug("containmetnAttribtuesFor took - " + (System.currentTimeMillis() - begin));
			}
			return retVal;
		}
		return null;
	}

	@Override
	public BeanObject createContained(IEditKey parentKey, String containmentName) {
		long begin = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(parentKey);
		if (obj == null) {
			return null;
		}

		IInvObject54 invObject = ((IInvHasContainment56) obj).createContained(containmentName);
		if (invObject == null) {
			return null;
		}

		BeanObject retVal = beanObjectForContained(parentKey, containmentName, invObject);
		if (LOG.isDebugEnabled()) {
			LOG.debug("createContained took - " + (System.currentTimeMillis() - begin));
		}
		return retVal;
	}

	@Override
	public BeanObject getContained(IEditKey parentKey, String containmentName, String oid) {
		long begin = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(parentKey);
		if (obj == null) {
			return null;
		}

		IInvObject54 invObject = ((IInvHasContainment56) obj).getContained(containmentName, oid);
		if (invObject == null) {
			return null;
		}

		BeanObject retVal = null;
		IInvObject54 existingInvObject = getFromCache(EditKey
		    .createContained(parentKey, containmentName, invObject.getOID()));
		if (existingInvObject == null) {
			retVal = beanObjectForContained(parentKey, containmentName, invObject);

			//Get the errors to display on this contained object...
			IOWBCDTValidationError error = getErrorFromCache(parentKey);
			// The parent's error is matched by attribute name against the child bean in
			// processValidation.
			if (error != null) {
				processValidation(retVal, error);
			}
		} else {
			retVal = convertContainedToBeanObject(parentKey, containmentName, invObject);
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("getContained took - " + (System.currentTimeMillis() - begin));
		}
		return retVal;
	}

	/**
	 * Edit attributes come from the parent handler's containment attributes, and layout from the
	 * child's own handler. Nothing is cached here.
	 */
	private BeanObject convertContainedToBeanObject(IEditKey parentKey, String containmentName, IInvObject54 invObject) {
		BeanObject bo = new BeanObject(EditKey.createContained(parentKey, containmentName, invObject.getOID()));
		bo.setEntityType(invObject.getEntityType());
		bo.setEntityID(invObject.getOID());
		bo.setEditAttributeNames(containmentAttributesFor(parentKey, containmentName));

		IBeanObjectHandler handler = getHandler(invObject.getEntityType());
		if (handler != null) {
			bo.setLayout(handler.getLayout(invObject, null));
		}

		syncAttributes(invObject, bo, bo.getEditAttributeNames());
		bo.setContainmentInfo(CONTAINMENT_INFO.apply(invObject));
		bo.setAssociatesInfo(ASSOCIATES_INFO.apply(invObject));
		return bo;
	}

	/**
	 * Caching replaces any existing entry under the same contained key and drops its stored error.
	 */
	private BeanObject beanObjectForContained(IEditKey parentKey, String containmentName, IInvObject54 invObject) {
		BeanObject bo = convertContainedToBeanObject(parentKey, containmentName, invObject);
		IN_EDIT_CACHE.put(bo.getEditKey(), new DSIStateHolder(invObject));
		if (LOG.isDebugEnabled()) {
			LOG.debug("Putting into cache (bOFC) - " + invObject.getOID() + " with key - " + bo.getEditKey());
		}
		return bo;
	}

	@Override
	public BeanObjectDelta updateContained(IEditKey parentKey, String containmentName, BeanObject containedObject) {
		final long beforeChange = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(parentKey);
		IInvObject54 child = getFromCache(containedObject.getEditKey());
		if ((obj != null) && (child != null)) {
			List<String> attributes = Lists.newArrayList(containedObject.getAttributes().keySet());
			updateInvObject(containedObject, child, attributes);
			((IInvHasContainment56) obj).updateContained(containmentName, child);
		}
		if (obj instanceof IInvObject70) {
			BeanObjectDelta retVal = processChanges((IInvObject70) obj, parentKey, beforeChange);
			if (LOG.isDebugEnabled()) {
				LOG.debug("updateContained took - " + (System.currentTimeMillis() - beforeChange));
			}
			return retVal;
		}
		return null;
	}

	/**
	 * Replaces the entry under editKey with the object and its error, then recurses into each
	 * changed contained object with that list's element error for its OID and a contained key. For
	 * parent key K with list "ports" changing object X, the entry at the contained key (K,
	 * "ports", X) gets X's element error. Entries of unchanged children are left as they are.
	 */
	private void updateEditCache(IInvObjectDelta delta, IInvObject54 obj, IOWBCDTValidationError error, IEditKey editKey) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("Putting into cache (uEC) - " + obj.getOID() + " with key - " + editKey
			    + " with a validation error? " + (error != null));
		}
		IN_EDIT_CACHE.put(editKey, new DSIStateHolder(obj, error));
		OWBCDTObjectValidationError e = error instanceof IOWBCDTObjectValidationError ? ((OWBCDTObjectValidationError) error)
		    : null;

		Map<String, List<IInvObjectDelta>> changedContainement = delta.getChangedContainment();
		for (String cName : changedContainement.keySet()) {
			IOWBCDTListValidationError containmentError = e != null ? ((IOWBCDTObjectValidationError) e)
			    .getContainedListError(cName) : null;
			for (IInvObjectDelta cDelta : changedContainement.get(cName)) {
				IInvObject54 tempObj = ((IInvHasContainment56) obj).getContained(cName, cDelta.getOid());
				updateEditCache(cDelta, tempObj, containmentError != null ? (IOWBCDTValidationError) containmentError
				    .getElementError(cDelta.getOid()) : null, EditKey.createContained(editKey, cName, tempObj.getOID()));
			}
		}
	}

	@Override
	public Map<String, ContainmentInfo> updateContainedInfo(IEditKey key) {
		return CONTAINMENT_INFO.apply(getFromCache(key));
	}

	@Override
	public Map<String, ContainmentInfo> updateAssociateInfo(IEditKey key) {
		return ASSOCIATES_INFO.apply(getFromCache(key));
	}

	@Override
	public BeanObjectDelta removedContained(IEditKey parentKey, String containmentName, String oid) {
		final long beforeChange = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(parentKey);
		if (obj != null) {
			((IInvHasContainment56) obj).removeContained(containmentName, oid);
		}

		if (obj instanceof IInvObject70) {
			BeanObjectDelta retVal = processChanges((IInvObject70) obj, parentKey, beforeChange);
			if (LOG.isDebugEnabled()) {
				LOG.debug("removeContained took - " + (System.currentTimeMillis() - beforeChange));
			}
			return retVal;
		}
		return null;
	}

	/**
	 * The timestamp is decremented first, so the delta also covers changes stamped in the same
	 * millisecond as the call start; a start of 5000 asks for changes since 4999. The cache is
	 * updated before the result is built, so later containmentDataFor or getContained calls see
	 * the new errors.
	 */
	private BeanObjectDelta processChanges(IInvObject70 obj, IEditKey parentKey, long beforeChangeTimestamp) {
		IInvObjectDelta delta = obj.getInvObjectDelta(--beforeChangeTimestamp);
		IInvTxn invTxn = Factory.getInstance(IInvTxn.class);
		IOWBCDTValidationError error = obj.validate(invTxn);

		updateEditCache(delta, obj, error, parentKey);

		BeanObjectDelta retVal = new BeanObjectDelta(delta);
		retVal.setError(createNVSError(error, true));

		// ConcurrentHashMap rejects null values, so TO_BEAN_ATTRS must give a non-null attribute
		// for each modified one.
		Map<String, IAttribute> modifiedAttributes = Maps.newConcurrentMap();
		for (String n : delta.getModifiedAttributes().keySet()) {
			modifiedAttributes.put(n, TO_BEAN_ATTRS.apply(delta.getModifiedAttributes().get(n)));
		}
		retVal.setModifiedAttributes(modifiedAttributes);

		if (LOG.isTraceEnabled()) {
			dumpEditCache();
		}
		return retVal;
	}

	@Override
	public BeanObjectDelta addAssociate(IEditKey key, String associateName, String oid) {
		final long beforeChange = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(key);
		if (obj != null) {
			((IInvHasAssociates56) obj).addAssociate(associateName, oid);
		}

		if (obj instanceof IInvObject70) {
			BeanObjectDelta retVal = processChanges((IInvObject70) obj, key, beforeChange);
			if (LOG.isDebugEnabled()) {
				LOG.debug("addAssociate took - " + (System.currentTimeMillis() - beforeChange));
			}
			return retVal;
		}
		return null;
	}

	@Override
	public BeanObjectDelta removeAssociate(IEditKey key, String associateName, String oid) {
		final long beforeChange = System.currentTimeMillis();
		IInvObject54 obj = getFromCache(key);
		if (obj != null) {
			((IInvHasAssociates56) obj).removeAssociate(associateName, oid);
		}

		if (obj instanceof IInvObject70) {
			BeanObjectDelta retVal = processChanges((IInvObject70) obj, key, beforeChange);
			if (LOG.isDebugEnabled()) {
				LOG.debug("removeAssociate took - " + (System.currentTimeMillis() - beforeChange));
			}
			return retVal;
		}
		return null;
	}

	@Override
	public List<BeanEntity> associateDatafor(IEditKey key, String associateName) {
		IInvObject54 obj = getFromCache(key);
		if (obj != null) { //Get the entity IDs, then fetch them
			List<String> oids = ((IInvHasAssociates56) obj).getAssociates(associateName);
			if (CollectionUtils.isNotEmpty(oids)) {
				// Entities are fetched by ID through the IDSIService binding, which is created if
				// not already bound.
				ReturnParams p = FactoryBindingUtil.createBindingOrGet(IDSIService.class).getEntitiesByID(
				    ((IInvHasAssociates56) obj).getAssociatedEntityType(associateName), null, oids);
				if (p != null && p.getResults() != null) {
					return p.getResults();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the handler bound under the entity type name when one exists. When none is bound, or
	 * the bindings lookup raises a ConfigurationException, the default unnamed handler is
	 * returned.
	 */
	private IBeanObjectHandler getHandler(String entityType) {
		try {
			if (Factory.getBindings().containsKey(Key.get(IBeanObjectHandler.class, entityType))) {
				return Factory.getNamedInstance(IBeanObjectHandler.class, entityType);
			}
		} catch (ConfigurationException ce) {
			ce.getStackTrace();
		}
		return Factory.getInstance(IBeanObjectHandler.class);
	}

	private void syncAttributes(IInvObject54 invObject, BeanObject bo, List<String> attributes) {
		syncAttributes(invObject, bo, attributes, null);
	}

	/**
	 * A null domain ID on the object is sent as 0. A data-providing descriptor supplies all
	 * attributes and ignores the names list; otherwise only the listed names are read. Filters are
	 * added before conversion so they reach the bean, and an InvException from the summary lookup
	 * leaves the summary unchanged.
	 */
	private void syncAttributes(IInvObject54 invObject, BeanObject bo, List<String> attributes, List<String> eqRefMgrTargets) {
		IInvObjectDescriptor descriptor = ObjectRepo.descriptor(invObject);

		//Populate the domainID.

		if (invObject instanceof IInvDomainObject) {
			Long domain = ((IInvDomainObject) invObject).getDomainId();
			bo.setDomainId(domain == null ? 0 : domain);
		}

		if (descriptor.canProvideData()) {
			Collection<OWBCDTAttribute> attrs = descriptor.readAllAttributes(invObject).values();

			if (CollectionUtils.isNotEmpty(eqRefMgrTargets))
				createFiltersForEqpRefTypeTargets(attrs, eqRefMgrTargets);

			bo.setAttributes(Functions.foreach(attrs, TO_BEAN_ATTRS, true));
		} else {
			Map<String, OWBCDTAttribute> attrs = invObject.readAttributes(attributes);

			if (CollectionUtils.isNotEmpty(eqRefMgrTargets))
				createFiltersForEqpRefTypeTargets(attrs.values(), eqRefMgrTargets);

			bo.setAttributes(Functions.foreach(attrs.values(), TO_BEAN_ATTRS, true));
		}

		try {
			//Get summary
			final IDSIManager dsiMgr = Factory.getInstance(IDSIManager.class);
			final InvDataSummaryNPC summaryInfo = dsiMgr.getInvDataSummary(invObject);
			if (summaryInfo != null) {
				bo.setSummary(summaryInfo.getText());
			}
		} catch (InvException e) {
			//Do nothing for now
		}
	}

	/**
	 * Only reference attributes with no existing filter whose referenced type is an equipment
	 * sub-type get a filter derived from the targets. Every OWOID attribute must be an
	 * OWBCDTReferenceOIDAttr for the cast.
	 */
	private void createFiltersForEqpRefTypeTargets(final Collection<OWBCDTAttribute> attributes,
	    final List<String> eqRefMgrTargets) {
		for (final OWBCDTAttribute a : attributes) {
			if (a.getDataType() == DataType.OWOID) {
				final OWBCDTReferenceOIDAttr ra = (OWBCDTReferenceOIDAttr) a;
				if ((ra.getFilterConstraints() == null) && (ra.getReferenceEntityType() != null)
				    && DSIFilterUtil.EQP_SUB_ENTITYTYPES.contains(ra.getReferenceEntityType())) {
					ra.setFilterConstraints(DSIFilterUtil.createChildBasedOnParentFilter(ra.getReferenceEntityType(),
					    eqRefMgrTargets));
				}
			}
		}
	}

	/**
	 * Writes LOCKED only when the bean flag differs from the object's property. The attribute must
	 * be in the map, which updateInvObject checks first.
	 */
	private void updateLockProperty(IAttribute attr, Map<String, OWBCDTAttribute> attrib) {
		if (attr.isLocked() != attrib.get(attr.getName()).isAttributePropertySet(OWBCDTAttrProp.LOCKED)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("setting locked prop : " + attr.getName() + " to: " + attr.isLocked());
			}
			attrib.get(attr.getName()).setAttributeProperty(OWBCDTAttrProp.LOCKED, Boolean.valueOf(attr.isLocked()));
		}
	}

	@Override
	public IDSIStateHolder getStateHolder(IEditKey key) {
		return IN_EDIT_CACHE.get(key);
	}

	@Override
	public IInvObject54 getFromCache(IEditKey key) {
		if (IN_EDIT_CACHE.containsKey(key)) {
			return IN_EDIT_CACHE.get(key).invObj();
		}
		return null;
	}

	@Override
	public IOWBCDTValidationError getErrorFromCache(IEditKey key) {
		if (IN_EDIT_CACHE.containsKey(key)) {
			return IN_EDIT_CACHE.get(key).error();
		}
		return null;
	}

	@Override
	public void updateCache(IEditKey key, IInvObject54 invObject) {
		if (IN_EDIT_CACHE.containsKey(key)) {
			IN_EDIT_CACHE.get(key).invObj(invObject);
		} else {
			IN_EDIT_CACHE.put(key, new DSIStateHolder(invObject));
			if (LOG.isDebugEnabled()) {
				LOG.debug("Putting into cache (uC) - " + invObject.getOID() + " with key - " + key);
			}
		}
	}

	/**
	 * The error must be non-null. The first validation error supplies summary text, category and
	 * number, while the top-level error supplies the extended text and severity. In the special
	 * case only the first contained object error in map order is examined.
	 */
	private NVSNestedError createNVSError(IOWBCDTValidationError error) {
		IOWBCDTValidationError firstVE = getFirstValidationError(error);

		String messageSummary = null;
		String errorCode = null;

		//RC_INVENTORY message 7 wraps the descriptive error in a contained object error, so dig deeper to get the message.
		if (firstVE.getMsgNum() == 7 && firstVE.getMsgCategory().equals("RC_INVENTORY") && error instanceof OWBCDTObjectValidationError) {
			final OWBCDTObjectValidationError ove = (OWBCDTObjectValidationError)error;
			if (MapUtils.isNotEmpty(ove.getContainedObjectErrors())) {
				firstVE = getFirstValidationError(ove.getContainedObjectErrors().values().iterator().next());
			}
		}

		// Error severity is tested first, so an error that is both error and warning becomes
		// VALIDATION; neither yields null.
		final NVSErrorType type = error.isErrorSeverity() ? NVSErrorType.VALIDATION : error.isWarningSeverity() ? NVSErrorType.WARN : null;
		if (type == null) {
			return null;
		}
		final NVSNestedError retVal = NVSNestedError.create(type, error.getExtendedMessageText());
		retVal.setUserType(error.getSeverity()).setMessageSummary(firstVE.getMessageText()).setMessageInfo(firstVE.getMsgCategory(), firstVE.getMsgNum());
		return retVal;
	}

	/**
	 * Order of choice: first general validation error, then first attribute error, then first
	 * contained list error. Anything else, including non-object errors, is returned as is.
	 */
	private IOWBCDTValidationError getFirstValidationError(IOWBCDTValidationError error) {
		if (error instanceof IOWBCDTObjectValidationError) {
			IOWBCDTObjectValidationError ove = (IOWBCDTObjectValidationError) error;

			if ((ove.getValidationErrors() != null) && (ove.getValidationErrors().size() > 0)) {
				return (IOWBCDTValidationError) ove.getValidationErrors().get(0);
			}
			if ((ove.getAttributeErrors() != null) && (ove.getAttributeErrors().size() > 0)) {
				return ove.getAttributeErrors().values().iterator().next();
			}
			if ((ove.getContainedListErrors() != null) && (ove.getContainedListErrors().size() > 0)) {
				return ove.getContainedListErrors().values().iterator().next();
			}
		}

		return error;
	}

	/**
	 * Builds the top-level error, then for object errors adds the nested list and element children
	 * through processObjectValidationError.
	 */
	private NVSNestedError createNVSError(IOWBCDTValidationError error, boolean processNesting) {
		NVSNestedError retVal = createNVSError(error);
		if (retVal != null && error instanceof IOWBCDTObjectValidationError) {
			processObjectValidationError(retVal, (IOWBCDTObjectValidationError) error);
		}
		return retVal;
	}

	/**
	 * Casts the cache back to ExpiringMap to iterate its values; called only at trace level.
	 */
	private void dumpEditCache() {
		Iterator<IDSIStateHolder> iter = ((ExpiringMap) IN_EDIT_CACHE).valuesIterator();
		while (iter.hasNext()) {
			IDSIStateHolder entry = iter.next();
			LOG.trace("Cache entry - " + entry.invObj().getOID() + ", "
			    + ((entry.error() != null) ? ("Error - " + entry.error().getExtendedMessageText()) : "NO ERROR") + "\n");
		}
	}

	/**
	 * Swaps the ordinal attribute values of two contained children, so if the child to increment
	 * has 2 and the one to decrement has 3, they end with 3 and 2. Returns null if the parent is
	 * not cached or has no managed containment state.
	 */
	public BeanObjectDelta updateOrdinals(IEditKey parentKey, String containmentName, String containedToIncrement,
	    String containedToDecrement) {
		final long beforeChange = System.currentTimeMillis();
		final IInvObject54 obj = getFromCache(parentKey); // Parent
		if ((obj == null) || !(obj instanceof IManagedContainmentState)) {
			return null;
		}

		final ContainmentState cState = ((IManagedContainmentState) obj).getContainmentState(containmentName);
		final String ordinalAttribute = cState.getOrdinalAttributeName(); // Attribute to change
		final IInvObject54 childToIncrement = ((IInvHasContainment56) obj).getContained(containmentName, containedToIncrement);
		final IInvObject54 childToDecrement = ((IInvHasContainment56) obj).getContained(containmentName, containedToDecrement);

		// With no ordinal attribute or a missing child nothing is swapped, but a delta is still
		// built for an IInvObject70 parent.
		if ((ordinalAttribute != null) && (childToIncrement != null) && (childToDecrement != null)) {
			// Both values are read before either store, so neither is overwritten before it is
			// copied.
			Object value1 = childToIncrement.readProperty(ordinalAttribute);
			Object value2 = childToDecrement.readProperty(ordinalAttribute);

			childToIncrement.storeProperty(ordinalAttribute, value2);
			childToDecrement.storeProperty(ordinalAttribute, value1);

			// Ultimatley update the parent with these changes
			((IInvHasContainment56) obj).updateContained(containmentName, childToIncrement);
			((IInvHasContainment56) obj).updateContained(containmentName, childToDecrement);
		}

		// The delta covers both children's updates together and refreshes their cache entries with
		// the new errors.
		if (obj instanceof IInvObject70) {
			BeanObjectDelta delta = processChanges((IInvObject70) obj, parentKey, beforeChange);
			if (LOG.isDebugEnabled()) {
				LOG.debug("updateOrdinals took - " + (System.currentTimeMillis() - beforeChange));
			}
			return delta;
		}

		return null;
	}
}
