/*
 * Customizes the default handler for customers. The general edit attributes come from the customer
 * object itself. Copying is enabled and uses the customer's own copy. A create request with a
 * SelectedOID init value goes through the customer manager instead of the generic
 * attribute-setting path.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.binder.Factory;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.api.ICustomer57;
import com.obviro.redcell.service.api.ICustomerMgr57;

import java.util.List;

/**
 * Handler object for Customer objects.
 */
public class CustomerBeanObjectHandler extends DefaultBeanObjectHandler {

	@Override
	public List<String> getGeneralEditAttributes(IInvObject54 invObject) {
		// Callers must pass an ICustomer57; any other object fails here with a ClassCastException.
		ICustomer57 customer = (ICustomer57) invObject;

		return customer.getGeneralAttributes();
	}

	@Override
	public boolean isCopySupported(String entityType) {
		return true;
	}

	@Override
	public IInvObject54 copyEntity(IDSObjectMgr57 mgr, String entityType, String oid) throws Exception {
		// Loads the stored customer by type and oid, then returns its copy rather than the loaded
		// instance.
		ICustomer57 customer = (ICustomer57) mgr.getInvObject(entityType, oid);
		ICustomer57 newCustomer = customer.copy();

		return (IInvObject54) newCustomer;
	}

	/**
	 * Override of the createEntity method to handle Customer specific creation logic.
	 */
	@Override
	public <P extends IBOCreateParams> IInvObject54 createEntity(IDSObjectMgr57 mgr, String entityType, P params)
			throws InvException {
		if (params == null || !params.hasInitValues()) {
			// No init params. Use default logic.
			return super.createEntity(mgr, entityType, params);
		}

		// Only SelectedOID is read on this path, and its value is turned into text by string
		// concatenation before it is passed on; other init values are not applied.
		if (params.getInitValues().containsKey("SelectedOID")) {
			// Any failure from the factory lookup or the customer manager is rethrown as an
			// IllegalArgumentException that carries only the original message.
			try {
				ICustomerMgr57 customerMgr = Factory.getInstance(ICustomerMgr57.class);

				return (IInvObject54) customerMgr.addNewCustomer(params.getInitValues().get("SelectedOID") + "");
			} catch (Exception e) {
				// Wrap and re-throw as an unchecked exception.
				throw new IllegalArgumentException(e.getMessage());
			}
		}

		// Init values without SelectedOID fall through to the default path, which writes them onto
		// a newly created object.
		return super.createEntity(mgr, entityType, params);
	}

}
