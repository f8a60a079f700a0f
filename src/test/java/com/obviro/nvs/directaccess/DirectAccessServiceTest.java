/*
 * Tests how the direct access service opens command line sessions to devices. A session is built
 * either from a sign-in passed in directly or from an ASCII authentication profile whose targets
 * include the device; that device also needs a saved management interface. Success is a null
 * response with a token and the relay's listener host and port. Failure is a response message with
 * an empty model.
 */
package com.obviro.nvs.directaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.equipment.ResourceServiceTest;
import com.obviro.nvsi.directaccess.IDirectAccessService;
import com.obviro.nvsi.directaccess.model.DirectAccessParams;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.nvsi.inventory.equipment.IResourceService;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.dto.ASCIIAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.SNMPAuthenticationDTO;

import java.util.Arrays;

import org.junit.Test;

public class DirectAccessServiceTest {

    @Test
    public void registersASessionWithTheGivenSignInAtTheServersRelay() throws Exception {
        ASCIIAuthenticationDTO auth = new ASCIIAuthenticationDTO();
        auth.setAuthType(AuthenticationType.ASCII);
        auth.setUserId("admin");
        auth.setPassword("secret");

        DirectAccessParams session = WebAppServer.service(IDirectAccessService.class)
                .initializeSessionWithAuth(2, auth, "127.0.0.1", 22, 30);

        assertNull(session.getResponse());
        // The token is three capital letters, eight digits and five digits joined by hyphens,
        // followed by a hyphen and one capital letter.
        assertTrue(session.getToken().matches("[A-Z]{3}-[0-9]{8}-[0-9]{5}-[A-Z]"));
        assertEquals("127.0.0.1", session.getListenerHost());
        // The reported listener port is 8022, while the device port passed in was 22.
        assertEquals(Integer.valueOf(8022), session.getListenerPort());
        // The model echoes back the sign-in the session will use.
        assertEquals("admin", ((ASCIIAuthenticationDTO) session.getModel().get(0)).getUserId());
        // The same driver asks for LF line endings.
        assertEquals(IDirectAccessService.lineEndType.LF,
                WebAppServer.service(IDirectAccessService.class).getDriverLineEndType("lab-driver"));
    }

    @Test
    public void refusesSessionsWithoutACommandLineSignIn() throws Exception {
        IDirectAccessService service = WebAppServer.service(IDirectAccessService.class);

        // An SNMP sign-in is not a command line one, so it is refused with a message and no model
        // entry.
        DirectAccessParams snmp = service.initializeSessionWithAuth(2, new SNMPAuthenticationDTO(), "127.0.0.1", 161, 30);
        assertEquals("No Valid CLI Auths for this device and role. ", snmp.getResponse().getMessage());
        assertTrue(snmp.getModel().isEmpty());

        // A device with no profile at all gets a different message from device-2 below, which has
        // a profile but no management interface.
        assertEquals("CLI authentication not setup for this device.",
                service.initializeSession("device-1", "127.0.0.1", "lab-driver").getResponse().getMessage());

        // A device with a sign-in profile, but no management interface to use it on
        IAuthenticationService auths = WebAppServer.service(IAuthenticationService.class);
        ASCIIAuthenticationDTO profile = auths.createAuthentication(AuthenticationType.ASCII);
        profile.setId("lab-cli");
        profile.setUserId("admin");
        // The profile names the device among its targets, but that alone does not open a session.
        profile.setTargets(Arrays.asList("device-2"));
        assertTrue(auths.saveAuthentication(profile).isSuccess());
        DirectAccessParams none = service.initializeSession("device-2", "127.0.0.1", "lab-driver");
        assertEquals("No Valid CLI Auths for this device and role. ", none.getResponse().getMessage());
        assertTrue(none.getModel().isEmpty());
    }

    @Test
    public void opensASessionWithTheCommandLineSignInSavedOnTheEquipment() throws Exception {
        String router = ResourceServiceTest.equipment("router-1");
        // Saving an SSHv2 management interface on the router supplies what the device-2 case
        // lacks. With it, the profile targeting the router is used.
        assertTrue(WebAppServer.service(IResourceService.class).saveResourceMgmtInterfaces(router,
                Arrays.asList(ResourceServiceTest.managementInterface("SSHv2", "127.0.0.1", 22)), null).isSuccess());
        IAuthenticationService auths = WebAppServer.service(IAuthenticationService.class);
        ASCIIAuthenticationDTO profile = auths.createAuthentication(AuthenticationType.ASCII);
        profile.setId("router-cli");
        profile.setUserId("operator");
        profile.setTargets(Arrays.asList(router));
        assertTrue(auths.saveAuthentication(profile).isSuccess());

        DirectAccessParams session = WebAppServer.service(IDirectAccessService.class).initializeSession(router, "127.0.0.1", "lab-driver");

        assertNull(session.getResponse());
        assertTrue(session.getToken().matches("[A-Z]{3}-[0-9]{8}-[0-9]{5}-[A-Z]"));
        assertEquals("127.0.0.1", session.getListenerHost());
        // The session carries the profile's user, so the sign-in was taken from the profile that
        // targets the equipment.
        assertEquals("operator", ((ASCIIAuthenticationDTO) session.getModel().get(0)).getUserId());
    }
}
