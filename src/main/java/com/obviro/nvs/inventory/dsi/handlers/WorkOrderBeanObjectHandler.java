/*
 * Adapts service work orders to the generic bean object editing flow by creating, loading and
 * copying them through the object manager and by describing which attributes and layout the editor
 * shows. Every method that reads work-order data casts the inventory object to
 * IServiceWorkOrder60, so it expects objects of that kind. The edit attribute list and the layout
 * both draw on the work order's general and order attributes. When the entity type overlay carries
 * a custom presentation, the layout takes its second part from that presentation instead of from
 * the order attributes.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.Functions;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvs.sc.functions.ServiceFunctions;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.inventory.presentation.CustomPresentation;
import com.obviro.redcell.inventory.presentation.LayoutNode;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IEntityTypeOverlay57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.workorder.api.IServiceWorkOrder60;
import com.obviro.redcell.service.workorder.interfaces.IOrderDefinitionManager;
import com.obviro.rest.studio.order.api.OrderDefinition;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTabSet;

import java.util.Collections;
import java.util.List;

/**
 * The Class WorkOrderBeanObjectHandler.
 */
public class WorkOrderBeanObjectHandler implements IBeanObjectHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvs.inventory.dsi.IBeanObjectHandler#createEntity(com.
	 * dorado.redcell.rci.inventory.base.IDSObjectMgr57, java.lang.String,
	 * com.obviro.nvsi.inventory.dsi.IBOCreateParams)
	 */
	@Override
	public <P extends IBOCreateParams> IInvObject54 createEntity(
			IDSObjectMgr57 mgr, String entityType, P params) throws InvException {
		// The object is created first and returned in every case; initial values only add an order
		// definition and a customer to it.
		IInvObject54 obj = mgr.createInvObject(entityType);
		if (params != null && params.hasInitValues()) {
			try {
				IServiceWorkOrder60 wo = (IServiceWorkOrder60) obj;
				if (params.getInitValues().containsKey("SC-WorkOrder_WorkDefinitionOID")) {
					// Appending an empty string turns the stored value into text, so a key that is
					// present with a null value passes the string "null" as the definition id.
					String oid = params.getInitValues().get("SC-WorkOrder_WorkDefinitionOID") + "";
					IOrderDefinitionManager orderDefMgr = Factory
							.getInstance(IOrderDefinitionManager.class);
					OrderDefinition definition = orderDefMgr.getDefinition(oid);
					wo.setOrderDefinition(definition);
					// The customer is read only when a definition id was also given; a customer
					// value on its own is ignored.
					if(params.getInitValues().containsKey("SC-WorkOrder_CustomerOID")){
						wo.setCustomerOID(String.valueOf(params.getInitValues().get("SC-WorkOrder_CustomerOID")));
					}
					
				}
			} catch (Exception e) {
				// A failed cast, lookup or setter is printed and swallowed, so the caller still
				// receives the object, possibly without its definition or customer.
				e.printStackTrace();
			}

			return obj;
		}
		return obj;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvs.inventory.dsi.IBeanObjectHandler#postSave(com.obviro.
	 * nvsi.transport.model.BeanObject,
	 * com.obviro.redcell.rci.inventory.base.IInvObject54,
	 * com.obviro.nvs.inventory.dsi.DSIWriteService)
	 */
	@Override
	public void postSave(BeanObject bo, IInvObject54 invObj, DSIWriteService service) throws Exception {
		return;
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvs.inventory.dsi.IBeanObjectHandler#editEntity(com.obviro.redcell.rci.inventory.base.IDSObjectMgr57, java.lang.String, java.lang.String)
	 */
	@Override
	public IInvObject54 editEntity(IDSObjectMgr57 mgr, String entityType, String oid)
			throws InvException {
		return mgr.getInvObject(entityType, oid);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvs.inventory.dsi.IBeanObjectHandler#
	 * getGeneralEditAttributes
	 * (com.obviro.redcell.rci.inventory.base.IInvObject54)
	 */
	@Override
	public List<String> getGeneralEditAttributes(IInvObject54 invObject) {
		IServiceWorkOrder60 wo = (IServiceWorkOrder60) invObject;
		// Appends the order attributes to the list returned by getGeneralAttributes and returns
		// that same list, so the general names come first and the order names follow.
		List<String> gen = wo.getGeneralAttributes();
		gen.addAll(wo.getOrderAttributes());
		return gen;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvs.inventory.dsi.IBeanObjectHandler#
	 * getContainmentEditAttributes
	 * (com.obviro.redcell.rci.inventory.base.IInvObject54, java.lang.String)
	 */
	@Override
	public List<String> getContainmentEditAttributes(IInvObject54 invObject, String containmentName) {
		// No containment attribute list is provided for any containment name.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvs.inventory.dsi.IBeanObjectHandler#getLayout(com.obviro
	 * .redcell.rci.inventory.base.IInvObject54,
	 * com.obviro.nvsi.inventory.dsi.IBOCreateParams)
	 */
	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		IServiceWorkOrder60 wo = (IServiceWorkOrder60) invObject;

		// The first section always holds the general attributes, titled from the WORKORDER_EDITOR
		// messages.
		Layout l = new Layout();
		l.addContainer(LayoutSection.create(
				OWMSGQuery.fetchMessage("WORKORDER_EDITOR", 11L),
				wo.getGeneralAttributes()));

		IEntityTypeOverlay57 overlay = wo.getOverlay();
		if (overlay != null && overlay.getCustomPresentation() != null) {
			CustomPresentation presentation = overlay.getCustomPresentation();
			// Exactly one layout node becomes one section made from its sorted child nodes; any
			// other count, including zero, becomes a tab set built from the sorted top-level
			// nodes.
			if (presentation.getLayoutNodes().size() == 1) {
				Collections.sort(presentation.getLayoutNodes().get(0).getNodeList(),
						ServiceFunctions.LAYOUT_NODE_COMPARATOR);
				l.addContainer(LayoutSection.create(presentation.getLayoutNodes().get(0).getTitle(),
						Functions.foreach(presentation.getLayoutNodes().get(0).getNodeList(),
								ServiceFunctions.layoutNodeToAttrib)));
			} else {
				Collections.sort(presentation.getLayoutNodes(), ServiceFunctions.LAYOUT_NODE_COMPARATOR);
				LayoutTabSet tabset = LayoutTabSet.create(
						OWMSGQuery.fetchMessage("WORKORDER_EDITOR", 12L),
						Functions.foreach(presentation.getLayoutNodes(), ServiceFunctions.layoutNodeToTab));
				tabset.setBypassValidationOnChange(Boolean.TRUE);
				l.addContainer(tabset);
			}
		} else {
			// Without an overlay presentation, the order attributes fill a second plain section.
			l.addContainer(LayoutSection.create(
					OWMSGQuery.fetchMessage("WORKORDER_EDITOR", 12L),
					wo.getOrderAttributes()));
		}

		return l;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obviro.nvs.inventory.dsi.IBeanObjectHandler#isCopySupported(java.
	 * lang.String)
	 */
	@Override
	public boolean isCopySupported(String entityType) {
		// Copying is allowed for every entity type.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.obviro.nvs.inventory.dsi.IBeanObjectHandler#copyEntity(com.obviro
	 * .redcell.rci.inventory.base.IDSObjectMgr57, java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public IInvObject54 copyEntity(IDSObjectMgr57 mgr, String entityType, String oid) throws Exception {
		// The cast throws ClassCastException if the stored object is not a work order; otherwise
		// the work order's own copy method produces the result.
		IServiceWorkOrder60 wo = (IServiceWorkOrder60) mgr.getInvObject(entityType, oid);
		return wo.copy();
	}

}
