/*
 * Checks that, with no circuit driver present, the circuit service answers any path request with a
 * fixed sample path that has named end points and a forward and a return route.
 */
package com.obviro.nvs.circuits;

import static org.junit.Assert.assertEquals;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.circuits.CircuitPathDTO;
import com.obviro.nvsi.circuits.ICircuitService;

import org.junit.Test;

public class CircuitServiceTest {

    @Test
    public void withoutACircuitDriverThePathIsTheSamplePath() throws Exception {
        CircuitPathDTO path = WebAppServer.service(ICircuitService.class).getCircuitPath("circuit-1");
        assertEquals("A Point", path.getaName());
        assertEquals("Z Point", path.getzName());
        // The forward route has two hops, but only the first device oid of each direction is
        // compared.
        assertEquals(2, path.getForwardPath().size());
        assertEquals("OCTWTC.C5-599", path.getForwardPath().get(0).getDeviceOid());
        assertEquals("HC2.OC1.H3-011", path.getReturnPath().get(0).getDeviceOid());
    }
}
