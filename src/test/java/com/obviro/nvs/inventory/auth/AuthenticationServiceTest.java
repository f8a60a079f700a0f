/*
 * Runs one SNMP and one FTP authentication profile through save, listing, reading, renaming and
 * deletion. Profiles are addressed by the oid each save returns, and the listing maps that oid to
 * the profile's fields. The ID field must stay unique, so both a rename and a new profile that
 * reuse an existing ID are refused. Deletion is a background action that is awaited by token
 * before the listing is checked again.
 */
package com.obviro.nvs.inventory.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.auth.IAuthenticationService;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.dto.FTPAuthenticationDTO;
import com.obviro.redcell.interfaces.equipment.auth.dto.SNMPAuthenticationDTO;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class AuthenticationServiceTest {

    @Test
    public void profilesAreSavedListedAndDeleted() throws Exception {
        IAuthenticationService service = WebAppServer.service(IAuthenticationService.class);

        // The DTO class returned depends on the authentication type requested; the assignment
        // expects SNMP to give an SNMP DTO.
        SNMPAuthenticationDTO snmp = service.createAuthentication(AuthenticationType.SNMP);
        snmp.setId("lab-snmp");
        snmp.setReadCommunity("lab-read");
        String snmpOid = service.saveAuthentication(snmp).getEntityId();

        FTPAuthenticationDTO ftp = service.createAuthentication(AuthenticationType.FTP);
        ftp.setId("lab-ftp");
        ftp.setUserId("backup");
        ftp.setPassword("secret");
        String ftpOid = service.saveAuthentication(ftp).getEntityId();

        Map<String, Map<String, Comparable<?>>> all = service.getAuthInfoForAllAuths().getModel();
        assertEquals("lab-snmp", all.get(snmpOid).get("id"));
        assertEquals("lab-ftp", all.get(ftpOid).get("id"));

        // the stored password is never handed out
        FTPAuthenticationDTO stored = (FTPAuthenticationDTO) service.getAuthentication(ftpOid);
        assertEquals("backup", stored.getUserId());
        // A fixed marker string stands in the field that held the value set before saving.
        assertEquals("NO_CHANGE_BEFORE_USER_CHANGE", stored.getPassword());

        // renaming a profile to the ID of another is refused
        stored.setId("lab-snmp");
        ModificationParams duplicate = service.saveAuthentication(stored);
        assertFalse(duplicate.isSuccess());
        // The refusal is reported under the "id" message key. The stored profile keeps its old ID,
        // so the failed save changed nothing.
        assertTrue(duplicate.getMessages().containsKey("id"));
        assertEquals("lab-ftp", service.getAuthentication(ftpOid).getId());
        // and so is adding a profile with the ID of another in the caller's domain
        SNMPAuthenticationDTO again = service.createAuthentication(AuthenticationType.SNMP);
        again.setId("lab-snmp");
        assertFalse(service.saveAuthentication(again).isSuccess());

        // Both oids go in one call. The token is awaited so that the listing below is read only
        // after the deletion has finished.
        ReturnParams deleted = service.deleteAuthentications(Arrays.asList(snmpOid, ftpOid));
        assertNull(WebAppServer.awaitAction(deleted.getToken()).getError());
        all = service.getAuthInfoForAllAuths().getModel();
        assertFalse(all.containsKey(snmpOid));
        assertFalse(all.containsKey(ftpOid));
        // Reading by a deleted oid gives null rather than an error.
        assertNull(service.getAuthentication(snmpOid));
    }
}
