/*
 * Defines a Building type with name and site attributes once for the class, then stores three
 * buildings whose oids all tests share. The tests query them through the DSI service by type, by
 * value filter, by criteria group and by oid list. Deletes run in the background and are awaited
 * in one of three ways: by the completion message, by the job payload, or by the token. One test
 * adds and deletes its own building, so it does not disturb the three shared ones.
 */
package com.obviro.nvs.inventory.dsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.equipment.ResourceServiceTest;
import com.obviro.nvs.inventory.InventoryTypes;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterConcatOperator;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterSetCriteria;
import com.obviro.transport.filter.FilterValueCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

public class DSIServiceTest {
    /**
     * These are the generated attribute names. They are set once in storeSites before any test
     * runs and are used to read and filter values.
     */
    private static String name;
    private static String site;
    /**
     * Oids in save order: North, South, East.
     */
    private static final List<String> OIDS = new ArrayList<String>();

    @BeforeClass
    public static void storeSites() throws Exception {
        InventoryTypes building = InventoryTypes.create("Building");
        name = building.attribute(DataType.STRING, "Name");
        site = building.attribute(DataType.STRING, "Site");
        building.save();
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        for (String[] values : new String[][] { { "North", "Oslo" }, { "South", "Rome" }, { "East", "Oslo" } }) {
            BeanObject bo = writer.createEntity("Building");
            bo.getAttribute(name).setValue(values[0]);
            bo.getAttribute(site).setValue(values[1]);
            OIDS.add(writer.saveEntity(bo).getEntityID());
        }
    }

    /**
     * Collects each result entity's name value, in the order the results come back.
     */
    private static List<String> names(ReturnParams params) {
        List<String> names = new ArrayList<String>();
        for (BeanEntity entity : params.getResults()) {
            names.add(entity.getValue(name));
        }
        return names;
    }

    @Test
    public void browsesQueriesAndDeletesEntitiesInTheBackground() throws Exception {
        IDSIService dsi = WebAppServer.service(IDSIService.class);
        assertEquals(3, dsi.getEntitiesFromType(0, "Building").getResults().size());
        Filter oslo = new Filter("Building", new FilterValueCriteria<String>(site, FilterOperator.EQUAL, "Oslo"));
        // Site equal to Oslo matches North and East. Sets are compared because the order of the
        // query results is not asserted.
        assertEquals(Set.of("North", "East"), Set.copyOf(names(dsi.get(0, null, oslo))));
        // Lookups by id sort ascending by the first requested attribute.
        assertEquals(List.of("East", "North"), names(dsi.getEntitiesByID("Building", Arrays.asList(name), Arrays.asList(OIDS.get(0), OIDS.get(2)))));

        // Deletes East at index 2. The call answers at once with a token while the deletion runs
        // in the background.
        ReturnParams deleting = dsi.deleteEntities("Building", Arrays.asList(OIDS.get(2)));
        assertNotNull(deleting.getToken());
        // The completion message names the entity's label and its type.
        assertNotNull(WebAppServer.awaitMessage("Delete completed: East (Building)"));
        assertNull(dsi.getEntityByID("Building", null, OIDS.get(2)));
        // A list lookup of only deleted oids answers NORESULTS, while the single lookup above
        // answers null.
        assertEquals(NVSErrorType.NORESULTS, dsi.getEntitiesByID("Building", null, Arrays.asList(OIDS.get(2))).getResponse().getType());
    }

    @Test
    public void deletesTwoEquipmentAndTheyAreGone() throws Exception {
        IDSIService dsi = WebAppServer.service(IDSIService.class);
        // Two equipment records are stored through the resource test's helper, which returns their
        // oids.
        List<String> equipment = Arrays.asList(ResourceServiceTest.equipment("old-router"), ResourceServiceTest.equipment("old-switch"));

        // The job for the token is awaited, so the checks below see the finished deletion.
        JobPayload deleted = WebAppServer.awaitJob(dsi.deleteEntities("EquipmentManager", equipment).getToken());

        assertTrue(deleted.isSuccess());
        assertNull(dsi.getEntityByID("EquipmentManager", null, equipment.get(0)));
        assertNull(dsi.getEntityByID("EquipmentManager", null, equipment.get(1)));
    }

    @Test
    public void reportsAFailedDeleteAmongSeveralAsAnErrorOfTheJob() throws Exception {
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        BeanObject bo = writer.createEntity("Building");
        bo.getAttribute(name).setValue("West");
        String west = writer.saveEntity(bo).getEntityID();

        // the second delete of the same building fails: it is already gone
        JobPayload deleted = WebAppServer.awaitJob(WebAppServer.service(IDSIService.class)
                .deleteEntities("Building", Arrays.asList(west, west)).getToken());

        assertFalse(deleted.isSuccess());
        assertNotNull(deleted.getError());
    }

    @Test
    public void combinesCriteriaOfAGroup() throws Exception {
        FilterCriteriaGroup either = new FilterCriteriaGroup(FilterConcatOperator.OR);
        either.addFilter(new FilterValueCriteria<String>(name, FilterOperator.LIKE, "N*"));
        // The OR joins a LIKE on names starting with N with a set match on site Rome. North
        // matches the first and South the second; East matches neither.
        either.addFilter(new FilterSetCriteria(com.obviro.transport.beans.AttributeInfo.of(site), FilterOperator.IN, Set.of("Rome")));
        ReturnParams found = WebAppServer.service(IDSIService.class).get(0, Arrays.asList(name), new Filter("Building", either));
        assertEquals(Set.of("North", "South"), Set.copyOf(names(found)));
    }

    @Test
    public void answersNoResultsForATypeWithoutDefinition() throws Exception {
        // An unknown type gives a NORESULTS response, and the results are null rather than an
        // empty list.
        ReturnParams params = WebAppServer.service(IDSIService.class).getEntitiesFromType(10, "NoSuchType");
        assertEquals(NVSErrorType.NORESULTS, params.getResponse().getType());
        assertNull(params.getResults());
    }
}
