/*
 * Exercises the server-information service against a running WebAppServer in one test. It reads
 * the server statistics, asks for named system properties, and checks which user and password
 * pairs sign in after a new user is saved through the user service.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.IServerInfo;
import com.obviro.nvsi.core.model.ServerStats;
import com.obviro.nvsi.inventory.usermgmt.IUserService;
import com.obviro.nvsi.inventory.usermgmt.RCUser;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ServerInfoTest {

    @Test
    public void reportsTheServerItsPropertiesAndWhoSignsIn() throws Exception {
        IServerInfo service = WebAppServer.service(IServerInfo.class);

        ServerStats stats = service.getServerStats();
        assertNull(stats.getError());
        // The current members list holds exactly this server, so the check expects a single-member
        // setup.
        assertEquals(Arrays.asList(stats.getServer()), stats.getCurrentMembers());
        assertTrue(stats.getActiveThreads() > 0);
        // Used memory must equal total minus free exactly, not approximately.
        assertEquals(stats.getTotalMemory() - stats.getFreeMemory(), stats.getUsedMemory());

        Map<String, String> props = service.getSystemProperties("java.version", "no.such.property");
        assertEquals(System.getProperty("java.version"), props.get("java.version"));
        // A property that does not exist still appears as a key mapped to null rather than being
        // left out of the map.
        assertTrue(props.containsKey("no.such.property") && props.get("no.such.property") == null);

        IUserService users = WebAppServer.service(IUserService.class);
        RCUser user = users.createUser("operator");
        user.setFirstName("Ola");
        user.setLastName("Nordmann");
        user.setPassword("s3cret");
        user.setConfirmPassword("s3cret");
        assertTrue(users.saveUser(user).isSuccess());
        // A null result means the pair signs in. Any non-null result is a refusal, as with the
        // wrong password or the unknown user below.
        assertNull(service.isUserAuthorized("operator", "s3cret"));
        assertNotNull(service.isUserAuthorized("operator", "guess"));
        assertNotNull(service.isUserAuthorized("nobody", "s3cret"));
        // The built-in admin account signs in with the password shown, and it is refused with any
        // other.
        assertNull(service.isUserAuthorized("admin", "admin"));
        assertNotNull(service.isUserAuthorized("admin", "guess"));
    }
}
