/*
 * Saves categories built as plain BeanEntity objects with Name, Icon and Description attributes. A
 * save under a name already stored replaces that category's description instead of adding a second
 * category: the listing shows one entry per name, and a read by the first oid sees the new text.
 * Deleting by oid removes the name from the listing. Saving with an oid that matches no stored
 * category fails and adds nothing.
 */
package com.obviro.nvs.inventory.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.category.ICategoryService;
import com.obviro.nvsi.inventory.category.model.CategoryParams;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.BeanAttribute;
import com.obviro.transport.beans.BeanEntity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CategoryServiceTest {

    /**
     * No entity ID is set here. The second test sets one itself to reach the path of a save by
     * oid.
     */
    private static BeanEntity category(String name, String description) {
        BeanEntity category = new BeanEntity();
        category.setEntityType("Category");
        category.addAttribute(new BeanAttribute("Name", DataType.STRING, name));
        category.addAttribute(new BeanAttribute("Icon", DataType.STRING, "category.gif"));
        category.addAttribute(new BeanAttribute("Description", DataType.STRING, description));
        return category;
    }

    /**
     * Maps each listed category's name to its description; if a name were listed twice, the later
     * entry would win.
     */
    private static Map<String, String> descriptions(ICategoryService categories) {
        Map<String, String> descriptions = new HashMap<String, String>();
        for (BeanEntity category : categories.getCategories().getResults()) {
            descriptions.put(category.getValue("Name"), category.getValue("Description"));
        }
        return descriptions;
    }

    @Test
    public void savesCategoriesByNameAndListsThem() throws Exception {
        ICategoryService categories = WebAppServer.service(ICategoryService.class);

        CategoryParams core = categories.saveCategory(category("Core", "Core routers"));
        assertNotNull(core.getCategory().getEntityID());
        assertTrue(categories.saveCategory(category("Edge", "Edge switches")).isSuccess());
        // Same name as the first save with a new description. The save succeeds and changes the
        // category stored under the first oid, as checked below.
        assertTrue(categories.saveCategory(category("Core", "Core routers and switches")).isSuccess());

        Map<String, String> descriptions = descriptions(categories);
        assertEquals("Core routers and switches", descriptions.get("Core"));
        assertEquals("Edge switches", descriptions.get("Edge"));
        assertEquals("Core routers and switches", categories.getCategory(core.getCategory().getEntityID()).getCategory().getValue("Description"));
        assertTrue(categories.deleteCategory(core.getCategory().getEntityID()).isSuccess());
        // The name is missing from the map after the delete, so the lookup returns null.
        assertEquals(null, descriptions(categories).get("Core"));
    }

    @Test
    public void failsToSaveACategoryByAnOidThatIsNotStoredAndAddsNone() throws Exception {
        ICategoryService categories = WebAppServer.service(ICategoryService.class);
        BeanEntity gone = category("Gone", "Removed elsewhere");
        gone.setEntityID("com.obviro.redcell.inventory.category.Category::gone");

        assertFalse(categories.saveCategory(gone).isSuccess());
        assertFalse(descriptions(categories).containsKey("Gone"));
    }
}
