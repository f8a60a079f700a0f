/*
 * Builds a service discovery group, saves it, and reads it back field by field. It then runs the
 * group as a background job and checks that an unknown group OID raises NVServiceException.
 */
package com.obviro.nvs.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.sc.ISvcDiscService;
import com.obviro.nvsi.sc.model.DiscoveryTarget;
import com.obviro.nvsi.sc.model.ServiceDiscoveryData;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.google.common.collect.Lists;

import org.junit.Test;

public class SvcDiscServiceTest {

    @Test
    public void aGroupIsSavedReadAndRunInTheBackground() throws Exception {
        ISvcDiscService service = WebAppServer.service(ISvcDiscService.class);
        // A new group comes back as the first element of the model list and is marked new until
        // saved.
        ServiceDiscoveryData group = service.createDiscoveryGroup().getModel().get(0);
        assertTrue(group.isNew());
        group.setDescription("Edge VPNs");
        group.setServiceDefinitionId("svc-vpn");
        DiscoveryTarget target = new DiscoveryTarget("device-1");
        target.setBackup(true);
        group.setTargets(Lists.newArrayList(target));
        // The selected task list is set to an empty list instead of being left unset.
        group.setSelectedTaskOids(Lists.<String>newArrayList());
        // Saving returns the group's OID, which all the later calls use.
        String oid = service.saveDiscoveryGroup(group).getEntityId();

        ServiceDiscoveryData read = service.getDiscoveryGroup(oid).getModel().get(0);
        assertEquals("Edge VPNs", read.getDescription());
        assertEquals("svc-vpn", read.getServiceDefinitionId());
        assertEquals("device-1", read.getTargets().get(0).getEntityId());
        assertTrue(read.getTargets().get(0).isBackup());
        // The tree for the group has a node named after its service definition id.
        assertEquals("svc-vpn", service.getDiscoveryTreeNodesForGroup(oid).getModel().get(0).getName());

        assertTrue(WebAppServer.awaitJob(service.executeDiscoveryGroup(oid).getToken()).isSuccess());
    }

    @Test
    public void anUnknownGroupIsAnError() throws Exception {
        try {
            WebAppServer.service(ISvcDiscService.class).getDiscoveryGroup("no-such-group");
            fail("found");
        } catch (NVServiceException e) {
            // The error for an unknown OID carries this exact message.
            assertEquals("Unable to retrieve Service Discovery Group object.", e.getMessage());
        }
    }
}
