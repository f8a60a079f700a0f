/*
 * Drives the service catalog service end to end on the running server. Services are built through
 * Services.create, so each one already exists before the service catalog methods are called on it.
 * Long operations (rename, delete, customer assignment, work order steps) return tokens that
 * WebAppServer.awaitJob or awaitAction block on, and every state change is checked by reading it
 * back.
 */
package com.obviro.nvs.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.sc.ISCService;
import com.obviro.nvsi.sc.model.MemberDTO;
import com.obviro.nvsi.sc.model.ServiceTreeNode;
import com.obviro.nvsi.transport.exception.NVServiceException;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.filter.Filter;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SCServiceTest {

    @Test
    public void servicesAreCreatedRenamedGivenACustomerAndDeleted() throws Exception {
        ISCService service = WebAppServer.service(ISCService.class);
        // Two services are made so that the later delete can be shown to remove only the one
        // named.
        String web = Services.create("def-web", false);
        String mail = Services.create("def-mail", false);
        // The tree of a new service has the service itself as its root node.
        assertEquals(web, service.getServiceTree(web).getOid());

        assertTrue(WebAppServer.awaitJob(service.renameService(web, "Web")).isSuccess());
        assertEquals("Web", service.getServiceDetails(web).getName());

        // Assigning a customer returns an action, not a job, so it is awaited with awaitAction and
        // counts as done when that action has no error.
        String token = service.assignCustomerToServices("customer-1", Lists.newArrayList(web, mail)).getToken();
        assertNull(WebAppServer.awaitAction(token).getError());
        assertEquals("customer-1", service.getServiceDetails(mail).getCustomerOid());

        assertTrue(WebAppServer.awaitJob(service.deleteService(Lists.newArrayList(web))).isSuccess());
        // A deleted service has no tree at all, while the other one is untouched.
        assertNull(service.getServiceTree(web));
        assertNotNull(service.getServiceTree(mail));
    }

    @Test
    public void membersAreAddedOrderedAndRemovedOnce() throws Exception {
        ISCService service = WebAppServer.service(ISCService.class);
        String vpn = Services.create("def-vpn", false);
        // createMember returns an unsaved member whose node is in edit state NEW; it appears in
        // the tree only after the saveEntity call below.
        MemberDTO site = service.createMember(vpn, "def-site", "Sites");
        assertEquals(ServiceTreeNode.EditState.NEW, site.getNode().getEditState());
        WebAppServer.service(IDSIWriteService.class).saveEntity(site.getBeanObject());
        String siteOid = site.getNode().getOid();

        // Members are grouped under a role node; the first child of the service tree is the
        // "Sites" role, and its first child is the saved member.
        ServiceTreeNode role = service.getServiceTree(vpn).getChildren().get(0);
        assertEquals("Sites", role.getRole());
        assertEquals(siteOid, role.getChildren().get(0).getOid());
        // The map goes from member OID to its new ordinal; moving the only member must still leave
        // it as the single member of the role.
        Map<String, Integer> ordinals = new HashMap<String, Integer>();
        ordinals.put(siteOid, 2);
        service.updateMemberOrdinal(vpn, ordinals);
        assertEquals(1, service.fetchMemberData(vpn, "Sites").getData().size());

        service.removeMember(vpn, siteOid);
        assertTrue(service.getServiceTree(vpn).getChildren().isEmpty());
        // Removing a member that is already gone throws NVServiceException, whose message the test
        // matches in part.
        try {
            service.removeMember(vpn, siteOid);
            fail("removed twice");
        } catch (NVServiceException e) {
            assertTrue(e.getMessage().contains("No member could be found"));
        }
    }

    @Test
    public void offersTheServicesToAddToARole() throws Exception {
        ISCService service = WebAppServer.service(ISCService.class);
        String vpn = Services.create("def-vpn", false);
        String web = Services.create("def-web", false);

        // The filter offered for adding to a role selects service catalog services, so another
        // service created in the catalog must be among its results.
        Filter offer = service.fetchFilterForAdd(vpn, "Sites");

        assertEquals("SC_Service", offer.getEntityType());
        List<String> offered = new ArrayList<String>();
        // Runs the offered filter through the inventory service starting at index 0 and collects
        // the entity ids.
        for (BeanEntity entity : WebAppServer.service(IDSIService.class).getEntitiesFromFilter(0, offer).getResults()) {
            offered.add(entity.getEntityID());
        }
        assertTrue(offered.contains(web));
    }

    @Test
    public void workOrdersAreSubmittedDeployedAndDeletedAndAnUnknownOneFails() throws Exception {
        ISCService service = WebAppServer.service(ISCService.class);
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        // A work order is created and saved through the generic inventory writer, and its OID
        // comes from its edit key.
        BeanObject order = writer.createEntity("SC-WorkOrder");
        writer.saveEntity(order);
        List<String> orders = Lists.newArrayList(order.getEditKey().getOID());

        // Each step runs as a job, and the Status property read back after it names the step just
        // done.
        assertTrue(WebAppServer.awaitJob(service.submitWorkOrders(orders)).isSuccess());
        assertEquals("Submitted", status(orders.get(0)));
        assertTrue(WebAppServer.awaitJob(service.deployWorkOrders(orders)).isSuccess());
        assertEquals("Deployed", status(orders.get(0)));
        assertTrue(WebAppServer.awaitJob(service.deleteWorkOrders(orders)).isSuccess());
        assertEquals("Deleted", status(orders.get(0)));

        // An OID that matches no work order makes the submit job fail instead of throwing.
        assertFalse(WebAppServer.awaitJob(service.submitWorkOrders(Lists.newArrayList("no-such-order"))).isSuccess());
    }

    /**
     * Reads only the "Status" property of the work order through the inventory service.
     */
    private static Object status(String workOrder) throws Exception {
        return WebAppServer.service(IDSIService.class).getEntityByID("SC-WorkOrder", Lists.newArrayList("Status"), workOrder)
                .getTypedValue("Status");
    }

    @Test
    public void theIntegrityCheckRunsItsTask() throws Exception {
        // Starting the integrity check only reports that it was executed; its end is seen through
        // the completion message.
        assertTrue(WebAppServer.service(ISCService.class).checkServiceIntegrity().isExecuted());
        assertNotNull(WebAppServer.awaitMessage("Service Integrity Check has been completed."));
    }
}
