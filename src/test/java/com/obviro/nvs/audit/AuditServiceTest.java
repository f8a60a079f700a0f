/*
 * Tests the audit service. Audit trail records are deleted in the background, with the outcome
 * arriving through an action token. Entries written by another service can be read and deleted,
 * and audit definitions can be saved and listed by owner. auditRecord writes AuditTrail objects
 * straight through the inventory object manager, so deletion is checked against objects the audit
 * service did not create. definition builds an AuditDef whose action key is owner and action
 * joined by a colon, the same key that saveAuditDefinition returns as its entity id.
 */
package com.obviro.nvs.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obviro.common.binder.Factory;
import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.audit.AuditDef;
import com.obviro.nvsi.audit.IAuditService;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.sc.ISCService;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterValueCriteria;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class AuditServiceTest {

    /**
     * Creates an AuditTrail object with the given action, saves it, then returns its OID, which is
     * read after the save.
     */
    private static String auditRecord(String action) {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 record = inventory.createInvObject("AuditTrail");
        record.storeProperty("AuditTrail_Action", action);
        inventory.saveInvObject(record);
        return record.getOID();
    }

    private static AuditDef definition(String owner, String action, int securityLevel) {
        AuditDef def = new AuditDef();
        def.setOwnerCode(owner);
        def.setActionCode(action);
        // Owner TST and action LOGIN give "TST:LOGIN", the id that the save test expects back.
        def.setActionKey(owner + ":" + action);

        def.setSecurityLevel(securityLevel);
        def.setEmitEvent(true);
        return def;
    }

    @Test
    public void deletesAuditRecordsInTheBackgroundAndTellsTheCaller() throws Exception {
        List<String> records = Lists.newArrayList(auditRecord("Login"), auditRecord("Logout"));

        // The call returns only a token; the deletion's outcome arrives later as a PayloadAction
        // found by that token.
        String token = WebAppServer.service(IAuditService.class).deleteAuditRecords(records).getToken();

        PayloadAction done = WebAppServer.awaitAction(token);
        assertNotNull(done);
        // A null error means both deletions succeeded; both objects must then be gone from the
        // inventory.
        assertNull(done.getError());
        assertNull(Factory.getInstance(IDSObjectMgr57.class).getInvObject("AuditTrail", records.get(0)));
        assertNull(Factory.getInstance(IDSObjectMgr57.class).getInvObject("AuditTrail", records.get(1)));
    }

    @Test
    public void tellsTheCallerWhenAnAuditRecordIsNotDeleted() throws Exception {
        PayloadAction done = WebAppServer.awaitAction(WebAppServer.service(IAuditService.class)
                .deleteAuditRecords(Lists.newArrayList("no-such-record")).getToken());

        // An unknown id does not make the call throw; the awaited action instead carries
        // DELETE_FAILED.
        assertEquals(NVSErrorType.DELETE_FAILED, done.getError().getType());
    }

    @Test
    public void keepsTheAuditEntriesThatTheApplicationWrites() throws Exception {
        String subject = "SC_Service::audited";
        // The entry is found again by its subject; exactly one must match, and it is recorded
        // under the calling user, admin.
        WebAppServer.service(ISCService.class).submitAuditRecord(5, subject);
        IDSIService dsi = WebAppServer.service(IDSIService.class);
        Filter about = new Filter("AuditTrail", new FilterValueCriteria<String>("AuditTrail_SubjectOID", FilterOperator.EQUAL, subject));
        List<BeanEntity> entries = dsi.get(0, Lists.newArrayList("AuditTrail_UserName"), about).getResults();
        assertEquals(1, entries.size());
        assertEquals("admin", entries.get(0).getValue("AuditTrail_UserName"));

        String entry = entries.get(0).getEntityID();
        // Deleting the entry through the audit service must also remove it from what DSI reads.
        assertNotNull(WebAppServer.awaitAction(WebAppServer.service(IAuditService.class).deleteAuditRecords(Lists.newArrayList(entry)).getToken()));
        assertNull(dsi.getEntityByID("AuditTrail", null, entry));
    }

    @Test
    public void savesAuditDefinitionsAndListsThemByOwner() throws Exception {
        IAuditService audit = WebAppServer.service(IAuditService.class);

        assertEquals("TST:LOGIN", audit.saveAuditDefinition(definition("TST", "LOGIN", 2)).getEntityId());
        audit.saveAuditDefinition(definition("TST", "LOGOUT", 1));

        // Collects action key to security level for owner TST only, so definitions of other owners
        // don't affect the comparison.
        Map<String, Integer> levels = new TreeMap<String, Integer>();
        for (AuditDef def : audit.getAuditDefinitions().getModel()) {
            if ("TST".equals(def.getOwnerCode())) {
                levels.put(def.getActionKey(), def.getSecurityLevel());
            }
        }
        Map<String, Integer> expected = new TreeMap<String, Integer>();
        expected.put("TST:LOGIN", 2);
        expected.put("TST:LOGOUT", 1);
        assertEquals(expected, levels);
        // The first audit type's action map groups actions by owner, and TST has the two saved
        // here.
        assertEquals(2, audit.getAuditTypes().getModel().get(0).getActionMap().get("TST").size());
    }
}
