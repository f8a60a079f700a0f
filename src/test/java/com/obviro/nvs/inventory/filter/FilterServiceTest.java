/*
 * Covers the filter service: saving filters on the Color attribute of a Cable type, finding them
 * by owner and type, validating names, and sharing a filter with other users. defineCables runs
 * once before all tests and stores the generated attribute name in color, which filter() then uses
 * for every criterion. The token that saveFilter returns is treated as the filter's OID.
 */
package com.obviro.nvs.inventory.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.InventoryTypes;
import com.obviro.nvsi.inventory.filter.IFilterService;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterValueCriteria;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class FilterServiceTest {
    /**
     * Holds the generated Color attribute name; it stays null until defineCables has run.
     */
    private static String color;

    @BeforeClass
    public static void defineCables() throws Exception {
        InventoryTypes cable = InventoryTypes.create("Cable");
        color = cable.attribute(DataType.STRING, "Color");
        cable.save();
    }

    /**
     * Builds an unsaved Cable filter whose criterion is color EQUAL value.
     */
    private static Filter filter(String owner, String name, String value) {
        Filter filter = new Filter("Cable", new FilterValueCriteria<String>(color, FilterOperator.EQUAL, value));
        filter.setName(name);
        filter.setOwner(owner);
        return filter;
    }

    @Test
    public void keepsFiltersByOwnerAndEntityType() throws Exception {
        IFilterService filters = WebAppServer.service(IFilterService.class);
        String oid = filters.saveFilter(filter("admin", "Red cables", "red")).getToken();

        List<String> names = new ArrayList<String>();
        for (Filter f : filters.findByUserAndType("admin", "Cable").getModel()) {
            names.add(f.getName());
        }
        assertEquals(List.of("Red cables"), names);
        // The stored criterion comes back as a FilterValueCriteria, so the cast is what recovers
        // the compared value.
        assertEquals("red", ((FilterValueCriteria<?>) filters.getFilterByOid(oid).getFilterCriteria()).getValue());
        assertTrue(filters.getDefaultFilter("Cable").isDefaultFilter());

        filters.deleteFilter(oid);
        // After deleteFilter, a lookup by the old OID returns null rather than throwing.
        assertNull(filters.getFilterByOid(oid));
    }

    @Test
    public void wantsAFilterNameThatIsGivenAndUnused() throws Exception {
        IFilterService filters = WebAppServer.service(IFilterService.class);
        filters.saveFilter(filter("operator", "Blue cables", "blue"));
        // validateFilterName takes no owner, so a name saved by any owner counts as taken; an
        // empty name is an error too.
        assertEquals(ValidationResultType.ERROR, filters.validateFilterName("").getResult());
        assertEquals(ValidationResultType.ERROR, filters.validateFilterName("Blue cables").getResult());
        assertEquals(ValidationResultType.SUCCESS, filters.validateFilterName("Green cables").getResult());
    }

    @Test
    public void aSharedFilterIsFoundByAnotherUser() throws Exception {
        IFilterService filters = WebAppServer.service(IFilterService.class);
        Filter shared = filter("planner", "Black cables", "black");
        // Marking the filter shared is what lets findByUser list it for a different user. The
        // exact expected list means unshared filters of other owners stay out of that result.
        shared.setSharedFilter(true);
        String oid = filters.saveFilter(shared).getToken();

        assertTrue(filters.getFilterByOid(oid).isSharedFilter());
        List<String> names = new ArrayList<String>();
        for (Filter f : filters.findByUser("auditor").getModel()) {
            names.add(f.getName());
        }
        assertEquals(List.of("Black cables"), names);
    }
}
