/*
 * Loads a MIB with prefix "hist" under enterprises 64003 and leaves one history entry with two
 * bindings. It checks that getBindingsMap renames an OID the MIB defines to its object name and
 * keeps an OID no MIB defines as the key. Values come back as strings, and an unknown entry ID
 * gives null.
 */
package com.obviro.nvs.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.alarms.IEventHistory;
import com.obviro.nvsi.alarms.IEventService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class EventHistoryTest {

    @Test
    public void givesTheBindingValuesOfAnEntryByTheNamesTheMibsGiveThem() throws Exception {
        assertTrue(WebAppServer.service(IEventService.class).loadMIB(Mibs.url("TEST-HISTORY-MIB", "hist", 64003)).isSuccess());
        Map<String, Object> bindings = new LinkedHashMap<String, Object>();
        // This is base.1.1 of the module, its Speed object, so the key becomes "histSpeed" and the
        // Integer 4200 becomes "4200".
        bindings.put("1.3.6.1.4.1.64003.1.1", 4200);
        bindings.put("1.3.6.1.4.1.64003.9.9", "not in a MIB");
        String entry = EventServiceTest.historyEntry("1.3.6.1.4.1.64003.2.1", bindings);

        Map<String, String> named = WebAppServer.service(IEventHistory.class).getBindingsMap(entry);

        Map<String, String> expected = new LinkedHashMap<String, String>();
        expected.put("histSpeed", "4200");
        expected.put("1.3.6.1.4.1.64003.9.9", "not in a MIB");
        assertEquals(expected, named);
        assertNull(WebAppServer.service(IEventHistory.class).getBindingsMap("no-such-entry"));
    }
}
