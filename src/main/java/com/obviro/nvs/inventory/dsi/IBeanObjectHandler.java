/*
 * Declares the per-entity-type operations behind bean objects. These create, edit and copy an
 * IInvObject54 through an object manager, and supply its layout and editable attribute names. They
 * also run follow-up work after a save, with access to the write service.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.common.function.IFunction;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.transport.layout.ILayout;

import java.util.List;

public interface IBeanObjectHandler {
	/**
	 * Shared stateless function that maps an InvAttributeNPC to its attribute name.
	 */
	public static final IFunction<InvAttributeNPC, String> INVATTRIB_TO_NAME = new IFunction<InvAttributeNPC, String>() {
		@Override
		public String apply(InvAttributeNPC attribute) {
			return attribute.getAttrName();
		}
	};
	
	public <P extends IBOCreateParams> IInvObject54 createEntity(IDSObjectMgr57 objMgr, String entityType, P createParams) throws InvException;

	public IInvObject54 editEntity(IDSObjectMgr57 objMgr, String entityType, String oid) throws InvException;

	public void postSave(BeanObject bean, IInvObject54 invObject, DSIWriteService writeService) throws Exception;

	public List<String> getGeneralEditAttributes(IInvObject54 invObject);

	public List<String> getContainmentEditAttributes(IInvObject54 invObject, String containmentName);

	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P createParams);

	/**
	 * Pairs with copyEntity, which, unlike createEntity and editEntity, may throw any Exception
	 * rather than only InvException.
	 */
	public boolean isCopySupported(String entityType);

	public IInvObject54 copyEntity(IDSObjectMgr57 objMgr, String entityType, String oid) throws Exception;
}
