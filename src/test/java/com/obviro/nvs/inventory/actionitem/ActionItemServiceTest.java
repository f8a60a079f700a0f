/*
 * Creates one action item for a service and one with no subject, saves both, and reads them back
 * through the generic DSI listing of the RC-ActionItem type. It then deletes them as a background
 * action whose token is awaited. The second test shows that saving an item whose oid matches no
 * stored object gives an ERROR response rather than a new item.
 */
package com.obviro.nvs.inventory.actionitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.actionitem.ActionItemData;
import com.obviro.nvsi.inventory.actionitem.ActionItemPriority;
import com.obviro.nvsi.inventory.actionitem.ActionItemStatus;
import com.obviro.nvsi.inventory.actionitem.ActionItemSubject;
import com.obviro.nvsi.inventory.actionitem.IActionItemService;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ActionItemServiceTest {

    @Test
    public void savesActionItemsWithTheirCodedValuesAndDeletesThemInTheBackground() throws Exception {
        IActionItemService items = WebAppServer.service(IActionItemService.class);
        // Because the item is created for a service oid, it comes back with subject type SERVICE
        // and that oid as its subject.
        ActionItemData fan = items.createActionItemForService("service-1");
        fan.setTitle("Replace the fan");
        fan.setPriority(ActionItemPriority.HIGH);
        assertTrue(items.saveActionItem(fan).isSuccess());
        ActionItemData firmware = items.createActionItem();
        firmware.setTitle("Upgrade the firmware");
        firmware.setStatus(ActionItemStatus.COMPLETED);
        assertTrue(items.saveActionItem(firmware).isSuccess());

        Map<String, ActionItemData> byTitle = new HashMap<String, ActionItemData>();
        List<String> oids = new ArrayList<String>();
        // Every stored action item is read back by its oid and indexed by title. Its oid is kept
        // for the delete at the end.
        for (BeanEntity entity : WebAppServer.service(IDSIService.class).getEntitiesFromType(-1, "RC-ActionItem").getResults()) {
            ActionItemData item = items.getActionItem(entity.getEntityID());
            byTitle.put(item.getTitle(), item);
            oids.add(entity.getEntityID());
        }
        assertEquals(ActionItemPriority.HIGH, byTitle.get("Replace the fan").getPriority());
        assertEquals(ActionItemSubject.SERVICE, byTitle.get("Replace the fan").getSubjectType());
        assertEquals("service-1", byTitle.get("Replace the fan").getSubjectOid());
        assertEquals(ActionItemStatus.COMPLETED, byTitle.get("Upgrade the firmware").getStatus());
        // No status was set on this item, so OPEN is the value the service stored on its own.
        assertEquals(ActionItemStatus.OPEN, byTitle.get("Replace the fan").getStatus());

        // The delete only hands back a token. Awaiting it yields the finished action's payload,
        // and only after that is the item checked as gone.
        PayloadAction deleted = WebAppServer.awaitAction(items.deleteActionItems(oids).getToken());
        assertNotNull(deleted);
        assertNull(deleted.getError());
        assertNull(items.getActionItem(oids.get(0)));
    }

    @Test
    public void answersAnErrorWhenSavingAnActionItemThatIsNotStored() throws Exception {
        IActionItemService items = WebAppServer.service(IActionItemService.class);
        ActionItemData gone = items.createActionItem();
        gone.setTitle("Already removed");
        // An oid is set even though nothing was ever stored under it.
        gone.setOid("com.obviro.redcell.inventory.actionitem.ActionItemInvObject::gone");

        assertEquals(NVSErrorType.ERROR, items.saveActionItem(gone).getResponse().getType());
    }
}
