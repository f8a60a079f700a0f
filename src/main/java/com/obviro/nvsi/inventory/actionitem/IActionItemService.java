/*
 * Declares the remote operations on action items. A caller can create a blank item, or one tied to
 * a service, to a definition or to both. Items can then be loaded, saved, deleted or archived by
 * oid. The @Service annotation names the implementing class.
 */
package com.obviro.nvsi.inventory.actionitem;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;

import java.util.List;

@Service("com.obviro.nvs.inventory.actionitem.ActionItemServiceImpl")
public interface IActionItemService {

    ActionItemData createActionItem();

    ActionItemData createActionItemForService(String serviceId);

    ActionItemData createActionItemForService(String serviceId, String actionDefId);

    ActionItemData createActionItemForDefinition(String actionDefId);

    ActionItemData getActionItem(String actionItemOID);

    ModificationParams saveActionItem(ActionItemData actionItem);

    ReturnParams deleteActionItems(List<String> actionItemOIDs);

    /**
     * Unlike deletion, archiving also takes the acting user and that user's roles.
     */
    ReturnParams archiveActionItems(List<String> actionItemOIDs, String currentUser, List<String> currentRoles);
}
