/*
 * Tests the monitor edit service, which keeps monitors being edited in a cache keyed by session id
 * and monitor oid. Every call names a session, and a monitor must be loaded into that session, by
 * getMonitor, copyMonitor or the Monitors helper, before its calculations, thresholds or codes can
 * be read or changed there. Saving writes the session's copy to storage, and a new session then
 * reads the stored state, which is how the tests check what was kept. Calculations are expressions
 * over attribute codes and are validated both for syntax and for using only codes the monitor
 * defines, including the codes of other calculations.
 */
package com.obviro.nvs.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.monitor.IMonitorEditService;
import com.obviro.nvsi.monitor.model.Monitor;
import com.obviro.nvsi.monitor.model.MonitorCalculation;
import com.obviro.nvsi.monitor.model.MonitorCondition;
import com.obviro.nvsi.monitor.model.MonitorThresholdAttribute;
import com.obviro.nvsi.monitor.model.MonitorThresholdInterval;
import com.obviro.nvsi.performance.KPIDefinition;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class MonitorEditServiceTest {

    /**
     * A fresh random session id, so each use starts with an empty cache of its own.
     */
    private static String session() {
        return "edit-" + UUID.randomUUID();
    }

    @Test
    public void monitorsWithThresholdsConditionsAndCalculationsAreSavedCopiedChangedAndReadBack() throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);
        String session = session();
        // The monitor is left in this session; the threshold read later expects ResponseTime at
        // 250, as given here.
        Monitor monitor = Monitors.create(session, "ResponseTime", 250);
        String oid = monitor.getOid();
        MonitorCalculation calc = edit.newCalculation(session, oid);
        calc.setName("Doubled");
        // A is accepted as one of the monitor's codes, so this expression validates.
        calc.setExpression("A*2");
        assertTrue(edit.validateCalculation(session, oid, calc).isSuccess());
        MonitorCondition slow = new MonitorCondition();
        // The name is padded with spaces, and the saved condition's name comes back trimmed to
        // "Slow".
        slow.setConditionName(" Slow ");
        slow.setSeverity(4);
        slow.setOccurrences(3);
        monitor.setConditions(Lists.newArrayList(slow));
        monitor.setEquipment(Lists.newArrayList("EquipmentManager::edit-router"));
        assertTrue(edit.saveMonitor(session, monitor, null).isSuccess());

        // A second session holds nothing yet, so its reads come from storage and not from the
        // saving session's cache.
        String reader = session();
        Monitor saved = edit.getMonitor(reader, oid).getModel().get(0);
        assertEquals(monitor.getName(), saved.getName());
        assertEquals("PM:ICMPMonitor", saved.getTypeID());
        assertEquals(Lists.newArrayList("EquipmentManager::edit-router"), saved.getEquipment());
        assertEquals("Slow", saved.getConditions().get(0).getConditionName());
        assertEquals(3, saved.getConditions().get(0).getOccurrences());
        MonitorThresholdAttribute threshold = edit.getThresholdAttributes(reader, oid).getModel().get(0);
        assertEquals("ResponseTime", threshold.getAttributeID());
        MonitorThresholdInterval high = threshold.getIntervals().get(0);
        assertEquals("High", high.getIntervalName());
        // The High interval holds the 250 given when the monitor was created.
        assertEquals(250, high.getThresholdDouble(), 0);
        assertEquals(0xFFFF0000, high.getColor());
        List<MonitorCalculation> calcs = edit.getCalculations(reader, oid).getModel();
        assertEquals("A*2", calcs.get(0).getExpression());
        // the calculation's result is an attribute of the monitor too, with its own code
        assertEquals("B", edit.getCodeMap(reader, oid).get("Doubled"));

        String copier = session();
        // The copy gets its own oid and stays flagged as new until it is saved.
        Monitor copy = edit.copyMonitor(copier, oid).getModel().get(0);
        assertNotEquals(oid, copy.getOid());
        assertTrue(copy.isNewMonitor());
        copy.setName("Copy of " + monitor.getName());
        assertTrue(edit.saveMonitor(copier, copy, null).isSuccess());
        // Yet another session reads the copy, which shows that its new name was stored.
        assertEquals("Copy of " + monitor.getName(), edit.getMonitor(session(), copy.getOid()).getModel().get(0).getName());

        saved.setName("Renamed " + monitor.getName());
        saved.setConditions(Lists.<MonitorCondition>newArrayList());
        // The removals change only the reader session's copy and are stored by the save that
        // follows.
        edit.removeThresholdAttribute(reader, oid, threshold);
        edit.removeCalculation(reader, oid, calcs.get(0).getOID());
        assertTrue(edit.saveMonitor(reader, saved, null).isSuccess());
        String after = session();
        // A fresh session again, so the changes are read from storage.
        Monitor changed = edit.getMonitor(after, oid).getModel().get(0);
        assertEquals("Renamed " + monitor.getName(), changed.getName());
        assertTrue(changed.getConditions().isEmpty());
        assertTrue(edit.getThresholdAttributes(after, oid).getModel().isEmpty());
        assertTrue(edit.getCalculations(after, oid).getModel().isEmpty());
        // the copy keeps what the original had
        edit.getMonitor(after, copy.getOid());
        // The copy has to be loaded into the after session by the getMonitor call first, or
        // getCalculations would find no monitor there, as editsNeedTheMonitorInTheSession shows.
        assertEquals(1, edit.getCalculations(after, copy.getOid()).getModel().size());
    }

    @Test
    public void calculationsMustParseAndUseOnlyTheMonitorsCodes() throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);
        String session = session();
        String oid = Monitors.create(session, "ResponseTime", 250).getOid();
        MonitorCalculation calc = edit.newCalculation(session, oid);
        calc.setName("Bad");

        calc.setExpression("Q*(2+");
        // The unbalanced parenthesis makes validation fail with an ERROR response.
        assertEquals(NVSErrorType.ERROR, edit.validateCalculation(session, oid, calc).getResponse().getType());
        calc.setExpression("Q*2");
        // Q*2 parses but Q is no code of this monitor, which gives this exact message.
        assertEquals("The expression uses Q, which is no attribute code of the monitor",
                edit.validateCalculation(session, oid, calc).getResponse().getMessage());
        calc.setExpression("(A+1");
        // This expression uses only the known code A, so the failure reported is the parse error.
        assertEquals("The expression (A+1 does not parse", edit.validateCalculation(session, oid, calc).getResponse().getMessage());
        calc.setExpression("A A");
        // Two operands with no operator between them do not parse either.
        assertFalse(edit.validateCalculation(session, oid, calc).isSuccess());

        calc.setName("Scaled");
        // Decimals, unary minus, division and spaces all parse.
        calc.setExpression("(A + 1.5) * -2 / A");
        assertTrue(edit.validateCalculation(session, oid, calc).isSuccess());
        // a calculation may use another's result: Scaled (B) uses Ratio (C) ...
        MonitorCalculation ratio = edit.newCalculation(session, oid);
        ratio.setName("Ratio");
        ratio.setExpression("A/100");
        assertTrue(edit.validateCalculation(session, oid, ratio).isSuccess());
        calc.setExpression("C*2");
        assertTrue(edit.validateCalculation(session, oid, calc).isSuccess());
        // validateCalculations checks every calculation of the session's monitor at once.
        assertTrue(edit.validateCalculations(session, oid).isSuccess());
        // ... and no longer once Ratio is gone
        edit.removeCalculation(session, oid, ratio.getOID());
        // Scaled still uses C, so revalidating after Ratio's removal reports the unknown code.
        assertEquals("The expression uses C, which is no attribute code of the monitor",
                edit.validateCalculations(session, oid).getResponse().getMessage());
    }

    @Test
    public void offersEachKPIOfItsTableForAMonitor() throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);

        // The "Attributes" group holds the KPIs offered for this monitor type, eight of them.
        Map<String, KPIDefinition> kpis = edit.getAvailableKPIsForMonitor("EMCUNISPHERE:EMCSysKPIMonitor").get("Attributes");
        assertEquals(8, kpis.size());
        // the message catalog holds no texts, so a KPI's name is its key and number
        assertEquals("DDIKpiCpuUtilization 1", kpis.get("DDIKpiCpuUtilization").getDisplayName());
        // Every monitor shares the "Common" group; interface KPIs are grouped under names such as
        // "DOM".
        assertTrue(edit.getAvailableKPIs().get("Common").containsKey("DDIKpiUptime"));
        assertTrue(edit.getAvailableInterfaceKPIs().get("DOM").containsKey("DDIKpiDOMPortRxPower"));
    }

    @Test
    public void editsNeedTheMonitorInTheSession() throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);
        // Monitors.save stores a monitor without loading it into any session, so a fresh session
        // finds no monitor to edit.
        String oid = Monitors.save("EquipmentManager::edit-other", "Loss", 5);

        assertEquals("Error validating calculation: Monitor is null",
                edit.validateCalculation(session(), oid, new MonitorCalculation()).getResponse().getMessage());
        // Reading calculations without the monitor in the session reports GET_FAILED.
        assertEquals(NVSErrorType.GET_FAILED, edit.getCalculations(session(), oid).getResponse().getType());
        assertFalse(edit.monitorInCache(session(), oid));
    }

    @Test
    public void aNewMonitorIsKeptInTheSessionUnderItsOwnOid() throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);
        String session = session();

        // A null oid creates a new monitor, which is cached under the oid it was given.
        Monitor monitor = edit.getMonitor(session, null).getModel().get(0);

        assertTrue(edit.monitorInCache(session, monitor.getOid()));
    }

    @Test
    public void clearingOneSessionsMonitorsKeepsThoseOfAnother() throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);
        String session = session();
        String oid = Monitors.create(session, "ResponseTime", 250).getOid();

        // Clearing an unrelated fresh session leaves this session's entry in place.
        edit.clearMonitorCache(session());

        assertTrue(edit.monitorInCache(session, oid));
    }

    @Test
    public void offersOnlyMonitorTypesTheHostKnowsAndNoTemplateMonitor() throws Exception {
        IMonitorEditService edit = WebAppServer.service(IMonitorEditService.class);

        // The map goes from type id to display name.
        assertEquals("ICMP Monitor", edit.getMonitorTypes().get("PM:ICMPMonitor"));
        // A template name is no known monitor type, so creating a monitor from it gives ERROR.
        assertEquals(NVSErrorType.ERROR, edit.newMonitor(session(), "Gold Router Template").getResponse().getType());
    }

    @Test
    public void qosMonitorsNeedALicenceTheServerRefuses() throws Exception {
        // The server refuses the QoS license, so QoS is reported as not enabled.
        assertFalse(WebAppServer.service(IMonitorEditService.class).qosEnabled());
    }
}
