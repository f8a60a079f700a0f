/*
 * Tests for the group service that the running web-app server hands out through
 * WebAppServer.service. They check that the default groups are seeded after start-up, and that a
 * group can be created, updated, renamed and deleted. They also check that saving a new group
 * under a taken name is refused, and that function permissions asked for on a group are cut back
 * by licensing before they are stored. Each test works with group names of its own ("Network",
 * "Field", "Helpdesk").
 */
package com.obviro.nvs.usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.usermgmt.GroupType;
import com.obviro.nvsi.inventory.usermgmt.IGroupService;
import com.obviro.nvsi.inventory.usermgmt.RCUserGroup;
import com.obviro.nvsi.transport.FunctionalPerm;
import com.obviro.oware.security.OWSecurityPolicy;
import com.obviro.transport.error.NVSErrorType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GroupServiceTest {

    static {
        // Ready before the start-up check at one second, so that the groups are seeded then.
        System.setProperty("appserver.ready.delay", "500");
    }

    /**
     * Collects the group names in list order so that tests can check membership by name rather
     * than by RCUserGroup object; an empty list gives an empty list.
     */
    private static List<String> names(List<RCUserGroup> groups) {
        List<String> names = new ArrayList<String>();
        for (RCUserGroup group : groups) {
            names.add(group.getName());
        }
        return names;
    }

    @Test
    public void seedsTheDefaultGroupsOnceTheServerIsReady() throws Exception {
        IGroupService service = WebAppServer.service(IGroupService.class);
        for (GroupType type : GroupType.values()) {
            RCUserGroup group = service.getGroup(type.getGroupName());
            // Polls at most 50 times, 200 ms apart, so a group still missing is waited for about
            // ten seconds before the assertion below fails; the loop ends as soon as getGroup
            // returns a group.
            for (int i = 0; i < 50 && group == null; i++) {
                Thread.sleep(200);
                group = service.getGroup(type.getGroupName());
            }
            // The group name is the assertion message, so a failure tells which default group
            // never appeared.
            assertNotNull(type.getGroupName(), group);
            assertEquals(type.getDescription(), group.getDescription());
        }
        // the host's built-in administrator account joins its group
        assertTrue(service.getMembers(GroupType.ADMININSTRATOR.getGroupName()).contains("admin"));
    }

    @Test
    public void createsListsChangesAndDeletesGroups() throws Exception {
        IGroupService service = WebAppServer.service(IGroupService.class);
        assertTrue(service.createOrUpdateGroup("Network", "Network team").isSuccess());
        assertTrue(names(service.getAllGroups()).contains("Network"));
        // Calling createOrUpdateGroup again with an existing name succeeds and replaces the
        // description; it is not refused as a taken name.
        assertTrue(service.createOrUpdateGroup("Network", "NOC").isSuccess());
        RCUserGroup group = service.getGroup("Network");
        assertEquals("NOC", group.getDescription());

        // Renaming goes through setName and saveGroup: afterwards the new name is in use and the
        // old name is free.
        group.setName("Network Ops");
        assertTrue(service.saveGroup(group).isSuccess());
        assertTrue(service.isGroupNameInUse("Network Ops"));
        assertFalse(service.isGroupNameInUse("Network"));

        assertTrue(service.deleteGroup("Network Ops").isSuccess());
        assertNull(service.getGroup("Network Ops"));
        // Deleting a group that is already gone reports DELETE_FAILED, not success.
        assertEquals(NVSErrorType.DELETE_FAILED, service.deleteGroup("Network Ops").getResponse().getType());
    }

    @Test
    public void refusesANewGroupWithATakenName() throws Exception {
        IGroupService service = WebAppServer.service(IGroupService.class);
        // The first group built by createGroup is saved; a second new group with the same name is
        // refused on save with type ERROR.
        assertTrue(service.saveGroup(service.createGroup("Field")).isSuccess());
        assertEquals(NVSErrorType.ERROR, service.saveGroup(service.createGroup("Field")).getResponse().getType());
    }

    @Test
    public void grantsAGroupOnlyTheFunctionsThatALicenceAllows() throws Exception {
        // Commits a security policy for the "RCCore:UserGroups" function to the object store
        // before the group is built, so that the new group's permission list holds an entry for
        // that function.
        OWBOMEJBOptimisticClient.getBOMClient().commitObject(new OWSecurityPolicy("RCCore:UserGroups", "User Groups", 31));
        IGroupService service = WebAppServer.service(IGroupService.class);
        RCUserGroup group = service.createGroup("Helpdesk");
        List<FunctionalPerm> perms = group.getPermissions();
        // indexOf finds the entry equal to FunctionalPerm.get for the function; if none were
        // equal, index would be -1 and perms.get would throw IndexOutOfBoundsException.
        int index = perms.indexOf(FunctionalPerm.get("RCCore:UserGroups"));
        // A new group starts with mask 0 for the function, that is, with no rights on it.
        assertEquals(0, perms.get(index).getMask());

        // Replaces the entry in the group's own list with one asking for READ, so that the save
        // below carries that request.
        perms.set(index, new FunctionalPerm("RCCore:UserGroups", FunctionalPerm.Permission.READ.flag(), "User Groups"));
        assertTrue(service.saveGroup(group).isSuccess());
        // The licence server refuses every licence, so the group is granted no function.
        assertTrue(service.getPermissions("Helpdesk").isEmpty());
        // Re-reading the stored group shows that its permission list is empty too, not only the
        // answer of getPermissions.
        assertTrue(service.getGroup("Helpdesk").getPermissions().isEmpty());
    }
}
