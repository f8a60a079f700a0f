/*
 * Exercises the event service on MIBs served by Mibs.url. Each test uses its own module name and
 * enterprise number, so the definitions of different tests do not overlap. Imported traps become
 * event definitions that tests edit, extend, delete and restore. Bulk changes such as severity,
 * behavior, deletion and suppression return a token and run in the background, and a test awaits
 * that token before reading results. historyEntry is also used by EventHistoryTest to create
 * history entries.
 */
package com.obviro.nvs.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.common.binder.Factory;
import com.obviro.ddi.view.form.model.SelectionItem;
import com.obviro.netview.messaging.payload.PayloadAction;
import com.obviro.nvs.LoopbackFiles;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.alarms.EventDefinition;
import com.obviro.nvsi.alarms.IEventDefs.EventBehavior;
import com.obviro.nvsi.alarms.IEventDefs.EventSeverity;
import com.obviro.nvsi.alarms.IEventDefs.ImpactPropagation;
import com.obviro.nvsi.alarms.IEventService;
import com.obviro.nvsi.alarms.model.SuppressionItem;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EventServiceTest {

    /**
     * base.2.1 of the module at 64001, which is the evtFailed trap of TEST-EVENT-MIB.
     */
    private static final String FAILED = "1.3.6.1.4.1.64001.2.1";

    /**
     * Sets a severity, the ALARM behavior and the propagations before a save. The save of
     * evtRestored below is made without it and keeps INDETERMINATE.
     */
    private static void readyToSave(EventDefinition definition, EventSeverity severity) {
        definition.setSeverity(severity);
        definition.setBehavior(EventBehavior.ALARM);
        definition.setResourcePropagation(ImpactPropagation.UP);
        definition.setServicePropagation(ImpactPropagation.DEFAULT);
    }

    /** A history entry of the notification type, as a trap that arrived would leave it. */
    static String historyEntry(String typeOid, Map<String, Object> bindings) {
        // Writes the entry straight into inventory with the current receive time and returns its
        // OID, which is the ID getBindingsMap takes. bindings may be null, as the history test
        // passes.
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 entry = inventory.createInvObject("RC_NotificationHistory");
        entry.storeProperty("RC_NotificationHistory_TypeOID", typeOid);
        entry.storeProperty("RC_NotificationHistory_RecvTime", new Date());
        entry.storeProperty("RC_NotificationHistory_BindingValues", bindings);
        inventory.saveInvObject(entry);
        return entry.getOID();
    }

    @Test
    public void importsAMibWhoseTrapsBecomeEventDefinitionsToEditAndExtend() throws Exception {
        IEventService events = WebAppServer.service(IEventService.class);

        String mib = Mibs.url("TEST-EVENT-MIB", "evt", 64001);
        ReturnParams imported = events.loadMIB(mib);

        assertTrue(imported.isSuccess());
        // The cache lists loaded module names, so the name of the import appears here and is gone
        // after the unload below.
        assertTrue(events.currentUserMIBCache().contains("TEST-EVENT-MIB"));
        EventDefinition failed = events.getEventDefinition(FAILED);
        // The definition takes the trap's name and module from the MIB.
        assertEquals("evtFailed", failed.getName());
        assertEquals("TEST-EVENT-MIB", failed.getMibName());
        failed.setAdvisory("Replace the fan");
        readyToSave(failed, EventSeverity.MAJOR);
        assertTrue(events.saveEventDefinition(failed).isSuccess());
        EventDefinition saved = events.getEventDefinition(FAILED);
        assertEquals("Replace the fan", saved.getAdvisory());
        assertEquals(EventSeverity.MAJOR, saved.getSeverity());
        assertEquals(ImpactPropagation.UP, saved.getResourcePropagation());

        // An extension starts from the saved base, so it already has the advisory. The test gives
        // it the OID FAILED + "::tray2" and the key "tray2".
        EventDefinition extension = events.createEventDefinitionExtension(FAILED);
        assertTrue(extension.isNewExtension());
        assertEquals("Replace the fan", extension.getAdvisory());
        extension.setNotificationOid(FAILED + "::tray2");
        extension.setExtensionKey("tray2");
        extension.setName("Tray 2 fan failed");
        readyToSave(extension, EventSeverity.CRITICAL);
        assertTrue(events.saveEventDefinition(extension).isSuccess());
        assertEquals(EventSeverity.CRITICAL, events.getEventDefinition(FAILED + "::tray2").getSeverity());
        // The extension's CRITICAL did not change the base definition, which still reads MAJOR.
        assertEquals(EventSeverity.MAJOR, events.getEventDefinition(FAILED).getSeverity());

        // base.2.2 is evtRestored, which is never passed through readyToSave. Saving only an
        // advisory leaves it at INDETERMINATE.
        EventDefinition untouched = events.getEventDefinition("1.3.6.1.4.1.64001.2.2");
        untouched.setAdvisory("Check the fan speed");
        assertTrue(events.saveEventDefinition(untouched).isSuccess());
        untouched = events.getEventDefinition("1.3.6.1.4.1.64001.2.2");
        assertEquals("Check the fan speed", untouched.getAdvisory());
        assertEquals(EventSeverity.INDETERMINATE, untouched.getSeverity());

        // Loading a module that is already loaded gives WARN instead of success.
        assertEquals(NVSErrorType.WARN, events.loadMIB(mib).getResponse().getType());
        assertTrue(events.unloadMIBFiles(Lists.newArrayList("TEST-EVENT-MIB")).isSuccess());
        assertFalse(events.currentUserMIBCache().contains("TEST-EVENT-MIB"));
    }

    @Test
    public void refusesAFileThatIsNoMibWithTheParsersMessage() throws Exception {
        // The served text has no MIB module, so the import answers NOT_SUPPORTED with the parser's
        // message.
        ReturnParams imported = WebAppServer.service(IEventService.class).loadMIB(LoopbackFiles.serve("notes.mib", "just some notes\n"));

        assertEquals(NVSErrorType.NOT_SUPPORTED, imported.getResponse().getType());
        assertTrue(imported.getResponse().getMessage().contains("no MIB module"));

    }

    @Test
    public void listsTheHistoryOfAnEventTypeAndFailsOnAlarmsItDoesNotHold() throws Exception {
        IEventService events = WebAppServer.service(IEventService.class);
        // The history comes from these entries by type OID, so no MIB is loaded for them. Two
        // entries share 64002.2.1, which gives the size of 2 below.
        historyEntry("1.3.6.1.4.1.64002.2.1", null);
        historyEntry("1.3.6.1.4.1.64002.2.1", null);
        historyEntry("1.3.6.1.4.1.64002.2.2", null);

        List<BeanEntity> history = events.getHistory("1.3.6.1.4.1.64002.2.1").getResults();

        assertEquals(2, history.size());
        List<String> alarms = Lists.newArrayList("alarm-1", "alarm-2");
        // The stand-in holds no alarms and has no alarm rules: the calls fail
        assertEquals(NVSErrorType.ERROR, events.acknowledgeAlarm(alarms, true).getResponse().getType());
        assertEquals(NVSErrorType.ERROR, events.closeAlarms(alarms).getResponse().getType());
        assertEquals(NVSErrorType.ERROR, events.resyncAlarms(alarms).getResponse().getType());
        // An empty list also gives ERROR.
        assertEquals(NVSErrorType.ERROR, events.resyncAlarms(Lists.<String>newArrayList()).getResponse().getType());
        assertTrue(events.getAlarmCounts(false, false).isEmpty());
    }

    @Test
    public void setsTheSeverityAndBehaviorOfEventDefinitions() throws Exception {
        IEventService events = WebAppServer.service(IEventService.class);
        assertTrue(events.loadMIB(Mibs.url("TEST-SEVERITY-MIB", "sev", 64003)).isSuccess());
        List<String> both = Lists.newArrayList("1.3.6.1.4.1.64003.2.1", "1.3.6.1.4.1.64003.2.2");

        // Each change runs as a background action. Awaiting its token before the next call keeps
        // the two changes in order and makes the reads below see both.
        assertNotNull(WebAppServer.awaitAction(events.setEventSeverity(both, EventSeverity.CRITICAL).getToken()));
        assertNotNull(WebAppServer.awaitAction(events.setEventBehavior(both, EventBehavior.SUPPRESS).getToken()));

        for (String oid : both) {
            assertEquals(EventSeverity.CRITICAL, events.getEventDefinition(oid).getSeverity());
            assertEquals(EventBehavior.SUPPRESS, events.getEventDefinition(oid).getBehavior());
        }
    }

    @Test
    public void reportsAFailedSeverityChangeOfAnUnknownDefinitionWhenTheActionCompletes() throws Exception {
        IEventService events = WebAppServer.service(IEventService.class);

        // No MIB defines this OID. The call still returns a token, and the failure only arrives as
        // the completed action's ERROR.
        PayloadAction done = WebAppServer.awaitAction(
                events.setEventSeverity(Lists.newArrayList("1.3.6.1.4.1.64099.2.1"), EventSeverity.MAJOR).getToken());

        assertNotNull(done);
        assertNotNull(done.getError());
        assertEquals(NVSErrorType.ERROR, done.getError().getType());
    }

    @Test
    public void deletesAnExtensionAndRestoresATrapsDefinition() throws Exception {
        IEventService events = WebAppServer.service(IEventService.class);
        assertTrue(events.loadMIB(Mibs.url("TEST-DELETE-MIB", "del", 64004)).isSuccess());
        String trap = "1.3.6.1.4.1.64004.2.1";
        EventDefinition edited = events.getEventDefinition(trap);
        edited.setAdvisory("Call the lab");
        readyToSave(edited, EventSeverity.MAJOR);
        assertTrue(events.saveEventDefinition(edited).isSuccess());
        EventDefinition extension = events.createEventDefinitionExtension(trap);
        extension.setNotificationOid(trap + "::slot1");
        extension.setExtensionKey("slot1");
        readyToSave(extension, EventSeverity.MINOR);
        assertTrue(events.saveEventDefinition(extension).isSuccess());

        // The extension is deleted first and the base restored after, each awaited. Restoring
        // clears the edited advisory to null but keeps the MIB name "delFailed".
        assertNotNull(WebAppServer.awaitAction(events.deleteEventDefinition(Lists.newArrayList(trap + "::slot1")).getToken()));
        assertNotNull(WebAppServer.awaitAction(events.restoreEventDefinitionDefaults(Lists.newArrayList(trap)).getToken()));

        assertNull(events.getEventDefinition(trap + "::slot1"));
        assertNull(events.getEventDefinition(trap).getAdvisory());
        assertEquals("delFailed", events.getEventDefinition(trap).getName());
    }

    @Test
    public void keepsTheKeyBindingsOfADefinitionAmongItsTrapsVariables() throws Exception {
        IEventService events = WebAppServer.service(IEventService.class);
        assertTrue(events.loadMIB(Mibs.url("TEST-BINDING-MIB", "bnd", 64005)).isSuccess());
        String trap = "1.3.6.1.4.1.64005.2.1";
        String speed = "1.3.6.1.4.1.64005.1.1";
        EventDefinition definition = events.getEventDefinition(trap);
        // The trap's OBJECTS clause lists the Speed object, so the payload map holds its OID
        // mapped to "bndSpeed".
        assertEquals("bndSpeed", definition.getVarBindsInTrapPayload().get(speed));

        // A SelectionItem takes the label first and the OID value second, as the reads at the end
        // confirm.
        definition.setKeyBindingSelections(Lists.newArrayList(new SelectionItem("bndSpeed", speed)));
        readyToSave(definition, EventSeverity.WARNING);
        assertTrue(events.saveEventDefinition(definition).isSuccess());

        List<SelectionItem> keys = events.getEventDefinition(trap).getKeyBindingSelections();
        assertEquals(1, keys.size());
        assertEquals("bndSpeed", keys.get(0).getLabel());
        assertEquals(speed, keys.get(0).getValue());
    }

    @Test
    public void suppressesTheAlarmsOfEntitiesInTheBackgroundUntilStopped() throws Exception {
        IEventService events = WebAppServer.service(IEventService.class);

        // Suppression of the two entities runs in the background under the given description.
        // After the await, each item records that description and the acting user, "admin".
        String started = events.startAlarmSuppression(Lists.newArrayList("eq-1", "eq-2"), "Maintenance window").getToken();

        PayloadAction done = WebAppServer.awaitAction(started);
        assertNotNull(done);
        assertNull(done.getError());
        List<SuppressionItem> suppressed = events.fetchCurrentSuppression();
        // Compared as sets, because only membership is checked, not the order the service returns.
        assertEquals(new HashSet<SuppressionItem>(Lists.newArrayList(SuppressionItem.resolve("eq-1"), SuppressionItem.resolve("eq-2"))),
                new HashSet<SuppressionItem>(suppressed));
        assertEquals("Maintenance window", suppressed.get(0).getDescription());
        assertEquals("admin", suppressed.get(0).getUserID());
        // Once the stop action completes, fetchCurrentSuppression returns null, not an empty list.
        assertNotNull(WebAppServer.awaitAction(events.stopAlarmSuppression(null).getToken()));
        assertNull(events.fetchCurrentSuppression());
    }
}
