/*
 * Exercises the mediation service: saving partitions with routing entries, saving servers assigned
 * to partitions, listing and looking them up, checking uniqueness, running connection tests in the
 * background, and deleting. partition and server build unsaved DTOs, and each save returns the
 * entity ID that later lookups use and that links a server to its partition. The server and
 * partition tests start jobs, and their tokens are passed to JobServiceTest.finished to wait for
 * the outcome.
 */
package com.obviro.nvs.inventory.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.core.job.Jobs;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.job.JobServiceTest;
import com.obviro.nvsi.inventory.job.model.JobNode;
import com.obviro.nvsi.inventory.mediation.IMediationService;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.interfaces.mediation.dto.MediationServerDTO;
import com.obviro.redcell.interfaces.mediation.dto.PartitionDTO;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MediationServiceTest {

    /**
     * Every partition built here is in domain default and keeps its routing entries in the order
     * given; with no entries the list is empty.
     */
    private static PartitionDTO partition(String name, String... routingEntries) {
        PartitionDTO partition = new PartitionDTO();
        partition.setName(name);
        partition.setDomain("default");
        partition.setRoutingEntries(Lists.newArrayList(routingEntries));
        return partition;
    }

    /**
     * All servers share one IP address, so they differ only by name and partition OID.
     */
    private static MediationServerDTO server(String name, String partitionOid) {
        MediationServerDTO server = new MediationServerDTO();
        server.setName(name);
        server.setIpAddress("127.0.0.1");
        server.setPartitionOID(partitionOid);
        return server;
    }

    @Test
    public void configuresPartitionsAndServersAndTestsThemInTheBackground() throws Exception {
        IMediationService mediation = WebAppServer.service(IMediationService.class);
        String lab = mediation.savePartition(partition("Lab", "10.1.0.0/16")).getEntityId();
        String branch = mediation.savePartition(partition("Branch", "10.2.0.0/16", "127.0.3.7")).getEntityId();
        String first = mediation.saveMedServer(server("med-1", lab)).getEntityId();
        mediation.saveMedServer(server("med-2", branch));

        // Keying partition names by OID lets one partition be checked regardless of listing order.
        Map<String, String> partitions = new HashMap<String, String>();
        for (PartitionDTO partition : mediation.getAllPartitions(-1).getModel()) {
            partitions.put(partition.getOid(), partition.getName());
        }
        assertEquals(2, partitions.size());
        assertEquals("Lab", partitions.get(lab));
        assertEquals(Lists.newArrayList("10.2.0.0/16", "127.0.3.7"), mediation.getPartition(branch).getModel().get(0).getRoutingEntries());
        assertEquals(2, mediation.getAllMedServers(-1).getModel().size());
        assertEquals(lab, mediation.getMedServer(first).getModel().get(0).getPartitionOID());
        // findPartition must resolve this address to Branch, where the address is one of the
        // routing entries.
        assertEquals("Branch", mediation.findPartition("127.0.3.7").getModel().get(0).getName());
        // med-2 already exists under Branch, so the same name is rejected even under another
        // partition.
        assertEquals(ValidationResultType.ERROR, mediation.isMediationServerUnique(server("med-2", lab)).getResult());
        assertEquals(ValidationResultType.SUCCESS, mediation.isPartitionUnique(partition("Remote")).getResult());

        // Each test call returns a job token at once. The server job fails, and its first message
        // says testing is not supported.
        String serverTest = mediation.testMedServer(mediation.getMedServer(first).getModel().get(0)).getToken();
        String partitionTest = mediation.testPartition(mediation.getPartition(lab).getModel().get(0)).getToken();
        JobNode serverJob = JobServiceTest.finished(serverTest);
        assertEquals(Jobs.STATUS_FAILED, serverJob.getStatus());
        assertEquals("Testing mediation server med-1 is not supported", serverJob.getMessages().get(0).getMsgText());
        assertEquals(Jobs.STATUS_FAILED, JobServiceTest.finished(partitionTest).getStatus());
        assertTrue(mediation.deleteMedServer(first).isSuccess());
        assertEquals(1, mediation.getAllMedServers(-1).getModel().size());
    }

    @Test
    public void readsBackAPartitionSavedWithoutADescriptionAsHavingNone() throws Exception {
        IMediationService mediation = WebAppServer.service(IMediationService.class);
        String spare = mediation.savePartition(partition("Spare", "10.9.0.0/16")).getEntityId();

        // The sentinel distinguishes "not found" from a real null, so a null at the end proves the
        // partition was listed and had no description.
        String description = "not read";
        for (PartitionDTO partition : mediation.getAllPartitions(-1).getModel()) {
            description = spare.equals(partition.getOid()) ? partition.getDescription() : description;
        }
        // The partition is deleted before the description is asserted, so it is removed even when
        // that assertion fails.
        assertTrue(mediation.deletePartition(spare).isSuccess());
        assertNull(description);
    }
}
