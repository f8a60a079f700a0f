/*
 * Manages contacts as inventory objects of type "Contact", reading and writing them through the
 * injected object manager and converting them to and from ContactData with Transform. Contact id
 * uniqueness is checked with a BOM count query scoped to the current user's domain, both before
 * saving a new contact and in validateContactId. Custom attributes come from two sources and
 * travel as a name-to-value map alongside the standard fields. Deletes run asynchronously:
 * deleteContacts submits a runnable to the shared thread pool and returns a token instead of a
 * result.
 */
package com.obviro.nvs.inventory.contact;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMQueryAllByClass;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.inventory.dsi.handlers.DefaultBeanObjectHandler;
import com.obviro.nvsi.inventory.contact.ContactData;
import com.obviro.nvsi.inventory.contact.IContactService;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.redcell.inventory.contact.ContactObject;
import com.obviro.redcell.rci.inventory.base.IDSIManager;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Implementation of {@link IContactService} interface.
 * 
 */
public class ContactServiceImpl implements IContactService {

	static final Logger LOG = Logger.getLogger(IContactService.class);

	@Inject
	private IOWBOMClient bom;

	@Inject
	IDSObjectMgr57 dsObjectMgr;

	/**
	 * Remote caller context; used to mint the delete token and handed to the delete runnable.
	 */
	@Inject
	private RemoteContext context;

	@Override
	public ContactData createContact(String contactId) {
		ContactData contact = new ContactData(contactId);
		// Passing null maps every custom attribute name to null, giving a new contact an empty
		// slot for each one.
		Map<String, Serializable> cv = getCustomAttributes(null);
		if (cv != null) {
			contact.setCustomAttributes(cv);
		}
		return contact;
	}

	@Override
	public ContactData getContact(String contactOid) {
		// Stays null when the object is missing or the load throws, so callers must handle a null
		// result.
		ContactData contact = null;
		try {
			final ContactObject invObj = (ContactObject) dsObjectMgr.getInvObject("Contact", contactOid);
			if (invObj != null) {
				contact = Transform.fromInvObject(new ContactData(), invObj);
				Map<String, Serializable> cv = getCustomAttributes(invObj);
				if (cv != null) {
					contact.setCustomAttributes(cv);
				}
			}

		} catch (InvException e) {
			LOG.error(e, e);
		}
		return contact;
	}

	/**
	 * Merges the attribute names from DefaultBeanObjectHandler with the custom attribute names the
	 * DSI manager reports for Contact, then maps each name to its value on invObj. Returns null
	 * when both sources are empty. A name present in both sources is added to the list twice but
	 * collapses to one map key.
	 */
	private Map<String, Serializable> getCustomAttributes(ContactObject invObj) {
		List<String> custom = DefaultBeanObjectHandler.getCustomAttributes("Contact", new ArrayList<String>());
		IDSIManager mgr = Factory.getInstance(IDSIManager.class);
		Collection<InvAttributeNPC> attrs = mgr.getCustomInvAttributes("Contact");
		if (CollectionUtils.isNotEmpty(attrs)) {
			for (InvAttributeNPC attr : attrs) {
				// The handler may return null, so the list is created lazily before the first
				// manager attribute is added.
				if (custom == null) {
					custom = Lists.newArrayList();
				}
				custom.add(attr.getAttrName());
			}
		}

		if (CollectionUtils.isNotEmpty(custom)) {
			// Without an object, the attribute names are returned with empty values
			Map<String, Serializable> cv = Maps.newHashMap();
			for (String name : custom) {
				if (invObj != null) {
					Object val = invObj.readProperty(name);
					// Each value is cast to Serializable; a property value that is not
					// serializable would throw ClassCastException here.
					cv.put(name, (Serializable) val);
				} else {
					cv.put(name, null);
				}
			}
			return cv;

		}
		return null;
	}

	@Override
	public ReturnParams deleteContact(String contactOid) {
		// A single delete reuses the batch path, so it is also asynchronous and returns a token.
		return deleteContacts(Lists.newArrayList(contactOid));
	}

