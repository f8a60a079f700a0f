/*
 * Creates, reads, saves, deletes and archives action items kept as inventory objects, converting
 * between the ActionItemData transfer object and ActionItemInvObject. The factory methods start
 * from the defaults of createActionItem and may copy defaults from an action item definition
 * loaded through dsObjectMgr. Reads and saves go through Transform, then map the coded attributes
 * (message type, status, priority, subject type) by hand between enum constants and stored
 * strings. Deletes and archives run as runnables on the NVBridgeManager thread pool: the caller
 * gets a token at once, and the outcome is reported through setError on the runnable. The injected
 * bom, dsObjectMgr and context are shared by all methods and by the inner runnables.
 */
package com.obviro.nvs.inventory.actionitem;

import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.buscomp.datatransport.OWBCDTMappedCodedValueAttr;
import com.obviro.core.buscomp.datatransport.OWBCDTSetAttr;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.buscomp.properties.OWBCDTAttrProp;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvsi.inventory.actionitem.ActionItemData;
import com.obviro.nvsi.inventory.actionitem.ActionItemDefData;
import com.obviro.nvsi.inventory.actionitem.ActionItemMessageType;
import com.obviro.nvsi.inventory.actionitem.ActionItemPriority;
import com.obviro.nvsi.inventory.actionitem.ActionItemStatus;
import com.obviro.nvsi.inventory.actionitem.ActionItemSubject;
import com.obviro.nvsi.inventory.actionitem.IActionItemService;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.inventory.actionitem.ActionItemDefInvObject;
import com.obviro.redcell.inventory.actionitem.ActionItemDefinition;
import com.obviro.redcell.inventory.actionitem.ActionItemInvObject;
import com.obviro.redcell.rci.actionitem.IActionItem60;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ActionItemServiceImpl implements IActionItemService {

	/**
	 * Used only by readCodedAttributes, to resolve an item's definition so its solution list can
	 * be copied.
	 */
	@Inject
	IOWBOMClient bom;
	
	/**
	 * Handles every synchronous load, create and save here, and the deletes in
	 * ActionItemsDeleteRunnable; the archive runnable builds its own manager instead.
	 */
	@Inject
	IDSObjectMgr57 dsObjectMgr;
	
	/**
	 * Used to derive the task token for async operations and handed to each runnable it starts.
	 */
	@Inject
	RemoteContext context;
	
	/**
	 * Shared by the inner runnables; most failures in this class are logged here and swallowed,
	 * not rethrown.
	 */
	static Logger LOG = Logger.getLogger(ActionItemServiceImpl.class);
		
	/**
	 * Returns an unsaved item with defaults INFO, NORMAL and OPEN, dated now; every other field is
	 * left as the ActionItemData constructor sets it.
	 */
	@Override
	public ActionItemData createActionItem() {
		ActionItemData actionItem = new ActionItemData();
		
		actionItem.setMessageType(ActionItemMessageType.INFO);
		actionItem.setPriority(ActionItemPriority.NORMAL);
		actionItem.setStatus(ActionItemStatus.OPEN);
		actionItem.setDate(new Date());
		return actionItem;
	}
	
	/**
	 * The date is set again after createActionItem, and completeBy is then copied from that same
	 * value, so both hold the identical timestamp.
	 */
	@Override
	public ActionItemData createActionItemForService(String serviceId) {
		ActionItemData actionItem = createActionItem();
		actionItem.setSubjectType(ActionItemSubject.SERVICE);
		actionItem.setSubjectOid(serviceId);
		actionItem.setDate(new Date());
		actionItem.setCompleteBy(actionItem.getDate());
		
		return actionItem;
	}
	
	/**
	 * If the definition is not found or the lookup throws InvException, the plain default item is
	 * returned, and its subject type and subject OID stay unset too. readActionDefCodedAttributes
	 * must run before message type and priority are copied, since it fills them from the
	 * definition's coded attributes.
	 */
	@Override
	public ActionItemData createActionItemForService(String serviceId, String actionDefId) {
		ActionItemData actionItem = createActionItem();
		try {
			ActionItemDefInvObject invObj = (ActionItemDefInvObject)dsObjectMgr.getInvObject("RC-ActionItemDefinition", actionDefId);
			if(invObj!=null) {
				
				ActionItemDefData actionItemDef = Transform.fromInvObject(new ActionItemDefData(), invObj);
				readActionDefCodedAttributes(actionItemDef, invObj);
				
				actionItem.setTitle(actionItemDef.getName());
				actionItem.setSubjectType(ActionItemSubject.SERVICE);
				actionItem.setMessageType(actionItemDef.getMessageType());
				actionItem.setPriority(actionItemDef.getPriority());
				actionItem.setSubjectOid(serviceId);
				actionItem.setDate(new Date());
				actionItem.setCompleteBy(actionItem.getDate());
				actionItem.setDefinitionOid(actionItemDef.getOid());
				actionItem.setNote(actionItemDef.getNote());
			}
		}
		catch(InvException e) {
			LOG.error(e, e);
		}
		
		return actionItem;
	}
	
	/**
	 * The subject type is picked by comparing the definition's entity type with each subject's
	 * display string; for example, an entity type equal to PORT's display string gives PORT. An
	 * unmatched or null entity type leaves the subject type unset. No subject OID is set here, so
	 * the caller must supply it.
	 */
	@Override
	public ActionItemData createActionItemForDefinition(String actionDefId) {
		ActionItemData actionItem = createActionItem();
		
		try {
			ActionItemDefInvObject invObj = (ActionItemDefInvObject)dsObjectMgr.getInvObject("RC-ActionItemDefinition", actionDefId);
			if(invObj!=null) {
				
				ActionItemDefData actionItemDef = Transform.fromInvObject(new ActionItemDefData(), invObj);
				readActionDefCodedAttributes(actionItemDef, invObj);
				
				actionItem.setTitle(actionItemDef.getName());
				String subjectType = actionItemDef.getEntityType();
				if(ActionItemSubject.CARD.valueDisplay().equals(subjectType)) {
					actionItem.setSubjectType(ActionItemSubject.CARD);
				} else if(ActionItemSubject.EQUIPMENT.valueDisplay().equals(subjectType)) {
					actionItem.setSubjectType(ActionItemSubject.EQUIPMENT);
				} else if(ActionItemSubject.MANAGED_EQUIPMENT.valueDisplay().equals(subjectType)) {
					actionItem.setSubjectType(ActionItemSubject.MANAGED_EQUIPMENT);
				} else if(ActionItemSubject.INTERFACE.valueDisplay().equals(subjectType)) {
					actionItem.setSubjectType(ActionItemSubject.INTERFACE);
				} else if(ActionItemSubject.PORT.valueDisplay().equals(subjectType)) {
					actionItem.setSubjectType(ActionItemSubject.PORT);
				} else if(ActionItemSubject.SERVICE.valueDisplay().equals(subjectType)) {
					actionItem.setSubjectType(ActionItemSubject.SERVICE);
				}
				actionItem.setMessageType(actionItemDef.getMessageType());
				actionItem.setPriority(actionItemDef.getPriority());
				actionItem.setDate(new Date());
				actionItem.setCompleteBy(actionItem.getDate());
				actionItem.setNote(actionItemDef.getNote());
				actionItem.setDefinitionOid(actionItemDef.getOid());
			}
		}
		catch(InvException e) {
			LOG.error(e, e);
		}
		
		return actionItem;
	}

	/**
	 * Returns null when the item does not exist or loading throws InvException, so callers must
	 * handle null. Transform runs first, then readCodedAttributes overwrites the coded fields from
	 * their stored strings.
	 */
	@Override
	public ActionItemData getActionItem(String actionItemOID) {
		ActionItemData actionItem = null;
		try {
			ActionItemInvObject invObj = (ActionItemInvObject)dsObjectMgr.getInvObject("RC-ActionItem", actionItemOID);
			if(invObj!=null) {
				
				actionItem = Transform.fromInvObject(new ActionItemData(), invObj);
				
				readCodedAttributes(actionItem, invObj);
			}
		}
		catch(InvException e) {
			LOG.error(e, e);
		}
		return actionItem;
	}
	
	/**
	 * On success the response is left unset. A validation result that is not of error severity is
	 * ignored, and the save is treated as successful.
	 */
	@Override
	public ModificationParams saveActionItem(ActionItemData actionItem) {
		ModificationParams retVal = new ModificationParams();
		try {
			
			ActionItemInvObject actionItemObject = transformActionItemDTO(actionItem);
			if (actionItemObject == null) {
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Action item could not be loaded or created"));
				return retVal;
			}
			// Runs after Transform.toInvObject, so these stored values take precedence over
			// anything Transform wrote to the same attributes.
			updateCodedAttributes(actionItem, actionItemObject);
			IOWBCDTValidationError validation = dsObjectMgr.saveInvObject(actionItemObject);
			if (validation!=null && validation.isErrorSeverity()) {
				retVal.setResponse(NVSError.create(NVSErrorType.ERROR, validation.getExtendedMessageText()));
			}
		}
		catch(InvException e) {
			LOG.error("Exception saving action item: ", e);
			retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception", e));
		}
		return retVal;
	}

	/**
	 * Only a failure to submit the task is reported in the returned params, as a TASK error; the
	 * result of the deletion itself is reported later through the runnable under the returned
	 * token.
	 */
	@Override
	public ReturnParams deleteActionItems(List<String> actionItemOIDs)
	{
		ReturnParams params = new ReturnParams();
		String token = NVBridgeManager.getUniqueTokenId(context);
		try 
		{
			NVBridgeManager.getThreadPool().submit(new ActionItemsDeleteRunnable(context, token, actionItemOIDs));
			
			params.setToken(token);
		} 
		catch (Exception e) 
		{
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	/**
	 * Non-static inner class, so it deletes through the enclosing service's injected dsObjectMgr.
	 */
	class ActionItemsDeleteRunnable extends NVActionRunnable
	{
		List<String> deleteOids;
		
		public ActionItemsDeleteRunnable(RemoteContext context, String id, List<String> deleteOids) {
			super(context, id);
			this.deleteOids = deleteOids;
		}

		/**
		 * Deletes one OID at a time, so the first InvException stops the loop and leaves earlier
		 * deletions in place. Any other Throwable, such as from a null list, becomes a generic
		 * ERROR.
		 */
		@Override
		public void work() 
		{
			try 
			{
				for(String oid : deleteOids)
				{
					dsObjectMgr.deleteInvObject("RC-ActionItem", oid);
				}
			} 
			catch (InvException e) 
			{
				LOG.error(e, e);
				setError(NVSError.create(NVSErrorType.DELETE_FAILED, e.getMessage(), e));
			}
			catch (Throwable t) {
				setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
			}
		}
	}
	
	/**
	 * Same async pattern as deleteActionItems; the user and roles are captured now and checked
	 * later on the worker thread.
	 */
	@Override
	public ReturnParams archiveActionItems(List<String> actionItemOIDs, String currentUser, List<String> currentRoles)
	{
		ReturnParams params = new ReturnParams();
		String token = NVBridgeManager.getUniqueTokenId(context);
		try 
		{
			NVBridgeManager.getThreadPool().submit(new ActionItemsArchiveRunnable(context, token, actionItemOIDs, currentUser, currentRoles));
			
			params.setToken(token);
		} 
		catch (Exception e) 
		{
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		return params;
	}

	class ActionItemsArchiveRunnable extends NVActionRunnable
	{
		List<String> actionItemOids;
		String currentUser;
		List<String> currentUserGroups;
		
		public ActionItemsArchiveRunnable(RemoteContext context, String id, List<String> actionItemOids, String currentUser, List<String> currentRoles) {
			super(context, id);
			this.actionItemOids = actionItemOids;
			this.currentUser = currentUser;			
			this.currentUserGroups = currentRoles;
		}

		/**
		 * A null or empty OID list does nothing and reports no error. All items are loaded in one
		 * batch through a freshly created manager, not the injected one.
		 */
		@Override
		public void work() 
		{
			if (CollectionUtils.isNotEmpty(actionItemOids))
			{
				IDSObjectMgr57 invObjMgr57 = InvDataUtilFactory57.createInvObjMgr();
				try
				{
					List<IInvObject54> actionItemList = invObjMgr57.getInvObjects("RC-ActionItem", actionItemOids);
					List<IInvObject54> commitList = new ArrayList<IInvObject54>();
					String notArchived = null;
					for(IInvObject54 invObj : actionItemList)
					{
						IActionItem60 actionItem = (IActionItem60) invObj;
						int status = actionItem.getStatus();
						String owner = actionItem.getOwner();
						String userGroup = actionItem.getUserGroup();
						boolean canArchive = false;
						// only items in status 1 or 3 may be archived
						if(status == 1 || status == 3)
						{
							// A null currentUser is never treated as the owner.
							boolean currentUserIsOwner = currentUser != null && currentUser.equals(owner);
							
							boolean currentUserBelongsToUserGroup = false;
							// Group membership is checked only when the user is not the owner, by
							// exact string match of each role against the item's user group.
							if(!currentUserIsOwner && CollectionUtils.isNotEmpty(currentUserGroups)) {
								for(String role : currentUserGroups) {
									if(role.equals(userGroup)) {
										currentUserBelongsToUserGroup = true;
										break;
									}
								}
							}
	
							if(currentUserIsOwner || currentUserBelongsToUserGroup)
							{
								// Archiving sets the deleted flag instead of removing the object;
								// flagged items are saved together after the loop.
								actionItem.setDeleted(true);
								commitList.add(invObj);
								canArchive = true;
							}
						}
						// Items that fail the status or permission check have their IDs collected;
						// for example, failing IDs 7 and 9 give "7, 9".
						if(!canArchive)
						{
							String id = String.valueOf(actionItem.getID());
							if(notArchived == null)
							{
								notArchived = id;
							}
							else
							{
								notArchived = notArchived + ", " + id;
							}
						}
					}
					// The error is set even when some items did pass; those are still saved below,
					// so the outcome can be a partial success.
					if(notArchived != null)
					{
						setError(NVSError.create(NVSErrorType.ERROR, "The following Action Items cannot be archived in their current state by the current user. Action ID = "+notArchived + "\n"));
					}
					// Skips the save call when no item qualified. The null second argument is
					// passed as is.
					if(!commitList.isEmpty())
					{
						invObjMgr57.saveInvObjects(commitList, null);
					}
				}
				catch (Exception e)
				{
					LOG.error("Failed to archive action item object: ", e);
					setError(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
				}
			}

		}
	}
	
    /**
     * An item with a null OID is treated as new and created; otherwise the stored object is
     * loaded. Returns null if the load finds nothing or throws InvException, and saveActionItem
     * reports that null as a load failure.
     */
    private ActionItemInvObject transformActionItemDTO(ActionItemData actionItem) {
		boolean isNew = (actionItem.getOid()==null);
		ActionItemInvObject invObject = null;
		
		try {
			if(isNew) {
				invObject = (ActionItemInvObject)dsObjectMgr.createInvObject("RC-ActionItem");				
				// The subject OID attribute is unlocked only for new items that carry a subject
				// OID, and before Transform.toInvObject copies the fields across; existing items
				// keep the attribute's writeable setting as it is.
				if (actionItem.getSubjectOid()!=null){
					// make the subject OID attribute writeable so it can be set on the new item
					invObject.getAttribute("RC-ActionItem_SubjectOID").setAttributeProperty(OWBCDTAttrProp.NOT_WRITEABLE, false);
				}
			}
			else {
				invObject = (ActionItemInvObject)dsObjectMgr.getInvObject("RC-ActionItem", actionItem.getOid());
			}
			if(invObject!=null) {
				Transform.toInvObject(invObject, actionItem);
			}
		}
		catch(InvException e) {
			LOG.error(e, e);
		}
				
		return invObject;
	}
	
    
    /**
     * Each coded attribute's stored string is compared with the valueAsString of each constant; a
     * value that matches none leaves whatever Transform had set on the field.
     */
    private void readCodedAttributes(ActionItemData actionItemData, ActionItemInvObject invObject) {
		try {
			OWBCDTMappedCodedValueAttr attr;
			
			attr = (OWBCDTMappedCodedValueAttr)invObject.getAttribute("RC-ActionItem_MessageType");
			if(attr!=null) {
				
				if(ActionItemMessageType.INFO.valueAsString().equals(attr.getValue())) {
					actionItemData.setMessageType(ActionItemMessageType.INFO);
				}
				else if(ActionItemMessageType.WARNING.valueAsString().equals(attr.getValue()) ) {
					actionItemData.setMessageType(ActionItemMessageType.WARNING);
				}
				else if(ActionItemMessageType.CRITICAL.valueAsString().equals(attr.getValue()) ) {
					actionItemData.setMessageType(ActionItemMessageType.CRITICAL);
				}				
			}
			
			attr = (OWBCDTMappedCodedValueAttr)invObject.getAttribute("RC-ActionItem_Status");
			if(attr!=null) {
				
				if(ActionItemStatus.OPEN.valueAsString().equals(attr.getValue())) {
					actionItemData.setStatus(ActionItemStatus.OPEN);
				}
				else if(ActionItemStatus.COMPLETED.valueAsString().equals(attr.getValue()) ) {
					actionItemData.setStatus(ActionItemStatus.COMPLETED);
				}
				else if(ActionItemStatus.DELETED.valueAsString().equals(attr.getValue()) ) {
					actionItemData.setStatus(ActionItemStatus.DELETED);
				}	
				else if(ActionItemStatus.LAPSED.valueAsString().equals(attr.getValue()) ) {
					actionItemData.setStatus(ActionItemStatus.LAPSED);
				}									
			}

			attr = (OWBCDTMappedCodedValueAttr)invObject.getAttribute("RC-ActionItem_Priority");
			if(attr!=null) {
				
				if(ActionItemPriority.NORMAL.valueAsString().equals(attr.getValue())) {
					actionItemData.setPriority(ActionItemPriority.NORMAL);
				}
				else if(ActionItemPriority.LOW.valueAsString().equals(attr.getValue()) ) {
					actionItemData.setPriority(ActionItemPriority.LOW);
				}
				else if(ActionItemPriority.HIGH.valueAsString().equals(attr.getValue()) ) {
					actionItemData.setPriority(ActionItemPriority.HIGH);
				}				
			}

			// Subject type is stored as the display string (see updateCodedAttributes), so it is
			// matched with valueDisplay, not valueAsString. CUSTOMER is recognised here, although
			// createActionItemForDefinition does not map it.
			String subjectType = (String) invObject.getAttribute("RC-ActionItem_SubjectType").getValue();
			if(subjectType!=null) {
				
				if(ActionItemSubject.CARD.valueDisplay().equals(subjectType)) {
					actionItemData.setSubjectType(ActionItemSubject.CARD);
				}
				else if(ActionItemSubject.EQUIPMENT.valueDisplay().equals(subjectType)) {
					actionItemData.setSubjectType(ActionItemSubject.EQUIPMENT);
				}
				else if(ActionItemSubject.INTERFACE.valueDisplay().equals(subjectType)) {
					actionItemData.setSubjectType(ActionItemSubject.INTERFACE);
				}	
				else if(ActionItemSubject.MANAGED_EQUIPMENT.valueDisplay().equals(subjectType)) {
					actionItemData.setSubjectType(ActionItemSubject.MANAGED_EQUIPMENT);
				}
				else if(ActionItemSubject.PORT.valueDisplay().equals(subjectType)) {
					actionItemData.setSubjectType(ActionItemSubject.PORT);
				}
				else if(ActionItemSubject.SERVICE.valueDisplay().equals(subjectType)) {
					actionItemData.setSubjectType(ActionItemSubject.SERVICE);
				}
				else if(ActionItemSubject.CUSTOMER.valueDisplay().equals(subjectType)) {
					actionItemData.setSubjectType(ActionItemSubject.CUSTOMER);
				}									
			}

			// Solution data comes from the definition, not from the item. solutionAvailable is set
			// TRUE only for a non-empty list; otherwise both fields are left untouched. An
			// OWBOMAPIException is logged, and the fields mapped before it remain.
			String actionDefId = (String)invObject.getAttribute("RC-ActionItem_DefinitionOID").getValue();
			if(StringUtils.isNotEmpty(actionDefId)) {
				ActionItemDefinition actionDef = (ActionItemDefinition)BOMUtil.result(bom, actionDefId);
				if(actionDef.getSolutionList()!=null && actionDef.getSolutionList().size()>0) {
					actionItemData.setSolutionList(actionDef.getSolutionList().getCollection());
					actionItemData.setSolutionAvailable(Boolean.TRUE);
				}
			}
			
		}
		catch(OWBOMAPIException e) {
			LOG.error(e, e);
		}
		
	}

    
    /**
     * The separate blocks scope each attr variable. Because every Exception is caught, a failure
     * reading the solution list only logs, and the message type and priority already applied are
     * kept.
     */
    private void readActionDefCodedAttributes(ActionItemDefData actionItemDefData, ActionItemDefInvObject invObject) {
		try {
			{
				OWBCDTMappedCodedValueAttr attr = (OWBCDTMappedCodedValueAttr)invObject.getAttribute("RC-ActionItemDefinition_DefaultMessageType");
				if(attr!=null) {
					
					if(ActionItemMessageType.INFO.valueAsString().equals(attr.getValue())) {
						actionItemDefData.setMessageType(ActionItemMessageType.INFO);
					}
					else if(ActionItemMessageType.WARNING.valueAsString().equals(attr.getValue()) ) {
						actionItemDefData.setMessageType(ActionItemMessageType.WARNING);
					}
					else if(ActionItemMessageType.CRITICAL.valueAsString().equals(attr.getValue()) ) {
						actionItemDefData.setMessageType(ActionItemMessageType.CRITICAL);
					}				
				}
			}
			{
				OWBCDTMappedCodedValueAttr attr = (OWBCDTMappedCodedValueAttr)invObject.getAttribute("RC-ActionItemDefinition_DefaultPriority");
				if(attr!=null) {
					
					if(ActionItemPriority.NORMAL.valueAsString().equals(attr.getValue())) {
						actionItemDefData.setPriority(ActionItemPriority.NORMAL);
					}
					else if(ActionItemPriority.LOW.valueAsString().equals(attr.getValue()) ) {
						actionItemDefData.setPriority(ActionItemPriority.LOW);
					}
					else if(ActionItemPriority.HIGH.valueAsString().equals(attr.getValue()) ) {
						actionItemDefData.setPriority(ActionItemPriority.HIGH);
					}				
				}
			}
			OWBCDTSetAttr setAttr = (OWBCDTSetAttr)invObject.getAttribute("RC-ActionItemDefinition_SolutionList");
			OWSet<String> solutionList = (OWSet)setAttr.getValue();
			actionItemDefData.setSolutionList(solutionList.getCollection());
			
		}
		catch(Exception e) {
			LOG.error(e, e);
		}
	}
    
    /**
     * Null fields are skipped, so their stored values stay as they are. Subject type is written as
     * its display string and the others as valueAsString, matching how readCodedAttributes reads
     * them back.
     */
    private void updateCodedAttributes(ActionItemData actionItemData, ActionItemInvObject invObject) {
		
		if(actionItemData.getMessageType()!=null)
			invObject.storeProperty("RC-ActionItem_MessageType", actionItemData.getMessageType().valueAsString());
		
		if(actionItemData.getStatus()!=null)
			invObject.storeProperty("RC-ActionItem_Status", actionItemData.getStatus().valueAsString());
		
		if(actionItemData.getPriority()!=null)
			invObject.storeProperty("RC-ActionItem_Priority", actionItemData.getPriority().valueAsString());
		
		if(actionItemData.getSubjectType()!=null)
			invObject.storeProperty("RC-ActionItem_SubjectType", actionItemData.getSubjectType().valueDisplay());
		
	}
}
