/*
 * Tests for the user service as the web-app server hands it out. They cover a full create, read,
 * change and delete cycle, and the refusal of a taken user id and of deleting an unknown user.
 * They also check how a user's assigned groups show up in the group service's member lists. Every
 * user comes from newUser, with the same names and a password equal to its confirmation, so only
 * the user id and the groups differ between tests.
 */
package com.obviro.nvs.usermgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.usermgmt.IGroupService;
import com.obviro.nvsi.inventory.usermgmt.IUserService;
import com.obviro.nvsi.inventory.usermgmt.RCUser;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UserServiceTest {

    /**
     * Fills in the user that createUser returns; each test then stores it itself with saveUser.
     */
    private static RCUser newUser(String userId) throws Exception {
        RCUser user = WebAppServer.service(IUserService.class).createUser(userId);
        user.setFirstName("Jane");
        user.setLastName("Doe");
        user.setPassword("secret");
        user.setConfirmPassword("secret");
        return user;
    }

    /**
     * Collects the user ids in list order; an empty list gives an empty list.
     */
    private static List<String> userIds(List<RCUser> users) {
        List<String> ids = new ArrayList<String>();
        for (RCUser user : users) {
            ids.add(user.getUserId());
        }
        return ids;
    }

    @Test
    public void createsListsChangesAndDeletesUsers() throws Exception {
        IUserService service = WebAppServer.service(IUserService.class);
        assertTrue(service.saveUser(newUser("jdoe")).isSuccess());
        assertTrue(userIds(service.getAllUsers()).contains("jdoe"));

        // The user read back here is changed locally and saved again; the second getUser below
        // shows that the change was stored.
        RCUser saved = service.getUser("jdoe");
        assertEquals("Doe", saved.getLastName());
        saved.setLastName("Roe");
        assertTrue(service.saveUser(saved).isSuccess());
        assertEquals("Roe", service.getUser("jdoe").getLastName());

        assertTrue(service.deleteUser("jdoe").isSuccess());
        // After deletion getUser gives null, and the id is also gone from getAllUsers.
        assertNull(service.getUser("jdoe"));
        assertFalse(userIds(service.getAllUsers()).contains("jdoe"));
    }

    @Test
    public void refusesATakenUserIdAndAnUnknownUserToDelete() throws Exception {
        IUserService service = WebAppServer.service(IUserService.class);
        assertTrue(service.saveUser(newUser("asmith")).isSuccess());

        // A second new user with a taken id is refused with type ERROR, and the reason is filed in
        // the messages map under the key "UserId".
        ModificationParams again = service.saveUser(newUser("asmith"));
        assertEquals(NVSErrorType.ERROR, again.getResponse().getType());
        assertEquals("User Id (asmith) already exists", again.getMessages().get("UserId"));
        // validateUserId refuses a taken id the same way, with type ERROR.
        assertEquals(NVSErrorType.ERROR, service.validateUserId("asmith").getResponse().getType());
        // Deleting an id that was never saved reports DELETE_FAILED.
        assertEquals(NVSErrorType.DELETE_FAILED, service.deleteUser("nobody").getResponse().getType());
    }

    @Test
    public void putsTheUserInTheGroupsAssignedToIt() throws Exception {
        IGroupService groups = WebAppServer.service(IGroupService.class);
        // Two groups are made so that the user can be assigned one while the other is offered as
        // available.
        assertTrue(groups.createOrUpdateGroup("Operators", "Night shift").isSuccess());
        assertTrue(groups.createOrUpdateGroup("Auditors", "Read only").isSuccess());
        RCUser user = newUser("bop");
        // Groups are assigned by name.
        user.setAssignedGroups(Lists.newArrayList("Operators"));
        IUserService service = WebAppServer.service(IUserService.class);
        assertTrue(service.saveUser(user).isSuccess());

        // Membership is checked from both sides: the user's assigned groups and the group's
        // members equal each other exactly, so "Operators" has no other member.
        assertEquals(Lists.newArrayList("Operators"), service.getAssignedGroups("bop"));
        assertEquals(Lists.newArrayList("bop"), groups.getMembers("Operators"));
        RCUser read = service.getUser("bop");
        assertEquals(Lists.newArrayList("Operators"), read.getAssignedGroups());
        // Available groups are the existing groups that the user is not assigned to: "Auditors" is
        // offered and "Operators" is not.
        assertTrue(read.getAvailableGroups().contains("Auditors"));
        assertFalse(read.getAvailableGroups().contains("Operators"));
    }
}
