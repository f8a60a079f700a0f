/*
 * Checks that the link service answers with empty data when no device has reported anything: the
 * models come back empty, and some queries also carry a NORESULTS response.
 */
package com.obviro.nvs.inventory.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.link.ILinkService;
import com.obviro.transport.error.NVSErrorType;

import org.junit.Test;

public class LinkServiceTest {

    @Test
    public void answersWhatDevicesReportedWhichHereIsNothing() throws Exception {
        ILinkService links = WebAppServer.service(ILinkService.class);

        assertTrue(links.getMacAddresses("port-1").getModel().isEmpty());
        assertNull(links.getMacAddresses("port-1").getResponse());
        assertTrue(links.getStpData("EquipmentManager", "eq-1").getModel().isEmpty());
        assertTrue(links.getVlanPortData("eq-1").getDisplayModel().isEmpty());
        // STP data for a Card reports NORESULTS, while for an EquipmentManager it only gives an
        // empty model.
        assertEquals(NVSErrorType.NORESULTS, links.getStpData("Card", "card-1").getResponse().getType());
        assertEquals(NVSErrorType.NORESULTS, links.getPortVlanData("port-1").getResponse().getType());
    }
}
