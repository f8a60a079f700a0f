/*
 * Checks the entity type service in three ways: reading a type defined through InventoryTypes
 * together with its attribute hierarchy, how a new attribute is named, and that a save is tied to
 * the session that read the type. The first string passed to each service call is a session key,
 * and the last test shows that a type created under one key cannot be saved under another.
 */
package com.obviro.nvs.inventory.entitytype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.InventoryTypes;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.entitytype.AttributeHierarchyNode;
import com.obviro.nvsi.inventory.entitytype.EntityTypeParams;
import com.obviro.nvsi.inventory.entitytype.IEntityTypeService;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.definitions.EntityType;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.layout.LayoutTabSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EntityTypeServiceTest {

    @SuppressWarnings("unchecked")
    private static IEntityTypeService<BeanObject> service() throws Exception {
        return WebAppServer.service(IEntityTypeService.class);
    }

    @Test
    public void definesAnEntityTypeWithItsAttributesAndHierarchy() throws Exception {
        InventoryTypes rack = InventoryTypes.create("Rack");
        String height = rack.attribute(DataType.INT, "Height");
        String row = rack.attribute(DataType.STRING, "Row");
        rack.save();

        // A null response means the read succeeded, and the hierarchy must list the attribute
        // labels in the order they were defined.
        EntityTypeParams<EntityType<BeanObject>, List<AttributeHierarchyNode>> read = service().getEntityTypeWithHierarchy("reader",
                rack.getOid());
        assertNull(read.getResponse());
        assertEquals("Rack", read.getModel().getName());
        List<String> labels = new ArrayList<String>();
        for (AttributeHierarchyNode node : read.getHierarchy()) {
            labels.add(node.getLabel());
        }
        assertEquals(List.of("Height", "Row"), labels);
        // Attribute definitions are edited through the handler bound for their type.
        BeanObject heightDef = read.getModel().getAttribute(height);
        // The attribute layout must hold a LayoutTabSet of four tabs at container index 1; if that
        // handler's layout changes, either this cast or this count breaks.
        assertEquals(4, ((LayoutTabSet) heightDef.getLayout().getContainers().get(1)).getTabs().size());

        List<String> attrs = new ArrayList<String>();
        // The generated names must also show up in the DSI attribute list for Rack; containsAll
        // lets other attributes appear there too.
        for (AttributeInfo info : WebAppServer.service(IDSIService.class).getEntityAttributes("Rack")) {
            attrs.add(info.getAttrName());
        }
        assertTrue(attrs.containsAll(List.of(height, row)));
    }

    @Test
    public void namesANewAttributeAfterItsTypeAndLabel() throws Exception {
        InventoryTypes shelf = InventoryTypes.create("Shelf");
        // The expected suffix shows how a label becomes a name: the label is trimmed, the
        // parentheses and slash are dropped, and the space and underscore become hyphens, so "
        // Port (A)/B_1 " turns into _Port-AB-1 after an RC-prefixed part.
        String name = shelf.attribute(DataType.STRING, " Port (A)/B_1 ");
        assertTrue(name, name.startsWith("RC") && name.endsWith("_Port-AB-1"));
    }

    @Test
    public void savesOnlyTypesReadInTheSameSession() throws Exception {
        // The type is created under session "first" and saved under "second", which must fail with
        // SAVE_FAILED because the second session never read it.
        EntityType<BeanObject> type = service().createEntityType("first").getModel().get(0);
        type.setName("Orphan");
        ModificationParams saved = service().saveEntityType("second", type);
        assertEquals(NVSErrorType.SAVE_FAILED, saved.getResponse().getType());
    }
}
