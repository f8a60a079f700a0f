/*
 * Exercises static equipment groups: creating them with or without members, listing and counting
 * them by type, adding members, exporting and reimporting them, and deleting them. A group is
 * built in memory by createStaticEquipmentGroup, given a name, then stored by saveEquipmentGroup.
 * The tests then find its OID by scanning getGroupEntitiesByType for that name, since the save
 * only reports success. Deletion runs as a background action, and its token is passed to
 * WebAppServer.awaitAction before any error is checked. Every test deletes the groups it made,
 * which keeps its groups out of the exact counts in the last test when the tests share one server.
 */
package com.obviro.nvs.inventory.equipmentgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.equipment.ResourceServiceTest;
import com.obviro.nvsi.core.ImportExportService;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.core.model.ImportExportType;
import com.obviro.nvsi.inventory.equipmentgroup.IEquipmentGroupService;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupData;
import com.obviro.nvsi.inventory.equipmentgroup.model.EquipmentGroupType;
import com.obviro.transport.beans.BeanEntity;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EquipmentGroupServiceTest {

    private static void save(IEquipmentGroupService groups, String name) {
        // Saves an empty static group under the given name and asserts success; callers look up
        // its OID by name afterwards.
        EquipmentGroupData group = groups.createStaticEquipmentGroup(new ArrayList<BeanEntity>()).getModel();
        group.setName(name);
        assertTrue(groups.saveEquipmentGroup(group).isSuccess());
    }

    @Test
    public void readsTheEquipmentOfAStaticGroupBack() throws Exception {
        IEquipmentGroupService groups = WebAppServer.service(IEquipmentGroupService.class);
        List<BeanEntity> equipment = new ArrayList<BeanEntity>();
        for (String name : new String[] { "edge-1", "edge-2" }) {
            BeanEntity entity = new BeanEntity();
            // Each member bean holds only an entity ID, and that equipment has already been stored
            // by ResourceServiceTest.equipment.
            entity.setEntityID(ResourceServiceTest.equipment(name));
            equipment.add(entity);
        }
        EquipmentGroupData group = groups.createStaticEquipmentGroup(equipment).getModel();
        group.setName("Edge");
        assertTrue(groups.saveEquipmentGroup(group).isSuccess());

        // The loop stops at the first group named Edge. It compares the members as sets because
        // their order is not fixed, deletes the group and returns, so reaching fail means no group
        // of that name was listed.
        for (BeanEntity saved : groups.getGroupEntitiesByType(EquipmentGroupType.STATIC, -1)) {
            if ("Edge".equals(saved.getValue("RC_EquipmentGroup_Name"))) {
                List<String> members = new ArrayList<String>();
                for (BeanEntity member : groups.getEquipmentGroup(saved.getEntityID()).getModel().getStaticData()) {
                    members.add(member.getEntityID());
                }
                assertEquals(Sets.newHashSet(equipment.get(0).getEntityID(), equipment.get(1).getEntityID()), Sets.newHashSet(members));
                assertNull(WebAppServer.awaitAction(groups.deleteEquipmentGroups(Lists.newArrayList(saved.getEntityID())).getToken()).getError());
                return;
            }
        }
        fail("no group Edge");
    }

    @Test
    public void addsEquipmentToAStaticGroup() throws Exception {
        IEquipmentGroupService groups = WebAppServer.service(IEquipmentGroupService.class);
        save(groups, "Access switches");
        String group = null;
        for (BeanEntity saved : groups.getGroupEntitiesByType(EquipmentGroupType.STATIC, -1)) {
            // The loop keeps the last matching OID, and group stays null if no listed group is
            // named Access switches.
            group = "Access switches".equals(saved.getValue("RC_EquipmentGroup_Name")) ? saved.getEntityID() : group;
        }
        String device = ResourceServiceTest.equipment("access-1");

        assertTrue(groups.addEquipmentToGroup(group, Lists.newArrayList(device)).isSuccess());

        // The group was saved empty, so after the add its OIDs must be exactly the one device.
        assertEquals(Lists.newArrayList(device), groups.getEquipmentOidsForGroup(group));
        assertNull(WebAppServer.awaitAction(groups.deleteEquipmentGroups(Lists.newArrayList(group)).getToken()).getError());
    }

    @Test
    public void exportsStaticGroupsAndImportsThemBackWithTheirMembers() throws Exception {
        IEquipmentGroupService groups = WebAppServer.service(IEquipmentGroupService.class);
        BeanEntity device = new BeanEntity();
        device.setEntityID(ResourceServiceTest.equipment("exported-1"));
        for (String name : new String[] { "Exported lab", "Exported core" }) {
            // Both groups get the same single device, so each group, and each copy made by the
            // import, must list exactly that device.
            EquipmentGroupData group = groups.createStaticEquipmentGroup(Lists.newArrayList(device)).getModel();
            group.setName(name);
            assertTrue(groups.saveEquipmentGroup(group).isSuccess());
        }
        ImportExportService service = WebAppServer.service(ImportExportService.class);

        // The export with a null second argument yields a URL, and that URL is imported straight
        // back. Because each name appears twice afterwards, the import adds copies next to the
        // originals.
        ImportExportResult exported = service.export(ImportExportType.RESOURCE_GROUPS, null);
        assertTrue(exported.isSuccess());
        assertTrue(service.importFromURL(ImportExportType.RESOURCE_GROUPS, exported.getExportURL()).isSuccess());
        List<String> names = new ArrayList<String>();
        List<String> oids = new ArrayList<String>();
        for (BeanEntity group : groups.getGroupEntitiesByType(EquipmentGroupType.STATIC, -1)) {
            names.add(group.getValue("RC_EquipmentGroup_Name"));
            oids.add(group.getEntityID());
            assertEquals(Lists.newArrayList(device.getEntityID()), groups.getEquipmentOidsForGroup(group.getEntityID()));
        }
        // Sorting takes listing order out of the comparison: two names, each present twice, sort
        // as core, core, lab, lab.
        names.sort(null);
        assertEquals(Lists.newArrayList("Exported core", "Exported core", "Exported lab", "Exported lab"), names);
        // Originals and imported copies are deleted together in one background action.
        assertNull(WebAppServer.awaitAction(groups.deleteEquipmentGroups(oids).getToken()).getError());
    }

    @Test
    public void savesStaticGroupsListsThemAndDeletesThemInTheBackground() throws Exception {
        IEquipmentGroupService groups = WebAppServer.service(IEquipmentGroupService.class);
        save(groups, "Lab switches");
        save(groups, "Core routers");

        // Exactly two static groups are expected here, so any static group left over from another
        // test run on the same server would break this count.
        assertEquals(2, groups.getGroupCountByType(EquipmentGroupType.STATIC));
        List<String> oids = new ArrayList<String>();
        for (BeanEntity group : groups.getGroupEntitiesByType(EquipmentGroupType.STATIC, -1)) {
            oids.add(group.getEntityID());
            assertEquals(group.getValue("RC_EquipmentGroup_Name"), groups.getEquipmentGroup(group.getEntityID()).getModel().getName());
        }
        assertEquals(2, oids.size());
        // The in-use check matches by name, so a saved name is reported as in use and an unsaved
        // one is not; the first and third arguments stay true and null in both calls.
        assertTrue(groups.isGroupIdInUse(true, "Lab switches", null));
        assertFalse(groups.isGroupIdInUse(true, "Edge", null));
        // Groups saved through save have no members, so the equipment OIDs of the first group
        // listed are empty.
        assertTrue(groups.getEquipmentOidsForGroup(oids.get(0)).isEmpty());

        PayloadAction deleted = WebAppServer.awaitAction(groups.deleteEquipmentGroups(oids).getToken());
        assertNull(deleted.getError());
        assertEquals(0, groups.getGroupCountByType(EquipmentGroupType.STATIC));
        // Deleting the same OIDs again must produce an awaited action that carries an error,
        // because the groups are already gone.
        assertNotNull(WebAppServer.awaitAction(groups.deleteEquipmentGroups(oids).getToken()).getError());
    }
}
