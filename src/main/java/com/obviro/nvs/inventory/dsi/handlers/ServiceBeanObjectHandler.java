/*
 * Adapts adaptive services to the bean edit flow. editEntity loads the service through the
 * adaptive service manager in direct edit mode and syncs it to its parent data, falling back to a
 * plain inventory lookup on failure. postSave links a saved child service to the parent held in
 * the write service cache and reports validation errors. getLayout builds a service section, an
 * optional target section, and a data area. The data area comes from the overlay's custom
 * presentation when there is one, otherwise from the service's data attributes.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.common.binder.Factory;
import com.obviro.common.function.Functions;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.nvs.inventory.dsi.DSIWriteService;
import com.obviro.nvs.sc.functions.ServiceFunctions;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.inventory.presentation.CustomPresentation;
import com.obviro.redcell.rci.inventory.base.EntityTypeProperty;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IEntityTypeOverlay57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveServiceMgr57;
import com.obviro.redcell.service.adaptive.api.model.IServiceHelper70;
import com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceInvObject;
import com.obviro.redcell.service.api.ServiceProperty;
import com.obviro.redcell.service.studio.util.ServiceDefinitionUtil;
import com.obviro.rest.inventory.api.AttributeDataType;
import com.obviro.rest.inventory.api.EntityAttributeDefinition;
import com.obviro.rest.inventory.api.EntityDefinition;
import com.obviro.transport.layout.ILayout;
import com.obviro.transport.layout.Layout;
import com.obviro.transport.layout.LayoutSection;
import com.obviro.transport.layout.LayoutTabSet;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ServiceBeanObjectHandler extends DefaultBeanObjectHandler{
	
	private static final String MSG_CAT = "dsi.edit.handle.service";
	
	@Override
	public IInvObject54 editEntity(IDSObjectMgr57 mgr, String entityType, String oid) throws InvException {
		try{
			IAdaptiveServiceMgr57 md = Factory
					.getInstance(IAdaptiveServiceMgr57.class);
			// The oid doubles as the service id for the adaptive service lookup.
			IAdaptiveService57 service = md.getService(oid);
			((AdaptiveServiceInvObject)service).setServiceProperty(ServiceProperty.DIRECT_EDIT_MODE, true);
			service.syncToParentData();
			return (IInvObject54) service;
		}catch(Exception e){
			e.printStackTrace();
		}
		return mgr.getInvObject(entityType, oid);
	}
	
	@Override
	public void postSave(BeanObject bo, IInvObject54 invObj, DSIWriteService service) throws Exception {
		// Only a contained child edit is linked; the first contained key identifies the parent
		// service in the write service's cache.
		if(bo.getEditKey().hasContainedKeys()){
			IAdaptiveService57 parent = (IAdaptiveService57)service.getFromCache(bo.getEditKey().getContainedKeys().get(0));
			IAdaptiveService57 child = (IAdaptiveService57)invObj;
			IServiceHelper70 helper = Factory.getInstance(IServiceHelper70.class);
			// The child's own member role is passed; a null result means no validation problem.
			IOWBCDTValidationError error = helper.updateServiceMember(parent, child, child.getMemberRole());
			// Only error severity aborts: the error is first recorded against the bean, then
			// thrown so the save fails; lower severities pass without effect.
			if(error != null && error.isErrorSeverity()){
				service.processValidation(bo, error);
				throw new Exception(error.getMessageText());
			}
		}
	}
	
	@Override
	public <P extends IBOCreateParams> ILayout getLayout(IInvObject54 invObject, P options) {
		// Objects that are not adaptive services get a null layout.
		if(IAdaptiveService57.class.isAssignableFrom(invObject.getClass())){
			IAdaptiveService57 service = (IAdaptiveService57)invObject;
	
			// The service section always comes first; for a child edit (options holding
			// OPT_EDITCHILD), four state and provisioning attributes are removed from it.
			Layout l = new Layout();

			//service attrs
			l.addContainer(LayoutSection.create(msg(MSG_CAT,1L), this.getServiceAttributes(service, this.isChild(options))));

			//target attrs
			if (service.getTargetAttributes() != null && !service.getTargetAttributes().isEmpty()){
				l.addContainer(LayoutSection.create(msg(MSG_CAT,2L), service.getTargetAttributes()));
			}

			//data attrs
			IEntityTypeOverlay57 overlay = service.getOverlay();
			// When the overlay has a custom presentation, its nodes alone define the data area and
			// the method returns early, skipping the data attribute handling below.
			if (overlay != null){
				CustomPresentation presentation = overlay.getCustomPresentation();
				if(presentation != null){
					//use tabs unless there is exactly one layout node
					if(presentation.getLayoutNodes().size() == 1){
						// With exactly one layout node, that node's child list is sorted in place,
						// reordering the presentation's own list, and each child becomes an
						// attribute in one section titled by the node.
						Collections.sort(presentation.getLayoutNodes().get(0).getNodeList(), ServiceFunctions.LAYOUT_NODE_COMPARATOR);
						LayoutSection layout = LayoutSection.create(
								presentation.getLayoutNodes().get(0).getTitle(),
								Functions.foreach(presentation.getLayoutNodes().get(0).getNodeList(),ServiceFunctions.layoutNodeToAttrib));
						l.addContainer(layout);
					}else{
						// With zero or several nodes, the node list itself is sorted in place, and
						// each node becomes a tab in a set titled by message 3.
						Collections.sort( presentation.getLayoutNodes() , ServiceFunctions.LAYOUT_NODE_COMPARATOR);
						LayoutTabSet layout = LayoutTabSet.create(msg(MSG_CAT,3L) ,
								Functions.foreach( presentation.getLayoutNodes() ,  ServiceFunctions.layoutNodeToTab, true));
						l.addContainer(layout);
					}
					return l;
				}
			}
			
			//data content handling
			List<String> attrs = service.getDataAttributes();
			if(CollectionUtils.isNotEmpty(attrs)){
				// Only the first data attribute is checked, against the service definition's
				// create schema.
				String refCheck = attrs.get(0);
				EntityDefinition schema = ServiceDefinitionUtil.getCreateSchema(service.getServiceDefinition());
				EntityAttributeDefinition attribute = schema.getAttribute(refCheck);
				if(AttributeDataType.REFERENCE.equals(attribute.getDataType())){
					IDSDefinitionMgr57 defMgr = Factory.getInstance(IDSDefinitionMgr57.class);
					InvEntityTypeNPC et = defMgr.getInvEntityType(attribute.getReferencedEntityType());
					// Bit test on the entity type's property flags: nonzero means the
					// DYNAMIC_ENTITY bit is set.
					boolean dynamic = (et.getProperties() & EntityTypeProperty.DYNAMIC_ENTITY.getValue()) != 0;
					if(dynamic){
						// A first attribute that references a dynamic entity type is dropped from
						// the data section.
						attrs.remove(0);
						// If that reference was the only data attribute, no data section is added
						// at all.
						if(attrs.size() >0){
							l.addContainer(LayoutSection.create(service.getServiceDefinition().getDisplayName() + " Data", attrs));
						}
						return l;
					}	
				}
				// A non-reference or non-dynamic first attribute keeps every data attribute, in a
				// section titled with the definition's display name plus " Data".
				l.addContainer(LayoutSection.create(service.getServiceDefinition().getDisplayName() + " Data", attrs));
			}
			
			return l;
		}
		return null;
	}
	
	/**
	 * For a top-level edit, the list comes back untouched. For a child edit, four attributes are
	 * removed from the list getServiceAttributes returned; names not in the list are simply
	 * skipped by remove.
	 */
	private List<String> getServiceAttributes(IAdaptiveService57 service , boolean isChild){
		if(!isChild){
			return service.getServiceAttributes();
		}
		List<String> attrs = service.getServiceAttributes();
		attrs.remove("com.obviro.redcell.service.Service_State");
		attrs.remove("SC-AdaptiveService_UserDraft");
		attrs.remove("com.obviro.redcell.service.Service_StatusCode");
		attrs.remove("com.obviro.redcell.service.Service_ProvisionOptions");
		return attrs;
	}
	
	/**
	 * Only the presence of the OPT_EDITCHILD key counts, not its value; null params or no init
	 * values mean not a child.
	 */
	private boolean isChild(IBOCreateParams params){
		if(params !=null && params.hasInitValues()){
			return params.getInitValues().containsKey("OPT_EDITCHILD");
		}
		return false;
	}

}