	@Override
	public ModificationParams saveContact(ContactData contact) {
		ModificationParams retVal = new ModificationParams();

		// Only new contacts (no oid) are checked for a duplicate id; updates skip the check.
		if (contact.getOid() == null && doesContactIdExist(contact.getContactId())) {
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Duplicate Name"));
			retVal.addMessage("ContactId", "Contact Id (" + contact.getContactId() + ") already exists");
			return retVal;
		}

		try {
			final ContactObject contactObject = transformContactDTO(contact);
			if (contactObject == null) {
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Contact could not be created or loaded"));
				return retVal;
			}

			// Custom values are written onto the object before saving, so they persist in the same
			// save call.
			if (contact.hasCustomAttributes()) {
				for (String attr : contact.getCustomAttributes().keySet()) {
					contactObject.storeProperty(attr, contact.getCustomAttributes().get(attr));
				}
			}
			final IOWBCDTValidationError validation = dsObjectMgr.saveInvObject(contactObject);
			// Only error-severity results become a failure; lower-severity results leave the
			// response unset.
			if (validation.isErrorSeverity()) {
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, validation.getExtendedMessageText()));
			}
		} catch (InvException e) {
			LOG.error("Exception saving contact: ", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception", e));
		}
		return retVal;
	}

	@Override
	public ValidationParams validateContactId(String contactId) {
		ValidationParams valParams = new ValidationParams();

		// An empty or null id is rejected before any store query.
		if (contactId == null || contactId.length() == 0) {
			valParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Contact Id string cannot be null or empty"));
			return valParams;
		}

		if (doesContactIdExist(contactId)) {
			valParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Contact Id [" + contactId + "] is already in use"));
		}

		return valParams;
	}

	@Override
	public List<ContactData> getContacts() {
		List<ContactData> retList = Lists.newArrayList();

		List<String> contactOids = getAllContactOids();

		// A failed oid query returns null, which is treated the same as having no contacts.
		if (contactOids == null || contactOids.isEmpty()) {
			return retList;
		}

		try {

			List<IInvObject54> invObjects = dsObjectMgr.getInvObjects("Contact", contactOids);
			for (IInvObject54 invObj : invObjects) {
				// Unlike getContact, list entries carry no custom attributes.
				retList.add(Transform.fromInvObject(new ContactData(), invObj));
			}

		} catch (InvException e) {
			LOG.error(e, e);
			// Any load failure discards the partial results, so callers get an empty list rather
			// than only some contacts.
			retList.clear();
		}

		return retList;
	}

	@Override
	public ReturnParams deleteContacts(List<String> contactOids) {
		ReturnParams params = new ReturnParams();

		// The token is generated before submission so the caller can track the task; if submission
		// fails, the token is not set on the params.
		String token = NVBridgeManager.getUniqueTokenId(context);
		try {
			NVBridgeManager.getThreadPool().submit(new ContactsDeleteRunnable(context, token, contactOids));
			params.setToken(token);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	private List<String> getAllContactOids() {
		List<String> oidsList = null;

		try {
			// Errors are logged and null is returned, which getContacts treats as an empty store.
			oidsList = BOMUtil.resultOIDs(bom, new OWBOMQueryAllByClass("RedCell.Config.Contact", true));
		} catch (Exception e) {
			LOG.error(e, e);
		}

		return oidsList;
	}

	private ContactObject transformContactDTO(final ContactData contact) {
		// Whether a contact is new is decided only by a null oid.
		final boolean isNew = contact.getOid() == null;

		ContactObject contactObject = null;
		try {
			if (isNew) {
				contactObject = (ContactObject) dsObjectMgr.createInvObject("Contact");
				if (contact.getIcon() == null) {
					// The default icon is set on the DTO before Transform copies fields, so it is
					// saved with the object.
					contact.setIcon("RedCell.Images.Contact.Contact");
				}
			} else {
				contactObject = (ContactObject) dsObjectMgr.getInvObject("Contact", contact.getOid());
			}
			// A missing existing object returns null, which saveContact reports as an error.
			if (contactObject != null) {
				Transform.toInvObject(contactObject, contact);
			}

		} catch (InvException e) {
			LOG.error(e, e);
		}

		return contactObject;
	}

	private boolean doesContactIdExist(String contactId) {
		boolean retVal = false;
		try {
			// The count is scoped to the current user's domain, so the same id in another domain
			// does not count as a duplicate.
			long domainId = Factory.getInstance(IUserService.class).getDomainIdForCurrentUser();
			long count = BOMUtil.query("RedCell.Config.Contact").where("ContactID").eq(contactId).and("DomainId").eq(domainId).count(bom);
			if (count > 0) {
				retVal = true;
			}
		} catch (Exception e) {
			// A failed query leaves the result false, so callers treat the id as unused.
			LOG.error(e, e);
		}
		return retVal;
	}

	/**
	 * Deletes each oid in order on a pool thread. The first InvException stops the loop and
	 * records DELETE_FAILED on the task, leaving earlier oids deleted and later ones untouched.
	 */
	class ContactsDeleteRunnable extends NVActionRunnable {

		List<String> deleteOids;

		public ContactsDeleteRunnable(RemoteContext context, String id, List<String> deleteOids) {
			super(context, id);
			this.deleteOids = deleteOids;
		}

		@Override
		public void work() {
			try {
				for (String oid : deleteOids) {
					dsObjectMgr.deleteInvObject("Contact", oid);
				}

			} catch (InvException e) {
				LOG.error(e, e);
				this.setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
			} catch (Throwable t) {
				// Any other throwable is recorded as a generic ERROR rather than escaping the pool
				// thread.
				setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
			}
		}
	}
}
