/*
 * Checks that the ad hoc database service runs SQL given by the caller and returns rows as maps
 * keyed by column name, applies a row limit, and raises a runtime exception when the query fails.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.IAdhocDB;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AdhocDBTest {
    /**
     * An inline VALUES table of two rows needs no schema; NAME and PORTS are the column aliases
     * that become the map keys.
     */
    private static final String DEVICES = "SELECT * FROM (VALUES ('router', 1), ('switch', 2)) AS T(NAME, PORTS)";

    @Test
    public void runsTheCallersSqlOnTheServersDatabase() throws Exception {
        IAdhocDB db = WebAppServer.service(IAdhocDB.class);

        List<Map> rows = db.query(DEVICES + " ORDER BY PORTS");
        assertEquals(2, rows.size());
        assertEquals("router", rows.get(0).get("NAME"));
        // PORTS comes back as the string "2", not as a number, so row values are compared as text.
        assertEquals("2", rows.get(1).get("PORTS"));

        // The same two-row query with a limit of 1 yields one row.
        assertEquals(1, db.queryWithLimit(DEVICES, 1).size());

        try {
            db.query("SELECT NAME FROM NO_SUCH_TABLE");
            fail("a query of a missing table must fail");
        } catch (RuntimeException expected) {
            // the caller gets the database's error
        }
    }
}
